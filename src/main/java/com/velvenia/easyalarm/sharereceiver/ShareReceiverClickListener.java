/*
 * Forwards a tap on the share screen's add icon to ShareReceiverActivity.openNewAlarm.
 */
package com.velvenia.easyalarm.sharereceiver;

import android.view.View;

class ShareReceiverClickListener implements View.OnClickListener {
  final ShareReceiverActivity activity;

  ShareReceiverClickListener(final ShareReceiverActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    this.activity.openNewAlarm();
  }
}
