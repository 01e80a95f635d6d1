/*
 * Opens the maximum volume seek bar dialog when its preference row is clicked, using the
 * activity's managed dialog id.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.preference.Preference;

class VolumeMaximumClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    VolumeMaximumClickListener(EAPreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        // The activity configures this id with 10 to 100 percent in steps of 5.
        activity.showDialog(EAPreferenceActivity.ALARM_VOLUME_MAXIMUM_DIALOG);
        return true;
    }
}
