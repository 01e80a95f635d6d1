/*
 * Opens the maximum-volume seek-bar dialog for AudioPrefFrag when its preference is clicked.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

/**
 * Clicklistener of volume maximum value preference
 */
class VolumeMaximumClickListener implements Preference.OnPreferenceClickListener {
    final AudioPrefFrag fragment;

    VolumeMaximumClickListener(AudioPrefFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes 10, MAX_ALARM_VOLUME_MAXIMUM (100), current_volume_maximum, 5 and the percentage unit
     * to the dialog.
     */
    public boolean onPreferenceClick(Preference pref) {
        // Opening dialog
        SeekBarOption option = new SeekBarOption ( 10, AudioPrefFrag.MAX_ALARM_VOLUME_MAXIMUM, this.fragment.current_volume_maximum, 5, SeekBarAlertDialog.UNIT_PERCENTAGE );
        SeekBarDialogFrag seekBarDialogFrag =
                SeekBarDialogFrag.newInstance ( this.fragment, option, this.fragment.getString ( R.string.preference_dialog_volume_maximum ), "pref_key_volume_max" );
        // MAX is the tag AudioPrefFrag.setUI looks up for a restored dialog, and
        // pref_key_volume_max is the key onValueSelected matches.
        seekBarDialogFrag.show ( fragment.getFragmentManager (), "MAX" );

        return true;
    }
}
