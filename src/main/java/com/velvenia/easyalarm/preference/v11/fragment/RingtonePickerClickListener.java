/*
 * Launches the system ringtone picker for AudioPrefFrag, preselecting the ringtone that the
 * fragment currently holds.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.Preference;

/**
 * Clicklistener para escolha do ringtone padrão
 */
class RingtonePickerClickListener implements Preference.OnPreferenceClickListener {
    final AudioPrefFrag fragment;

    RingtonePickerClickListener(AudioPrefFrag fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference pref) {
        // Starting Ringtone picker
        Intent ringtoneIntent = new Intent ();
        ringtoneIntent.setAction ( RingtoneManager.ACTION_RINGTONE_PICKER );
        // With a stored URI, the picker marks it as the current choice and also uses it for its
        // Default item; with null, neither extra is set and nothing is preselected.
        if ( this.fragment.ringtone_uri != null ) {
            ringtoneIntent.putExtra ( RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.fragment.ringtone_uri );
            ringtoneIntent.putExtra ( RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, this.fragment.ringtone_uri );
        }

        // The result comes back through fragment.onActivityResult.
        this.fragment.startActivityForResult ( ringtoneIntent, AudioPrefFrag.INTENT_REQUEST_CODE_RINGTONE );
        // The request code is the one AudioPrefFrag.onActivityResult checks before reading the
        // picked URI.
        return true;
    }
}
