/*
 * Click handler for the seek bar dialog's cancel button; it writes nothing, so the stored
 * preference stays unchanged.
 */
package com.velvenia.easyalarm.preference;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SeekBarAlertDialog dialog;

    CancelClickListener(SeekBarAlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        //nothing to do
    }
}
