/*
 * Opens the stop method dialog for ControlPrefFrag when its preference is clicked.
 */
package com.velvenia.easyalarm.preference.v11.fragment;

import android.preference.Preference;

import com.velvenia.easyalarm.preference.v11.fragment.dialog.StopMethodDialog;

// preference listener Alarm Method
class StopMethodClickListener implements Preference.OnPreferenceClickListener
{
    final ControlPrefFrag fragment;

    StopMethodClickListener(ControlPrefFrag fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference pref)
    {
        // clicking in stop method
        StopMethodDialog dlg = StopMethodDialog.newInstance(fragment);
        dlg.show(fragment.getFragmentManager(), "STOP");
        return true;
    }
}
