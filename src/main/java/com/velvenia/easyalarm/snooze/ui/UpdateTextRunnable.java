/*
 * Runs on the UI thread and writes the hours and minutes that the countdown thread stored into the
 * fragment's text, for example 2:07.
 */
package com.velvenia.easyalarm.snooze.ui;

class UpdateTextRunnable implements Runnable {

  final CountdownRunnable countdown;
  
  UpdateTextRunnable(CountdownRunnable countdown) {
    this.countdown = countdown;
  }
  
  @Override
  public void run() {
    countdown.fragment.remainingText.setText(String.format("%d:%02d", countdown.fragment.hours, countdown.fragment.minutes));  
  }

  
}
