/*
 * Runs each time the dialog is shown: it finds the seek bar and label, maps the dialog's min..max
 * range onto a bar starting at 0, and attaches the snapping listener.
 */
package com.velvenia.easyalarm.preference;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvenia.easyalarm.R;

/**
 *
 * cannot be private
 *
 */
class SeekBarShowListener implements DialogInterface.OnShowListener {

    final SeekBarAlertDialog dialog;

    SeekBarShowListener(SeekBarAlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onShow(DialogInterface dialogInterface) {

        dialog.mSB = (SeekBar) dialog.findViewById(R.id.preference_seek_bar);
        dialog.mTextProgress = (TextView) dialog.findViewById(R.id.preference_seek_bar_text);

        if ((dialog.mSB != null) && (dialog.mTextProgress != null)) {

            // For example, volume 10..100 gives a bar of 0..90, and a current value of 75 gives
            // progress 65.
            dialog.mSB.setMax(dialog.mMax - dialog.mMin);
            dialog.mSB.setProgress(dialog.mCurrent - dialog.mMin);

            dialog.mTextProgress.setText("" + dialog.mCurrent + " " + SeekBarAlertDialog.UNIT_LABEL[dialog.mUnit]);
            // The listener is attached after the initial progress, so the starting value is not
            // snapped and the label is set directly above.
            dialog.mSB.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        }
    }
}
