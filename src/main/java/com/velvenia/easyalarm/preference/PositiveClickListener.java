/*
 * Click handler for the seek bar dialog's OK button; it turns the bar position back into a real
 * value and hands it to the activity.
 */
package com.velvenia.easyalarm.preference;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final SeekBarAlertDialog dialog;

    PositiveClickListener(SeekBarAlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The bar runs from 0, so mMin is added back. For example, progress 65 on the 10 to 100
        // volume dialog gives 75. mSB is set in SeekBarShowListener.onShow.
        dialog.mCaller.setResultFromDialog(dialog.mKey,
                dialog.mSB.getProgress() + dialog.mMin);
    }
}
