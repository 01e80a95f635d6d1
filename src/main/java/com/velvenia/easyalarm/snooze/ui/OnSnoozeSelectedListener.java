/*
 * Implemented by the hosting activity to learn which snooze row, by list position, was tapped.
 */
package com.velvenia.easyalarm.snooze.ui;

public interface OnSnoozeSelectedListener {
  void onSnoozeSelected(int position);
}
