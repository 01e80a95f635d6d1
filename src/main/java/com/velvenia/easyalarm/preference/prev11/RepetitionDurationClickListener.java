/*
 * Opens the repetition duration seek bar dialog when its preference row is clicked, using the
 * activity's managed dialog id.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class RepetitionDurationClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    RepetitionDurationClickListener(EAPreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {

        // The activity configures this id with a range of 1 to 60 minutes, stored under
        // pref_key_repetition_initial_duration.
        activity.showDialog(EAPreferenceActivity.ALARM_REPETITION_DURATION_DIALOG);
        return true;
    }
}
