/*
 * Plays local media and is the default player. With no timeout it skips the wait fragment, so
 * start leads straight to removeWaitFragment and showPlayer. showPlayer puts a MediaFragment with
 * a LocalMediaController in the content frame and the controls in the control frame in one
 * transaction. Subclasses reuse this flow and swap showPlayer and the playback callbacks. Fragment
 * errors are mapped onto the listener's codes once per player, and the layout background is
 * redrawn from BackgroundProvider on showing and on each configuration change.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.ui.background.BackgroundProvider;
import com.velvenia.easyalarm.alarmplay.ui.fragment.ControlFragmentFactory;
import com.velvenia.easyalarm.alarmplay.ui.fragment.PlayerControlFragment;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.audio.MediaFragment;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.control.LocalMediaController;

public class MediaAlarmPlayer extends BaseAlarmPlayer implements PlaybackListener {

	protected View layoutView;
	protected PlayerControlFragment controlFragment;
	protected MediaFragment playerFragment;
	
	public static MediaAlarmPlayer create(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		return new MediaAlarmPlayer(activity, alarm, errorListener, playbackMode);
	}
	
	protected MediaAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}

	@Override
	public void stop() {
		if (playerFragment != null) {
			playerFragment.stopPlayback();
			playerFragment.release();
		}
		super.stop();
	}
	
	/**
	 * Always reports the press as consumed without acting on it.
	 */
	@Override
	public boolean handleBackPress() {
		
		return true;
	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		applyBackground();
	}
	
	/**
	 * The base removal runs first so that, with a timeout enabled, the timer is armed before the
	 * player fragments are added.
	 */
	@Override
	public void removeWaitFragment() {
		super.removeWaitFragment();
		showPlayer();
	}
	
	/**
	 * Progress that arrives before showPlayer has run is dropped, since controlFragment is still
	 * null.
	 */
	@Override
	public void setProgress(int progress) {
		if (controlFragment != null) {
			controlFragment.setProgress(progress);
		}
	}
	
	public void showPlayer() {
		applyBackground();
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		FragmentTransaction trans = fragmentMgr.beginTransaction();
		
		playerFragment = MediaFragment.newInstance(alarm.getMedia(), new LocalMediaController(activity, null), this);
		trans.replace(R.id.alarm_play_content_frame, playerFragment, "content");
		
		controlFragment = ControlFragmentFactory.create(errorListener, playbackMode);
		// 0 keeps the controls visible
		controlFragment.setMode(0);
		trans.replace(R.id.alarm_play_control_frame, controlFragment, "control");
		
		// Committed even after the state is saved (an alarm that starts while the screen is away),
		// so the player still shows and plays.
		try {
			trans.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists. With no drawable from the
	 * provider, the layout falls back to plain black.
	 */
	@SuppressLint("NewApi")
	public void applyBackground() {
		layoutView = activity.findViewById(R.id.alarm_play_layout);
		if (layoutView != null) {
			Drawable background = BackgroundProvider.getBackground(activity);
			if (background != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					layoutView.setBackgroundDrawable(background);
				} else {
					layoutView.setBackground(background);
				}
			} else {
				layoutView.setBackgroundColor(Color.BLACK);
			}
		}
	}
	
	@Override
	public void onMediaChanged(Media media) {
		
	}

	@Override
	public void onPrepared() {
		
	}

	/**
	 * Cause 0 passes on as 0 (IO), and every other cause, say 3, becomes 2 (OTHER). The shared
	 * errorReported flag silences any later timeout or error.
	 */
	@Override
	public void onError(int cause) {
		if (!getErrorReported()) {
			setErrorReported(true);
			switch (cause) {
				case 0:
					// IO
					errorListener.onError(0);
					break;
				default:
					// OTHER
					errorListener.onError(2);
					break;
			}
		}
	}

	/**
	 * Only the wake lock is released here, and no timeout is cancelled, which the Deezer subclass
	 * adds.
	 */
	@Override
	public void onPlaybackStarted() {
		releaseWakeLock();
	}

	@Override
	public void onCompletion() {
		
	}

	@Override
	public void onBufferingStarted() {
		
	}

	@Override
	public void onBufferingEnded() {
		
	}
}
