package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class RepetitionDurationClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    RepetitionDurationClickListener(EAPreferenceActivity a) {
        activity = a;
    }

    /**
     * 1 must equal ALARM_REPETITION_DURATION_DIALOG in EAPreferenceActivity. Returning true marks
     * the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {

        activity.showDialog(1);
        return true;
    }
}
