/*
 * A single callback keyed by row position; each implementation decides what marking means.
 */
package com.velvenia.easyalarm.ui;

/**
 * Lets a list fragment tell its snooze adapter which rows were already shown.
 */
public interface SnoozeAdapterListener {
  void markDisplayed(int pos);
}
