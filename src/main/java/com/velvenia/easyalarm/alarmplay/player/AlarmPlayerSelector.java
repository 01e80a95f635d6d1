package com.velvenia.easyalarm.alarmplay.player;

import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.cache.VideoCacheManager;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

/**
 * Selects a YouTube player. The following rules are followed:
 * <ol>
 * <li>A cached local copy of the video is played when available.
 * <li>The official player when the user always wants the official layout.
 * <li>The custom player when the user forces it.
 * <li>Otherwise <strong>automatically</strong> selects the official YouTube
 * player when available, else the custom player.
 * </ol>
 * 
 */
public class AlarmPlayerSelector implements AlarmPlayer {

	private FragmentActivity activity;
	private Alarm alarm;
	private PlaybackErrorListener errorListener;
	private int playbackMode;
	private AlarmPlayer selectedPlayer;
	
	/**
	 * No player is chosen here. The choice is made in start, so calls before start do nothing.
	 */
	public static AlarmPlayerSelector create(FragmentActivity activity, Alarm alarm,
			PlaybackErrorListener errorListener, int playbackMode) {
		AlarmPlayerSelector result = new AlarmPlayerSelector();
		result.alarm = alarm;
		result.activity = activity;
		result.errorListener = errorListener;
		result.playbackMode = playbackMode;
		return result;
	}

	@Override
	public void start() {
        // The cache is opened on each start and closed before the chosen player starts.
        VideoCacheManager videoCache = new VideoCacheManager(activity);
		Media media = alarm.getMedia();
		// Only a single video (type 0) is looked up, and only when the cache setting is on. A hit changes the
		// alarm's media in place to kind 4 with the local URI, which SimpleAlarmPlayer then plays.
		if (media.getType() == 0) {
            String contentLocation = EasyAlarmSetting.getCacheVideo(activity) ?
                    videoCache.getCachedPath(media.getUri().toString()) : null;
            if (contentLocation != null) { //replace media with local media
                alarm.getMedia().setKind(4);
                alarm.getMedia().setUri(Uri.parse(contentLocation));	
                selectedPlayer = SimpleAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
            }
		}
		// Order matters: the official-layout setting wins over the force-custom setting. The
		// service check runs only when neither setting is on. A second start reuses the player
		// chosen first.
		if (selectedPlayer == null) {
			if (EasyAlarmSetting.getAlwaysUseOfficialLayout(activity)) {
				selectedPlayer = YoutubeOfficialAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
			} else if (EasyAlarmSetting.getYoutubeForceCustomPlayer(activity)) {
				selectedPlayer = YoutubeCustomAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
			} else if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity) == YouTubeInitializationResult.SUCCESS) {
				selectedPlayer = YoutubeOfficialAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
			} else {
				selectedPlayer = YoutubeCustomAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
			}
		}
        videoCache.close();
		selectedPlayer.start();
	}

	@Override
	public void stop() {
		if (selectedPlayer != null) {
			selectedPlayer.stop();
		}
	}
	
	@Override
	public boolean handleBackPress() {
		// The chosen player's answer is ignored, and the press is always consumed.
		if (selectedPlayer != null) {
			selectedPlayer.handleBackPress();
		}
		return true;
	}
	
	@Override
	public void onPause() {
		if (selectedPlayer != null) {
			selectedPlayer.onPause();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (selectedPlayer != null) {
			selectedPlayer.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void setProgress(int progress) {
		if (selectedPlayer != null) {
			selectedPlayer.setProgress(progress);
		}
	}
}
