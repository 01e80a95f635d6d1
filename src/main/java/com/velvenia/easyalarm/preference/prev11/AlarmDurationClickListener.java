package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class AlarmDurationClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    AlarmDurationClickListener(EAPreferenceActivity a) {
        activity = a;
    }

    /**
     * 0 must equal ALARM_DURATION_DIALOG in EAPreferenceActivity. Returning true marks the click
     * as handled.
     */
    public boolean onPreferenceClick(Preference preference) {

        activity.showDialog(0);
        return true;
    }
}
