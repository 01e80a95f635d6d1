package com.velvenia.easyalarm.snooze.ui;

import android.app.Activity;

import com.velvenia.easyalarm.util.TimeUtils;

/**
 * Countdown loop run on its own thread. It writes the fragment's fields and posts the text update
 * to the UI thread.
 */
class CountdownRunnable implements Runnable {
  final NextSnoozeFragment fragment;
  
  CountdownRunnable(NextSnoozeFragment fragment){
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    long millisSinceLast = System.currentTimeMillis() % 1000;
    
    try {
      Thread.sleep(millisSinceLast);
      
      fragment.remainingMillis = (fragment.snooze.getTime() - System.currentTimeMillis());
      // Loops about once a second. remainingMillis is computed once and then decremented by 1000
      // per pass instead of being re-read from the clock.
      while (fragment.remainingMillis > 0) {
        fragment.hours = TimeUtils.getRemainingHours(fragment.getActivity(), fragment.snooze.getTime());
        fragment.minutes = TimeUtils.getRemainingMinutes(fragment.getActivity(), fragment.snooze.getTime());
        
        // updateui
        Activity activity = fragment.getActivity();
        if (activity != null) {
          // Skipped while the fragment is detached, but the loop keeps counting.
          activity.runOnUiThread(new UpdateTextRunnable(this));
        }
        
        fragment.remainingMillis -= 1000;
        Thread.sleep(1000);
      }
    } catch (InterruptedException e) {
      // pause timer
    }
  }
}
