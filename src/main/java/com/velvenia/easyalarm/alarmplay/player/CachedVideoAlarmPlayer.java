package com.velvenia.easyalarm.alarmplay.player;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.cache.VideoCacheManager;
import com.velvenia.easyalarm.dailymotion.player.DailymotionPlaybackSource;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.fragment.VideoPlayerFragment;
import com.velvenia.easyalarm.media.playback.control.LocalMediaController;
import com.velvenia.easyalarm.media.playback.control.PlaybackController;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;

/**
 * Handles media kind 3. A cached local copy is played when one exists. Otherwise the video streams
 * through DailymotionPlaybackSource with the timeout enabled.
 */
public class CachedVideoAlarmPlayer extends VideoAlarmPlayer {

	private boolean usingCachedVideo = false;
	private VideoCacheManager videoCache;

	protected CachedVideoAlarmPlayer(FragmentActivity activity, Alarm alarm,
                                   	 PlaybackErrorListener errorListener, int playbackMode) {
		super(activity, alarm, errorListener, playbackMode);
	}
	
	public static CachedVideoAlarmPlayer create(FragmentActivity activity, Alarm alarm,
									 			PlaybackErrorListener errorListener, int playbackMode) {
		CachedVideoAlarmPlayer player = new CachedVideoAlarmPlayer(activity, alarm, errorListener, playbackMode);
		// The timeout and wait screen are used only when streaming. Cached local playback starts
		// directly.
		if (!player.prepareCachedVideo()) {
		    player.setTimeoutEnabled(true);
		}
		return player;
	}
	
	@Override
	public void stop() {
		// videoCache is only created for media of type 0.
		if (videoCache != null) {
			videoCache.close();
		}
		super.stop();
	}
	
	@Override
	protected BaseMediaFragment createPlayer() {
		PlaybackController controller;
		// usingCachedVideo is settled in create, before createPlayer can run.
		if (usingCachedVideo) {
			controller = new LocalMediaController(activity, null);
		} else {
		    controller = new DailymotionPlaybackSource(activity, null);         
		}
		return VideoPlayerFragment.newInstance(alarm.getMedia(), controller, this);
	}

	/**
	 * Switches the media to a cached local copy when one exists.
	 * 
	 * @return <code>true</code> if a cached copy is used
	 */
	protected boolean prepareCachedVideo() {
		Media media = alarm != null ? alarm.getMedia() : null;
		// Only a single video (type 0) is looked up, and only when the cache setting is on. A hit changes the
		// alarm's media in place: kind becomes 4 and the URI points at the local file.
		if (media != null && media.getType() == 0) {
			videoCache = new VideoCacheManager(activity);
			String contentLocation = EasyAlarmSetting.getCacheVideo(activity) ?
					videoCache.getCachedPath(media.getUri().toString()) : null;
			if (contentLocation != null) { //replace media with local media
				usingCachedVideo = true;
				media.setKind(4);
				media.setUri(Uri.parse(contentLocation));
			} 
		}
		return usingCachedVideo;
	}
	
}
