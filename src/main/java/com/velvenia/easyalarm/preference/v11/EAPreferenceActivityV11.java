/*
 * Shows the app's settings as a list of headers loaded from an XML resource, and each header opens
 * one preference fragment inside this activity. Visible start and stop are reported to the
 * EasyTracker analytics instance, and FrontService is started whenever the activity is destroyed.
 * Fragment names that arrive for display are checked against a fixed set of seven fragment classes
 * before the framework will create them.
 */
package com.velvenia.easyalarm.preference.v11;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.v11.fragment.AudioPrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.ControlPrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.DebugPrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.GeneralPrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.NetworkPrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.SnoozePrefFrag;
import com.velvenia.easyalarm.preference.v11.fragment.VideoPrefFrag;
import com.velvenia.easyalarm.service.FrontService;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

/**
 * Activity de definição de preferencias
 */
public class EAPreferenceActivityV11 extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the framework to fill the header list; each header entry in R.xml.headers names
     * the fragment it opens, and that class must also pass isValidFragment.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // carregando resource headers
        loadHeadersFromResource(R.xml.headers, target);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    /**
     * onDestroy also runs when the activity is recreated, for example on rotation, so FrontService
     * is started then too, not only when the user leaves settings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startService(new Intent(this, FrontService.class));
    }

    /**
     * Only these seven class names are accepted; a fragment added to the headers resource but not
     * here is refused by the framework when its header is opened.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return AudioPrefFrag.class.getName().equals(fragmentName)
                || ControlPrefFrag.class.getName().equals(fragmentName)
                || DebugPrefFrag.class.getName().equals(fragmentName)
                || GeneralPrefFrag.class.getName().equals(fragmentName)
                || NetworkPrefFrag.class.getName().equals(fragmentName)
                || SnoozePrefFrag.class.getName().equals(fragmentName)
                || VideoPrefFrag.class.getName().equals(fragmentName);
    }
}
