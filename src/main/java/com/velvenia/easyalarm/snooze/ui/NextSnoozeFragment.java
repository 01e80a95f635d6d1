/*
 * Shows the time left until the next snooze as hours:minutes and keeps it ticking on a background
 * thread. updateSnooze stops any ticker, sets the text at once and starts a CountdownRunnable.
 * That runnable writes hours and minutes into this fragment's package-visible fields and posts
 * UpdateTextRunnable, which copies them into remainingText on the UI thread. onPause and onDestroy
 * interrupt the thread, which ends its loop.
 */
package com.velvenia.easyalarm.snooze.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.snooze.Snooze;
import com.velvenia.easyalarm.util.TimeUtils;

public class NextSnoozeFragment extends Fragment {

  /**
   * newInstance sets this as a plain field rather than through arguments, so onSaveInstanceState
   * and onCreate carry it across recreation under KEY_SNOOZE.
   */
  Snooze snooze = null;
  TextView remainingText = null;
  /**
   * hours and minutes are written by the countdown thread and read by UpdateTextRunnable on the UI
   * thread.
   */
  int hours = 0;
  int minutes = 0;

  /**
   * Holds at most one countdown thread. null means none is running, which lets startCountdown
   * create one.
   */
  private Thread ticker = null;
  private boolean paused = false;

  public static NextSnoozeFragment newInstance(final Snooze snooze) {
    final NextSnoozeFragment fragment = new NextSnoozeFragment();
    fragment.snooze = snooze;

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      this.snooze = savedInstanceState.getParcelable("KEY_SNOOZE");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_snooze_next, container, false);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("KEY_SNOOZE", this.snooze);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // remainingText stays null until here, so an earlier updateSnooze call stores the snooze and
    // starts the countdown but sets no text.
    this.remainingText = (TextView) getView().findViewById(R.id.snooze_remaining);
  }
  
  @Override
  public void onPause() {
    super.onPause();
    
    if (this.ticker != null) {
      // The interrupt wakes the thread from its sleep so it leaves its loop. Clearing the field
      // lets a later startCountdown start a fresh thread.
      this.ticker.interrupt();
      this.ticker = null;
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    
    if (this.ticker != null) {
      this.ticker.interrupt();
    }
  }
  
  public void updateSnooze(Snooze snooze) {
    
    // Any running ticker is stopped first, so only one thread counts down toward the new time,
    // and none once a null snooze shows that no snooze is left.
    if (this.ticker != null) {
      this.ticker.interrupt();
      this.ticker = null;
    }

    if (snooze == null) {
      this.snooze = null;
      if (this.remainingText != null) {
        this.remainingText.setText(getString(R.string.activity_snooze_next_no));
      }
    } else {
      this.snooze = snooze;
      if (this.remainingText != null && !this.paused) {
        final int remainingHours = TimeUtils.getRemainingHours(getActivity(), this.snooze.getTime());
        final int remainingMinutes = TimeUtils.getRemainingMinutes(getActivity(), this.snooze.getTime());
        // With 1 hour and 5 minutes left, this shows 1:05.
        this.remainingText.setText(String.format("%d:%02d", remainingHours, remainingMinutes));
      }
      startCountdown();
    }
  }

  public Snooze getSnooze() {
    return this.snooze;
  }

  /**
   * Does nothing while a ticker exists, so repeated calls never start a second thread.
   */
  public void startCountdown() {   
    if (this.ticker == null) {
      this.ticker = new Thread(new CountdownRunnable(this));
      this.ticker.start();
    }
  }

}
