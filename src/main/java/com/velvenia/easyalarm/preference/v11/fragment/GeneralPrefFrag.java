/*
 * General settings screen that inflates R.xml.general_pref against the "default" shared
 * preferences and adds no behaviour of its own.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.velvenia.easyalarm.R;

/**
 * Preferencia gerais do aplicativo
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GeneralPrefFrag  extends PreferenceFragment {
    public GeneralPrefFrag() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // The file name is set before inflating so these values land in the file the other screens
        // share.
        getPreferenceManager ().setSharedPreferencesName("default");
        addPreferencesFromResource ( R.xml.general_pref);
    }

}
