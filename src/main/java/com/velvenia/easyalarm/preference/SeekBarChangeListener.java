/*
 * Keeps the seek bar on multiples of the dialog's step while the user drags it, and rewrites the
 * label as min plus progress plus unit.
 */
package com.velvenia.easyalarm.preference;

import android.widget.SeekBar;

/**
 *
 * cannot be private
 *
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarShowListener showListener;

    SeekBarChangeListener(SeekBarShowListener showListener) {
        this.showListener = showListener;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        //nothing
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        //nothing
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // A zero step would make the modulo throw, so it is skipped. Only user drags are snapped.
        if ((showListener.dialog.mStep != 0) && (fromUser == true)) {

            if ((progress % showListener.dialog.mStep) != 0) {

                // The position is rounded down. With step 5, progress 23 becomes 20, and on the 10
                // to 100 volume dialog the label shows "30 %".
                progress = progress - (progress % showListener.dialog.mStep);
                seekBar.setProgress(progress);
            }
        }
        showListener.dialog.mTextProgress.setText( "" + (showListener.dialog.mMin + progress) + " "
                + SeekBarAlertDialog.UNIT_LABEL[showListener.dialog.mUnit]);
    }
}
