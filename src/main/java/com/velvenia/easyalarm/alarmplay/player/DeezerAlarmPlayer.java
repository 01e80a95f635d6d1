/*
 * Plays Deezer media in a DeezerPlayFragment driven by a DeezerMediaPlayer, next to always-visible
 * controls. Timeouts are enabled, so the wait fragment shows first. The playback callbacks steer
 * the 40-second timeout: buffering or finishing arms it, while buffering ending or playback
 * starting cancels it.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.ui.fragment.ControlFragmentFactory;
import com.velvenia.easyalarm.deezer.player.DeezerMediaPlayer;
import com.velvenia.easyalarm.deezer.player.DeezerPlayFragment;

public class DeezerAlarmPlayer extends MediaAlarmPlayer {
	
	public static DeezerAlarmPlayer newInstance(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		DeezerAlarmPlayer player = new DeezerAlarmPlayer(activity, alarm, errorListener, playbackMode);
		player.setTimeoutEnabled(true);
		return player;
	}
	
	protected DeezerAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	@Override
	public void showPlayer() {
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		FragmentTransaction trans = fragmentMgr.beginTransaction();
		playerFragment = DeezerPlayFragment.newInstance(alarm.getMedia(),
				new DeezerMediaPlayer(activity, null), this);
		trans.replace(R.id.alarm_play_content_frame, playerFragment, "content");
		controlFragment = ControlFragmentFactory.create(errorListener, playbackMode);
		// 0 keeps the controls visible
		controlFragment.setMode(0);
		trans.replace(R.id.alarm_play_control_frame, controlFragment, "control");		
		try {
			trans.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		applyBackground();
	}

	/**
	 * Cancels every pending timeout of this player, including ones armed by several buffering
	 * starts.
	 */
	@Override
	public void onBufferingEnded() {
		cancelTimeout();
	}
	
	/**
	 * Releasing the wake lock here means the Wi-Fi lock is held only until sound actually starts.
	 */
	@Override
	public void onPlaybackStarted() {
		releaseWakeLock();
		cancelTimeout();
	}

	/**
	 * Arming the timer after completion makes 40 seconds with no new start count as a timeout.
	 */
	@Override
	public void onCompletion() {
		scheduleTimeout();
	}
	
	@Override
	public void onBufferingStarted() {
		scheduleTimeout();
	}
}
