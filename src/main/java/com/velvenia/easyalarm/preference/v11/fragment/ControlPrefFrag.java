/*
 * Control settings screen holding the alarm stop method, kept in the "default" preferences as an
 * int and shown as a label from StopMethodLabels. Clicking it opens StopMethodDialog through
 * StopMethodClickListener, and the dialog's choice comes back through onTypeSelected, which saves
 * it and refreshes the summary.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarmplay.ui.stopmethod.StopMethodLabels;
import com.velvenia.easyalarm.preference.ValuePreference;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.StopMethodDialog;
import com.velvenia.easyalarm.preference.v11.fragment.dialog.StopMethodDialog.StopMethodSelectionListener;

/**
 * Preferencia de controle do alarme
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ControlPrefFrag extends PreferenceFragment
    implements StopMethodSelectionListener{

    // PreferenceManager
    PreferenceManager pm;
    private ValuePreference pref_alarm_stop_method;

    /**
     * Kept public and empty so the framework can recreate the fragment by reflection.
     */
    public ControlPrefFrag()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pm = getPreferenceManager();
        pm.setSharedPreferencesName("default");
        addPreferencesFromResource ( R.xml.control_pref);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated ( savedInstanceState );

        setUI();
        // A StopMethodDialog restored under the tag STOP is given this instance as its listener;
        // this runs after setUI, so pref_alarm_stop_method is already set when a choice arrives.
        StopMethodDialog dlg = (StopMethodDialog) getFragmentManager ().findFragmentByTag("STOP");
        if ( dlg != null )
            dlg.setCallback(this);
    }

    private void setUI() {
        SharedPreferences preferences = pm.getSharedPreferences();

        // getting UI elements
        pref_alarm_stop_method = (ValuePreference) findPreference("pref_key_control_stop_method");

        if ( pref_alarm_stop_method != null ) {
            // Unlike the audio and snooze values, this one is read with getInt and defaults to 0,
            // so it must be written with putInt, as onTypeSelected does.
            int id = preferences.getInt ( "pref_key_control_stop_method", 0 );
            pref_alarm_stop_method.setSummary ( StopMethodLabels.getLabel ( id, getActivity() ) );
            pref_alarm_stop_method.setOnPreferenceClickListener ( new StopMethodClickListener ( this ) );
        }
    }

    @Override
    public void onTypeSelected(int number) {
        // getting shared preferences
        SharedPreferences preferences = pm.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        if ( editor != null ) {
            // Saved as an int to match the getInt read in setUI, and the summary is refreshed from
            // the same label lookup.
            editor.putInt("pref_key_control_stop_method", number);
            editor.commit();
            pref_alarm_stop_method.setSummary(StopMethodLabels.getLabel(number, getActivity()));
        }
    }

}
