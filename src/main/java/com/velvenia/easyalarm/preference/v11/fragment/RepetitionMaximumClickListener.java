/*
 * Opens the seek-bar dialog for the maximum number of snooze repetitions when its preference in
 * SnoozePrefFrag is clicked.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

/**
 * Clicklistener for maximum repetition value preference
 */
class RepetitionMaximumClickListener implements Preference.OnPreferenceClickListener {
    final SnoozePrefFrag fragment;

    RepetitionMaximumClickListener(SnoozePrefFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes 1, MAX_ALARM_REPETITION_MAXIMUM (30), current_repetition_maximum, 1 and the plain
     * integer unit, so the value is shown as a count.
     */
    public boolean onPreferenceClick(Preference pref) {
        // Opening dialog
        SeekBarOption option = new SeekBarOption ( 1, SnoozePrefFrag.MAX_ALARM_REPETITION_MAXIMUM, this.fragment.current_repetition_maximum, 1, SeekBarAlertDialog.UNIT_INT );
        SeekBarDialogFrag seekBarDialogFrag =
                SeekBarDialogFrag.newInstance ( this.fragment, option, this.fragment.getString ( R.string.preference_dialog_repetition_maximum ), "pref_key_repetition_maximum" );
        // SnoozePrefFrag.setUI looks up the tag MAX to give a restored dialog its callback.
        seekBarDialogFrag.show(this.fragment.getFragmentManager(), "MAX");

        return true;
    }
}
