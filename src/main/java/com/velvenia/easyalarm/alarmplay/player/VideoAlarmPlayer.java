/*
 * Gives video players a common flow. Once the wait fragment is gone, removeWaitFragment blacks out
 * the layout, may turn the screen to landscape, and adds the fragment from createPlayer plus the
 * controls in one transaction. Subclasses supply only createPlayer and whether the timeout is
 * enabled. Buffering start arms the 40-second timeout, buffering end and playback start cancel it,
 * and playback start also drops the wake lock. Errors are mapped onto the listener's codes once
 * per player.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.ui.fragment.ControlFragmentFactory;
import com.velvenia.easyalarm.alarmplay.ui.fragment.PlayerControlFragment;
import com.velvenia.easyalarm.alarmplay.ui.view.AlarmPlaybackLayout;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;

public abstract class VideoAlarmPlayer extends BaseAlarmPlayer implements PlaybackListener {

	protected BaseMediaFragment player;
	protected PlayerControlFragment controlFragment;
	protected AlarmPlaybackLayout playbackLayout;
	/**
	 * Holds the setting as read at the last enforceLandscape call.
	 */
	private boolean forceLandscape = false;
	
	protected VideoAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	protected void showFragments() {
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		FragmentTransaction trans = fragmentMgr.beginTransaction();
		
		player = createPlayer();
		trans.replace(R.id.alarm_play_content_frame, player, "PLAYER");

		controlFragment = ControlFragmentFactory.create(errorListener, playbackMode);
		// 0 keeps the controls visible
		if (EasyAlarmSetting.getAlwaysShowControl(activity)) {
			controlFragment.setMode(0);
		} else {
			controlFragment.setMode(1);
		}
		trans.replace(R.id.alarm_play_control_frame, controlFragment, "CONTROL");			
		// Guards the commit, and a commit that throws because the activity state is saved is only
		// logged.
		if (!trans.isEmpty()) {
			try {
				trans.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	private void enforceLandscape() {
		forceLandscape = EasyAlarmSetting.getForceVideoStartLandscape(activity);
		if (forceLandscape) {
			Configuration config = activity.getResources().getConfiguration();
			// Landscape is requested only when the screen is not already landscape, so a landscape
			// screen is left as it is.
			if (config != null && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
	
	@Override
	public void stop() {
		if (player != null) {
			player.stopPlayback();
			player.release();
		}
		super.stop();
	}	
	
	@Override
	public boolean handleBackPress() {
		
		return true;
	}
	
	@Override
	public void onPause() {
		
	}
	
	/**
	 * Unlike MediaAlarmPlayer, no background is reapplied when the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		//noop
	}
	
	@Override
	public void setProgress(int progress) {
		if (controlFragment != null) {
			controlFragment.setProgress(progress);
		}
	}	
	
	protected abstract BaseMediaFragment createPlayer();
	
	@Override
	public void removeWaitFragment() {
		super.removeWaitFragment();
		// The cast requires the view with this id to be an AlarmPlaybackLayout, and a missing view
		// is skipped.
		playbackLayout = (AlarmPlaybackLayout) activity.findViewById(R.id.alarm_play_layout);
		if (playbackLayout != null) {
			playbackLayout.setBackgroundColor(Color.BLACK);
		}	
		enforceLandscape();
		showFragments();
	}
		
	@Override
	public void onMediaChanged(Media media) {
		
	}

	@Override
	public void onPrepared() {
		
	}

	/**
	 * Cause 0 stays 0 (IO) and any other becomes 2 (OTHER). After the first error or timeout,
	 * later ones are ignored.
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
	 * Cancels the timeout armed when the wait fragment was removed, so a started video is reported
	 * as timed out only if buffering rearms the timer.
	 */
	@Override
	public void onPlaybackStarted() {
		cancelTimeout();
		releaseWakeLock();
	}

	@Override
	public void onCompletion() {
		
	}

	@Override
	public void onBufferingStarted() {
		scheduleTimeout();
	}

	@Override
	public void onBufferingEnded() {
		cancelTimeout();
	}
}
