/*
 * Plays YouTube media in the app's own VideoPlayerFragment with a YoutubePlaybackSource.
 * AlarmPlayerSelector picks it when the custom player is forced or the official YouTube service is
 * unavailable. Timeouts are enabled, so the wait fragment and controller show first and the
 * 40-second timeout guards the start of playback.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.fragment.VideoPlayerFragment;
import com.velvenia.easyalarm.youtube.player.YoutubePlaybackSource;

/**
 * Custom YouTube alarm player.
 */
public class YoutubeCustomAlarmPlayer extends VideoAlarmPlayer {
	
	public static YoutubeCustomAlarmPlayer create(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		YoutubeCustomAlarmPlayer player = new YoutubeCustomAlarmPlayer(activity, alarm, errorListener, playbackMode);
		player.setTimeoutEnabled(true);
		return player;
	}
	
	protected YoutubeCustomAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}

	
	@Override
	protected BaseMediaFragment createPlayer() {
		return VideoPlayerFragment.newInstance(alarm.getMedia(), new YoutubePlaybackSource(activity, null), this);
	}
}
