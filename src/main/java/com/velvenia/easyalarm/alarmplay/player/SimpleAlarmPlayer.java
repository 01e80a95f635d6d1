/*
 * Plays the alarm's media through a VideoPlayerFragment backed by a LocalMediaController. It never
 * enables a timeout, so no wait fragment is shown. The factory uses it for kind 4, and
 * AlarmPlayerSelector uses it after switching the media to a cached local file.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.fragment.VideoPlayerFragment;
import com.velvenia.easyalarm.media.playback.control.LocalMediaController;

public class SimpleAlarmPlayer extends VideoAlarmPlayer {

	public static SimpleAlarmPlayer create(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		return new SimpleAlarmPlayer(activity, alarm, errorListener, playbackMode);
	}

	public SimpleAlarmPlayer(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	@Override
	protected BaseMediaFragment createPlayer() {
		return VideoPlayerFragment.newInstance(alarm.getMedia(),
			new LocalMediaController(null, null), this);
	}
}
