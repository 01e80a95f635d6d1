/*
 * Gives alarm players their shared lifecycle. start takes a high-performance Wi-Fi wake lock, then
 * either shows a wait fragment with a PlayerController or goes straight to removeWaitFragment,
 * which subclasses override to put up their player. With timeoutEnabled set, removing the wait
 * fragment arms a 40-second timeout on a handler shared by all players, and subclass playback
 * callbacks cancel or rearm it. stop releases the lock, detaches the controller and cancels the
 * timeout. errorReported is shared with subclass onError so that at most one error reaches the
 * listener.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.control.PlayerController;
import com.velvenia.easyalarm.alarmplay.control.PlayerEventListener;
import com.velvenia.easyalarm.alarmplay.control.WakeLockHolder;
import com.velvenia.easyalarm.alarmplay.ui.fragment.WaitFragment;

/**
 * Base class for players that hosts a controller and a wait fragment.
 */
public abstract class BaseAlarmPlayer implements PlayerEventListener, AlarmPlayer {

	protected Alarm alarm = null;
	protected FragmentActivity activity = null;
	protected boolean timeoutEnabled = false;
	protected int playbackMode;
	/**
	 * Set by the first reported error or timeout, after which later ones are dropped.
	 */
	private boolean errorReported = false;
	protected PlaybackErrorListener errorListener;
	private WaitFragment waitFragment;
	protected PlayerController controller;
	/**
	 * Static, so one handler serves every player, and messages are told apart by their obj, the
	 * player that posted them.
	 */
	private static Handler timeoutHandler = new TimeoutHandler();
	protected WakeLockHolder wakeLock = null;
	
	protected BaseAlarmPlayer(FragmentActivity activity, Alarm alarm, PlaybackErrorListener errorListener, int playbackMode) {
		this.activity = activity;
		this.alarm = alarm;
		this.errorListener = errorListener;
		this.playbackMode = playbackMode;
		timeoutEnabled = false;
	}
	
	@Override
	public void start() {
		wakeLock = new WakeLockHolder(activity.getApplicationContext(),
				WifiManager.WIFI_MODE_FULL_HIGH_PERF);
		wakeLock.acquire();
		if (timeoutEnabled) {
			startWaiting();
		} else {
			removeWaitFragment();
		}
	}

	@Override
	public void stop() {
		if (wakeLock != null) {
			wakeLock.pause();
			wakeLock.release();
		}
		// controller exists only when start ran startWaiting, which it does only with
		// timeoutEnabled.
		if (timeoutEnabled) {
			stopController();
		}
		cancelTimeout();
	}	

	public void startWaiting() {
		controller = new PlayerController(this);
		if (controller.attach(activity)) {
			waitFragment = new WaitFragment();
			FragmentManager fragmentMgr = activity.getSupportFragmentManager();
			FragmentTransaction trans = fragmentMgr.beginTransaction();
			trans.add(R.id.alarm_play_content_frame, waitFragment, "WAIT");
			trans.commit();
		} 
	}
	
	public void stopController() {
		controller.detach(activity);
		timeoutHandler.removeMessages(123, this);
	}
	
	public void scheduleTimeout() {
		// 40000 ms is 40 seconds. Each call posts a further message without removing earlier ones,
		// and the errorReported flag in reportTimeout keeps repeats from reporting twice.
		Message msg = timeoutHandler.obtainMessage(123, this);
		msg.obj = this;
		timeoutHandler.sendMessageDelayed(msg, 40000);
	}
	
	public void cancelTimeout() {
		timeoutHandler.removeMessages(123, this);
	
	}
	
	protected void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.releaseAll();
		}
	}
	
	protected void setTimeoutEnabled(boolean enabled) {
	    timeoutEnabled = enabled;
	}
	
	protected void reportTimeout() {
		if (!getErrorReported()) {
			setErrorReported(true);
			// TIME_OUT
			errorListener.onError(1);
		}
	}
	
	public boolean getErrorReported() {
		return errorReported;
	}
	
	public void setErrorReported(boolean value) {
		this.errorReported = value;
	}
	
	@Override
	public void removeWaitFragment() {
		if (waitFragment != null) {
			// Committed even after the activity state is saved. Should it throw, the exception is
			// only logged, and waitFragment stays set, so a later call tries the removal again.
			try {
				FragmentManager fragmentMgr = activity.getSupportFragmentManager();
				FragmentTransaction trans = fragmentMgr.beginTransaction();
				trans.remove(waitFragment);
				trans.commitAllowingStateLoss();
				waitFragment = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// This also runs when no wait fragment was shown, so the timeout starts whenever this
		// method is reached with timeoutEnabled.
		if (timeoutEnabled) {
			scheduleTimeout();
		}
	}

}
