package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class VolumeMaximumClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    VolumeMaximumClickListener(EAPreferenceActivity a) {
        activity = a;
    }

    /**
     * 3 must equal ALARM_VOLUME_MAXIMUM_DIALOG in EAPreferenceActivity. Returning true marks the
     * click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(3);
        return true;
    }
}
