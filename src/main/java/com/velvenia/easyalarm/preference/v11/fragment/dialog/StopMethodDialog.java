/*
 * onCreateDialog builds one label for each StopMethodLabels.LABELS entry and checks the stored
 * stop method, reading the same file and key as EasyAlarmSetting.getStopMethod. Tapping an item
 * calls onClick with its index, which goes to the listener before the dialog closes. There is no
 * OK button, so one tap is final.
 */
package com.velvenia.easyalarm.preference.v11.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarmplay.ui.stopmethod.StopMethodLabels;

/**
 * Lists the stop methods with the stored one checked. A pick goes to the listener set at that
 * moment, which ControlPrefFrag hands back by the "STOP" tag after recreation.
 */
public class StopMethodDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface StopMethodSelectionListener {
        void onTypeSelected(int number);
    }

    private StopMethodSelectionListener listener;

    public StopMethodDialog() {
    }

    public static StopMethodDialog newInstance(StopMethodSelectionListener listener) {
        StopMethodDialog dialog = new StopMethodDialog();
        dialog.setCallback(listener);
        return dialog;
    }

    public void setCallback(StopMethodSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[StopMethodLabels.LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = StopMethodLabels.getLabel(i, getActivity());
        }
        // The default 0 checks the first label when nothing has been stored yet.
        int current = getActivity().getSharedPreferences("default", Context.MODE_MULTI_PROCESS)
                .getInt("pref_key_control_stop_method", 0);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.preference_control_stop_method)
                .setSingleChoiceItems(labels, current, this)
                .create();
    }

    /**
     * which is the tapped index, in the same order as labels and therefore a StopMethodLabels
     * index.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onTypeSelected(which);
        }
        // Dismissed even with no listener, so the pick is dropped but the dialog still closes.
        dismiss();
    }
}
