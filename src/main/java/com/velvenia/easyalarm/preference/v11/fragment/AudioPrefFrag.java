/*
 * Audio settings screen that reads the alarm duration, maximum and minimum volume and default
 * ringtone from the "default" shared preferences and shows them. Clicking a value preference opens
 * a seek-bar dialog through one of the click listeners, and the dialog reports back through
 * onValueSelected, which saves the number and updates the matching field and widget. The ringtone
 * preference launches the system ringtone picker, whose result arrives in onActivityResult. The
 * package-private fields are shared with those listeners, which read the current values to seed
 * each dialog.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.ValuePreference;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.SeekBarDialogFrag;

/**
 * Preferencia de audio do aplicativo
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AudioPrefFrag extends PreferenceFragment implements SeekBarDialogFrag.Callback {

    /**
     * RingtonePickerClickListener passes this to startActivityForResult.
     */
    static final int INTENT_REQUEST_CODE_RINGTONE = 12345;
    // constante duracao maxima do alarme
    static final int MAX_ALARM_DURATION = 10;
    // constante volume maximo maximo de alarme
    static final int MAX_ALARM_VOLUME_MAXIMUM = 100;
    /**
     * Last known values of the three seek-bar settings, filled by getStartValue and updated by
     * onValueSelected; the click listeners pass them to each dialog they open.
     */
    int current_alarm_duration;
    int current_volume_maximum;
    int current_volume_minimum;
    // preference manager
    PreferenceManager pm;
    // preferencias ui
    private ValuePreference pref_volume_minimum;
    private ValuePreference pref_volume_maximum;
    private ValuePreference pref_alarm_duration;
    private Preference pref_default_ringtone;
    /**
     * Currently chosen ringtone; null means none is stored, and RingtonePickerClickListener then
     * opens the picker with nothing preselected.
     */
    Uri ringtone_uri = null;
    private String ringtone_title = null;

    /**
     * An empty public constructor is needed because the framework recreates fragments by
     * reflection, for example after a configuration change.
     */
    public AudioPrefFrag() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );

        pm = getPreferenceManager ();
        // Must be set before addPreferencesFromResource so the inflated preferences read and write
        // the "default" file, the same one every preference fragment here uses.
        pm.setSharedPreferencesName ( "default" );
        addPreferencesFromResource ( R.xml.audio_pref );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);

        // getStartValue runs first because setUI uses ringtone_title as the ringtone summary.
        getStartValue ();
        setUI ();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)     // callback pra retorno da intent de selecionar ringtone padrão
    {
        super.onActivityResult(requestCode, resultCode, intent);
        SharedPreferences preferences = pm.getSharedPreferences();
        Uri uri = null;

        // verificando intent resultado
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REQUEST_CODE_RINGTONE) {
                uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);      // uri selecionada
            }
            // realizando o edit
            SharedPreferences.Editor editor = preferences.edit();

            // A null URI, which the picker returns when Silent is chosen, goes to the else branch.
            if (uri != null) {      // caso tenha marcado uma uri
                editor.putString("pref_key_default_ringtone", uri.toString());
                editor.commit();
                ringtone_uri = uri; // salvando uri
                // coletando nome do ringtone
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), ringtone_uri);
                // getRingtone can return null for a URI it cannot resolve; the URI is still saved,
                // but the summary keeps its old text.
                if (ringtone != null) {
                    ringtone_title = ringtone.getTitle ( getActivity() );
                    pref_default_ringtone.setSummary(ringtone_title);      // setando o summary
                }
            }
            else {
                // tratando caso de nenhum ringtone ser escolhido
                editor.putString("pref_key_default_ringtone", "");
                // Storing an empty string instead of removing the key works because getStartValue
                // treats an empty value the same as a missing one.
                editor.commit();
                // The picker then opens with nothing selected, as after a restart.
                ringtone_uri = null;
                ringtone_title = null;
                pref_default_ringtone.setSummary ( getString ( R.string.preference_default_ringtone_silent ) );
            }
        }
    }

    /**
     * Values are stored as decimal strings and parsed here, so missing keys fall back to 5, 75 and
     * 30, and a stored value that is not a plain integer makes parseInt throw
     * NumberFormatException. With null preferences every field keeps its 0 or null.
     */
    private void getStartValue() {
        SharedPreferences preferences = pm.getSharedPreferences();

        if ( preferences != null ) {
            // Coletando duracao do alarme
            current_alarm_duration = Integer.parseInt(preferences.getString("pref_key_alarm_duration", "5"));
            // Coletando volume maximo
            current_volume_maximum = Integer.parseInt(preferences.getString("pref_key_volume_max", "75"));
            // Coletando volume minimo
            current_volume_minimum = Integer.parseInt(preferences.getString("pref_key_volume_min", "30"));
            // Coletando toque padrao
            String ringtone = preferences.getString("pref_key_default_ringtone", "");
            // An empty or missing ringtone leaves ringtone_uri and ringtone_title null, so setUI
            // shows no summary for it.
            if (ringtone != null && ringtone.length() > 0) {
                ringtone_uri = Uri.parse(ringtone);
                Ringtone rt = RingtoneManager.getRingtone ( getActivity(), ringtone_uri );
                if ( rt != null ) {
                    ringtone_title = rt.getTitle ( getActivity() );
                }
            }
        }
    }

    /**
     * The keys must match those in R.xml.audio_pref, and the three value entries must be
     * ValuePreference or the casts throw; a key that is absent leaves that preference without a
     * listener.
     */
    private void setUI() {
        // Coletando preferencias da ui
        pref_default_ringtone = findPreference ( "pref_key_default_ringtone" );
        pref_alarm_duration = (ValuePreference) findPreference ( "pref_key_alarm_duration" );
        pref_volume_maximum = (ValuePreference) findPreference ( "pref_key_volume_max" );
        pref_volume_minimum = (ValuePreference) findPreference ( "pref_key_volume_min" );
        // Dando set no summary
        if ( pref_default_ringtone != null ) {
            pref_default_ringtone.setSummary ( ringtone_title );
            pref_default_ringtone.setOnPreferenceClickListener ( new RingtonePickerClickListener ( this ) );
        }

        if ( pref_alarm_duration != null ) {
            pref_alarm_duration.setOnPreferenceClickListener ( new AlarmDurationClickListener ( this ) );

            // A seek-bar dialog restored by the fragment manager under its tag is given this
            // instance as its callback, so a value chosen after recreation reaches the current
            // fields and widgets.
            SeekBarDialogFrag seekBarDialogFrag = (SeekBarDialogFrag) getFragmentManager().findFragmentByTag ( "DURATION" );
            if ( seekBarDialogFrag != null ) {
                seekBarDialogFrag.setCallback ( this );
            }
        }

        if ( pref_volume_maximum != null ) {
            pref_volume_maximum.setOnPreferenceClickListener ( new VolumeMaximumClickListener ( this ) );

            SeekBarDialogFrag seekBarDialogFrag = (SeekBarDialogFrag) getFragmentManager().findFragmentByTag ( "MAX" );
            if ( seekBarDialogFrag != null ) {
                seekBarDialogFrag.setCallback ( this );
            }
        }
        if ( pref_volume_minimum != null ) {
            pref_volume_minimum.setOnPreferenceClickListener(new VolumeMinimumClickListener(this));

            SeekBarDialogFrag seekBarDialogFrag = (SeekBarDialogFrag) getFragmentManager().findFragmentByTag("MIN");
            if (seekBarDialogFrag != null) {
                seekBarDialogFrag.setCallback(this);
            }
        }
    }

    /**
     * Saves the value as a string to match getStartValue's parsing, then refreshes the matching
     * widget and field so the next dialog opens at the new value; e.g. choosing 8 for
     * pref_key_alarm_duration stores "8" and sets current_alarm_duration to 8. A key matching none
     * of the three branches is saved, but nothing on screen changes.
     */
    @Override
    public void onValueSelected(String key, int newValue) {
        // realizando changes ao shared preferences
        SharedPreferences preferences = pm.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        if ( editor != null ) {
            // salvando a mudanca
            editor.putString ( key, "" + newValue );
            editor.commit ();
            // atualizando text_widget
            if ( key.compareTo ( "pref_key_alarm_duration" ) == 0 ) {
                pref_alarm_duration.setTextWidget ();
                current_alarm_duration = newValue;
            } else if ( key.compareTo ( "pref_key_volume_max" ) == 0 ) {
                pref_volume_maximum.setTextWidget ();
                current_volume_maximum = newValue;
            }else if ( key.compareTo ( "pref_key_volume_min" ) == 0 ){
                pref_volume_minimum.setTextWidget();
                current_volume_minimum = newValue;
            }
        }
    }

}
