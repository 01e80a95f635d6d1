/*
 * Launches the system ringtone picker for the default ringtone row. The chosen URI comes back
 * through the activity's onActivityResult.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.Preference;

class RingtoneClickListener implements Preference.OnPreferenceClickListener {

    final EAPreferenceActivity activity;

    RingtoneClickListener(EAPreferenceActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {

        Intent intent = new Intent();
        intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);

        // With no stored ringtone, no extras are added, so the picker gets no current or default
        // entry.
        if (activity.ringtone_uri != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, activity.ringtone_uri);
            // The stored ringtone also serves as the picker's default entry.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, activity.ringtone_uri);
        }
        // request code checked in EAPreferenceActivity.onActivityResult()
        activity.startActivityForResult(intent, EAPreferenceActivity.INTENT_REQUEST_CODE_RINGTONE);
        // true marks the click as handled.
        return true;
    }
}
