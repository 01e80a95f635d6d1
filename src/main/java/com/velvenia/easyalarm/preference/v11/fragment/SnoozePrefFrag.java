/*
 * Snooze settings screen for the initial repetition duration and the maximum number of
 * repetitions, both kept as strings in the "default" shared preferences. Start values are read
 * once the activity exists, and then each value preference gets a click listener that opens a
 * seek-bar dialog seeded from the current_ fields. The chosen number comes back through
 * onValueSelected, which stores it, updates the field and refreshes the preference's widget.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.ValuePreference;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;

/**
 * Preferencia de soneca do aplicativo
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SnoozePrefFrag extends PreferenceFragment
    implements SeekBarDialogFrag.Callback {

    // duracao maxima de repeticao
    static final int MAX_ALARM_REPETITION_DURATION = 60;
    // maximo de repeticao
    static final int MAX_ALARM_REPETITION_MAXIMUM = 30;
    // duracao inicial da repeticao
    int current_repetition_duration;
    // maximo de repeticoes
    int current_repetition_maximum;
    // preference manager
    PreferenceManager pm;
    // preferencias de ui
    private ValuePreference pref_repetition_duration;
    private ValuePreference pref_repetition_maximum;

    /**
     * Kept public and empty so the framework can recreate the fragment by reflection.
     */
    public SnoozePrefFrag () {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );

        pm = getPreferenceManager ();
        // Set before inflating so the preferences bind to the shared "default" file.
        pm.setSharedPreferencesName("default");
        addPreferencesFromResource ( R.xml.snooze_pref);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated ( savedInstanceState );

        // Values are read before setUI wires the listeners, so the first click already starts its
        // dialog from the stored value.
        getStartValue ();
        setUI ();
    }

    /**
     * Missing keys fall back to 5 for both settings, and a stored value that is not a plain
     * integer makes parseInt throw; with null preferences both fields stay 0.
     */
    private void getStartValue() {
        SharedPreferences preferences = pm.getSharedPreferences();
        if ( preferences != null ) {
            // duração de repetição
            current_repetition_duration = Integer.parseInt(preferences.getString("pref_key_repetition_initial_duration", "5"));
            // maximo de repetição
            current_repetition_maximum = Integer.parseInt( preferences.getString("pref_key_repetition_maximum", "5"));
        }
    }

    private void setUI() {
        // pegando preferencias de ui
        pref_repetition_duration = (ValuePreference) findPreference ( "pref_key_repetition_initial_duration" );
        pref_repetition_maximum = (ValuePreference) findPreference ( "pref_key_repetition_maximum" );

        // The casts require both keys to be ValuePreference entries in R.xml.snooze_pref; a
        // missing key skips that preference's wiring.
        if ( pref_repetition_duration != null ) {
            pref_repetition_duration.setOnPreferenceClickListener ( new RepetitionDurationClickListener ( this ) );

            // pegando fragmento de dialogo caso nao seja nulo
            SeekBarDialogFrag seekBarDialogFrag = (SeekBarDialogFrag) getFragmentManager().findFragmentByTag ( "SNOOZE_DURATION" );
            // The restored dialog's callback is pointed at this instance, so its result updates
            // this fragment's fields and widgets.
            if ( seekBarDialogFrag != null ) {
                seekBarDialogFrag.setCallback ( this );
            }
        }

        if ( pref_repetition_maximum != null ) {
            pref_repetition_maximum.setOnPreferenceClickListener ( new RepetitionMaximumClickListener ( this ) );

            // pegando fragmento de dialogo caso nao seja nulo
            SeekBarDialogFrag seekBarDialogFrag = (SeekBarDialogFrag) getFragmentManager().findFragmentByTag ( "MAX" );
            if ( seekBarDialogFrag != null ) {
                seekBarDialogFrag.setCallback ( this );
            }
        }
    }

    /**
     * Writes the number as a string so getStartValue can parse it later; e.g. picking 10 for
     * pref_key_repetition_initial_duration stores "10" and sets current_repetition_duration to 10,
     * so the next dialog opens at 10. Any other key is saved without a field or widget update.
     */
    @Override
    public void onValueSelected(String pref_key, int number) {
        // realizando changes no shared preference
        SharedPreferences preferences = pm.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        if ( editor != null ) {
            // Saving changes
            editor.putString(pref_key, "" + number);
            editor.commit();
            // updating value
            if (pref_key.compareTo("pref_key_repetition_initial_duration") == 0) {
                current_repetition_duration = number;
                pref_repetition_duration.setTextWidget();
            } else if (pref_key.compareTo("pref_key_repetition_maximum") == 0) {
                current_repetition_maximum = number;
                pref_repetition_maximum.setTextWidget();
            }
        }
    }
}
