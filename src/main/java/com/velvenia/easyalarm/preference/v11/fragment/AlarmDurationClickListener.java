/*
 * Opens the alarm-duration seek-bar dialog for AudioPrefFrag when its preference is clicked.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

/**
 * Clicklistener of alarm duration value preference
 */
class AlarmDurationClickListener implements Preference.OnPreferenceClickListener {
    final AudioPrefFrag fragment;

    AlarmDurationClickListener(AudioPrefFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes 1, MAX_ALARM_DURATION (10), the fragment's current_alarm_duration, 1 and the minute
     * unit to the dialog; returning true marks the click as handled.
     */
    public boolean onPreferenceClick(Preference pref) {
        // Opening dialog
        SeekBarOption option = new SeekBarOption ( 1, AudioPrefFrag.MAX_ALARM_DURATION, this.fragment.current_alarm_duration, 1, SeekBarAlertDialog.UNIT_MINUTE );
        // The key given here is the one AudioPrefFrag.onValueSelected matches to save the value
        // and refresh the duration widget.
        SeekBarDialogFrag seekBarDialogFrag =
                SeekBarDialogFrag.newInstance ( this.fragment, option, this.fragment.getString ( R.string.preference_dialog_alarm_duration ), "pref_key_alarm_duration" );
        // DURATION is the tag AudioPrefFrag.setUI looks up to give a restored dialog its callback.
        seekBarDialogFrag.show ( this.fragment.getFragmentManager (), "DURATION" );

        return true;
    }
}
