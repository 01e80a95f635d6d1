/*
 * Handles a tap on a snooze row's delete icon by passing that row's position to deleteSnooze. The
 * adapter's context must be a ManageSnoozeActivity, or the cast fails.
 */
package com.velvenia.easyalarm.snooze.ui;

import android.view.View;

import com.velvenia.easyalarm.snooze.activity.ManageSnoozeActivity;

class DeleteClickListener implements View.OnClickListener {
  final SnoozeAdapter adapter;
  private int position;

  /**
   * The position is fixed when the row is bound; getView makes a new listener on each bind.
   */
  public DeleteClickListener(final SnoozeAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(final View v) {
    // Delete this entry
    ((ManageSnoozeActivity) adapter.context).deleteSnooze(this.position);
  }
}
