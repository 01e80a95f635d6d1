package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class VolumeMinimumClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    VolumeMinimumClickListener(EAPreferenceActivity a) {
        activity = a;
    }

    /**
     * 4 must equal ALARM_VOLUME_MINIMUM_DIALOG in EAPreferenceActivity. Returning true marks the
     * click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(4);
        return true;
    }
}
