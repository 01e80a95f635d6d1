/*
 * Plays YouTube media in a fragment from YoutubePlayerFactory, in its default mode with the
 * alarm's playback mode. Unlike the other video players, it forwards back presses and pauses to
 * that fragment. Timeouts are enabled, so playback must start within 40 seconds after the wait
 * fragment goes, or a timeout is reported.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.youtube.player.YoutubePlayerFactory;

public class YoutubeOfficialAlarmPlayer extends VideoAlarmPlayer {

	public static YoutubeOfficialAlarmPlayer create(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		YoutubeOfficialAlarmPlayer player = new YoutubeOfficialAlarmPlayer(activity, alarm, errorListener, playbackMode);
		player.setTimeoutEnabled(true);
		return player;
	}
	
	protected YoutubeOfficialAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	/**
	 * The fragment's own answer is ignored, and the press is always reported as consumed.
	 */
	@Override
	public boolean handleBackPress() {
		if (player != null) {
			player.handleBackPress();
		}
		return true;
	}
	
	@Override
	public void onPause() {
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected BaseMediaFragment createPlayer() {
		return YoutubePlayerFactory.create(alarm.getMedia(), this, 
				YoutubePlayerFactory.MODE_DEFAULT, playbackMode);
	}
}
