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
      // Sleeps to the next second boundary.
      Thread.sleep(1000 - millisSinceLast);
      
      // Loops about once a second. remainingMillis is this thread's own, so a countdown started
      // later is not changed by this one; it is computed once and then decremented by 1000 per
      // pass instead of being re-read from the clock.
      long remainingMillis = (fragment.snooze.getTime() - System.currentTimeMillis());
      while (remainingMillis > 0) {
        fragment.hours = TimeUtils.getRemainingHours(fragment.getActivity(), fragment.snooze.getTime());
        fragment.minutes = TimeUtils.getRemainingMinutes(fragment.getActivity(), fragment.snooze.getTime());
        
        // updateui
        Activity activity = fragment.getActivity();
        if (activity != null) {
          // Skipped while the fragment is detached, but the loop keeps counting.
          activity.runOnUiThread(new UpdateTextRunnable(this));
        }
        
        remainingMillis -= 1000;
        Thread.sleep(1000);
      }
    } catch (InterruptedException e) {
      // pause timer
    }
  }
}
