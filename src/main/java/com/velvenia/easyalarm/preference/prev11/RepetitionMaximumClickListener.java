package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class RepetitionMaximumClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    RepetitionMaximumClickListener(EAPreferenceActivity a) {
        activity = a;
    }

    /**
     * 2 must equal ALARM_REPETITION_MAXIMUM_DIALOG in EAPreferenceActivity. Returning true marks
     * the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(2);
        return true;
    }
}
