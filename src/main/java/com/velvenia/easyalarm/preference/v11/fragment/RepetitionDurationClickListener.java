/*
 * Opens the seek-bar dialog for the snooze repetition duration when its preference in
 * SnoozePrefFrag is clicked.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

/**
 * Clicklistener for repetition duration preference value
 */
class RepetitionDurationClickListener implements Preference.OnPreferenceClickListener {
    final SnoozePrefFrag fragment;

    RepetitionDurationClickListener(SnoozePrefFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes 1, MAX_ALARM_REPETITION_DURATION (60), the fragment's current_repetition_duration, 1
     * and the minute unit to the dialog; the click is reported as handled.
     */
    public boolean onPreferenceClick(Preference pref) {
        // Opening dialog
        SeekBarOption option = new SeekBarOption ( 1, SnoozePrefFrag.MAX_ALARM_REPETITION_DURATION, this.fragment.current_repetition_duration, 1, SeekBarAlertDialog.UNIT_MINUTE );
        // The key pref_key_repetition_initial_duration and the tag SNOOZE_DURATION must match what
        // SnoozePrefFrag.onValueSelected and setUI look for.
        SeekBarDialogFrag seekBarDialogFrag =
                SeekBarDialogFrag.newInstance ( this.fragment, option, this.fragment.getString ( R.string.preference_dialog_repetition_duration ), "pref_key_repetition_initial_duration" );
        seekBarDialogFrag.show(this.fragment.getFragmentManager(), "SNOOZE_DURATION");

        return true;
    }

}
