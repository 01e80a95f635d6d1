/*
 * Shows only the control fragment, with no content fragment, for media kinds the factory has no
 * other player for. Timeouts are enabled, so the wait fragment and controller come first.
 * reportTimeout is silenced, so the 40-second timer armed after the wait ends never reaches the
 * error listener.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.ui.fragment.ControlFragmentFactory;

public class ControlOnlyAlarmPlayer extends MediaAlarmPlayer {
	
	public static ControlOnlyAlarmPlayer newInstance(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		ControlOnlyAlarmPlayer player = new ControlOnlyAlarmPlayer(activity, alarm, errorListener, playbackMode);
		player.setTimeoutEnabled(true);
		return player;
	}
	
	protected ControlOnlyAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	/**
	 * Replaces the MediaAlarmPlayer version and leaves playerFragment null, so stop skips stopping
	 * playback.
	 */
	@Override
	public void showPlayer() {
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		FragmentTransaction trans = fragmentMgr.beginTransaction();
		
		controlFragment = ControlFragmentFactory.create(errorListener, playbackMode);
		// 0 keeps the controls visible
		controlFragment.setMode(0);
		trans.replace(R.id.alarm_play_control_frame, controlFragment, "control");
		
		try {
			trans.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// The background is applied after the commit here, the reverse of
		// MediaAlarmPlayer.showPlayer.
		applyBackground();
	}
	
	@Override
	protected void reportTimeout() {
		//this class does not report timeouts
	}

}
