/*
 * Network settings screen that inflates R.xml.network_pref against the "default" shared
 * preferences and adds no behaviour of its own.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.velvenia.easyalarm.R;

/**
 * Preferencia de rede do aplicativo
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NetworkPrefFrag extends PreferenceFragment {
    public NetworkPrefFrag () {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Set before addPreferencesFromResource, since the inflated preferences bind to whichever
        // file is named at that point.
        getPreferenceManager ().setSharedPreferencesName ("default");
        addPreferencesFromResource ( R.xml.network_pref );
    }

}
