/*
 * Opens the alarm duration seek bar dialog when its preference row is clicked, using the
 * activity's managed dialog id.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class AlarmDurationClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    AlarmDurationClickListener(EAPreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {

        // onCreateDialog/onPrepareDialog in the activity configure this id with a range of 1 to 10
        // minutes.
        activity.showDialog(EAPreferenceActivity.ALARM_DURATION_DIALOG);
        return true;
    }
}
