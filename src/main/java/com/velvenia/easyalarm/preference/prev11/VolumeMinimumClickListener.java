/*
 * Opens the minimum volume seek bar dialog when its preference row is clicked, using the
 * activity's managed dialog id.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class VolumeMinimumClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    VolumeMinimumClickListener(EAPreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        // The activity configures this id with 10 to 100 percent in steps of 5.
        activity.showDialog(EAPreferenceActivity.ALARM_VOLUME_MINIMUM_DIALOG);
        return true;
    }
}
