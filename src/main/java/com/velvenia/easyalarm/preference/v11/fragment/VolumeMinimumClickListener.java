/*
 * Opens the minimum-volume seek-bar dialog for AudioPrefFrag when its preference is clicked,
 * seeding it from current_volume_minimum.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

class VolumeMinimumClickListener implements Preference.OnPreferenceClickListener {
    final AudioPrefFrag fragment;

    VolumeMinimumClickListener(AudioPrefFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the same 10, MAX_ALARM_VOLUME_MAXIMUM and 5 as the maximum-volume listener; the tag
     * MIN and key pref_key_volume_min match AudioPrefFrag.setUI and onValueSelected.
     */
    public boolean onPreferenceClick(Preference pref) {
        // Opening dialog
        SeekBarOption option = new SeekBarOption ( 10, AudioPrefFrag.MAX_ALARM_VOLUME_MAXIMUM, this.fragment.current_volume_minimum, 5, SeekBarAlertDialog.UNIT_PERCENTAGE );
        SeekBarDialogFrag seekBarDialogFrag =
                SeekBarDialogFrag.newInstance ( this.fragment, option, this.fragment.getString ( R.string.preference_dialog_volume_minimum ), "pref_key_volume_min" );
        seekBarDialogFrag.show(fragment.getFragmentManager(), "MIN");

        return true;
    }
}
