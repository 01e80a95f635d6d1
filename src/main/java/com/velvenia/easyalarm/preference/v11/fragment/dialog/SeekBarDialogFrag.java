/*
 * newInstance packs the option, title and key into the arguments. onCreateDialog unpacks them into
 * min, step and unit, builds the bar and its label, and wires OK to onClick. The bar works on an
 * offset scale where progress 0 means min, and onClick adds min back before handing the key and
 * value to the callback. The callback is a field, not an argument, so after recreation it stays
 * null until the host calls setCallback.
 */
package com.velvenia.easyalarm.preference.v11.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.v11.utils.SeekBarOption;

/**
 * The seek bar dialog of the preference fragments. Range, title and key are kept in the arguments,
 * so the dialog comes back after recreation; its host then hands it the callback with setCallback().
 */
public class SeekBarDialogFrag extends DialogFragment
        implements DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public interface Callback {
        void onValueSelected(String key, int value);
    }

    private Callback callback;
    private SeekBar seekBar;
    private TextView text;
    /**
     * min, step and unit are set in onCreateDialog; onProgressChanged and onClick use them
     * afterwards.
     */
    private int min;
    private int step;
    private int unit;

    /**
     * Android recreates the fragment through this constructor and then restores its arguments.
     */
    public SeekBarDialogFrag() {
    }

    public static SeekBarDialogFrag newInstance(Callback callback, SeekBarOption option, String title, String key) {
        Bundle args = new Bundle();
        args.putInt("min", option.getMin());
        args.putInt("max", option.getMax());
        args.putInt("current", option.getCurrent());
        args.putInt("step", option.getStep());
        args.putInt("unit", option.getUnit());
        args.putString("title", title);
        args.putString("key", key);

        SeekBarDialogFrag dialog = new SeekBarDialogFrag();
        dialog.setArguments(args);
        dialog.setCallback(callback);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        min = args.getInt("min");
        step = args.getInt("step");
        unit = args.getInt("unit");

        View view = getActivity().getLayoutInflater().inflate(R.layout.preference_seek_bar, null);
        seekBar = (SeekBar) view.findViewById(R.id.preference_seek_bar);
        text = (TextView) view.findViewById(R.id.preference_seek_bar_text);

        // As in SeekBarAlertDialog, the bar runs over 0..(max - min) and min is added back.
        seekBar.setMax(args.getInt("max") - min);
        // Example: min 5, max 60 and current 20 give a bar of 0..55 at progress 15, shown as 20.
        seekBar.setProgress(args.getInt("current") - min);
        // Called directly with fromUser false, so the label is filled before any move and the
        // opening value is not snapped.
        onProgressChanged(seekBar, seekBar.getProgress(), false);
        // Set after setProgress, so the opening progress does not reach the listener; the direct
        // call above fills the label instead.
        seekBar.setOnSeekBarChangeListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setView(view)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.activity_modify_dialog_ok, this)
                .create();
    }

    /**
     * OK hands the value to the callback set at that moment; Cancel has no listener and writes
     * nothing.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        if (callback != null) {
            // Reads the bar when OK is pressed; with min 5 and progress 15 the callback gets 20.
            callback.onValueSelected(getArguments().getString("key"), seekBar.getProgress() + min);
        }
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user moves snap down to the step, as in SeekBarChangeListener.
        if ((step != 0) && fromUser && ((progress % step) != 0)) {
            // Example: step 5 and progress 17 snap to 15; setProgress calls back here with
            // fromUser false, which only updates the label.
            progress = progress - (progress % step);
            bar.setProgress(progress);
        }
        // unit must be a valid index of UNIT_LABEL, or this line throws.
        text.setText("" + (min + progress) + " " + SeekBarAlertDialog.UNIT_LABEL[unit]);
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }
}
