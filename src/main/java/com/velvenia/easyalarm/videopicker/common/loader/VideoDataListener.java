/*
 * Gets its loader through setLoader, then receives that loader's results through the callback that
 * matches the kind of data loaded.
 */
package com.velvenia.easyalarm.videopicker.common.loader;

import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.List;

/**
 * A page that loads through a ThumbnailLoader and receives its results.
 */
public interface VideoDataListener {

	/**
	 * Gives the loader to load with.
	 */
	void setLoader(ThumbnailLoader loader);

	/**
	 * Called with the results of loadVideos, loadVideo and loadPlaylistVideos.
	 */
	void onVideosLoaded(List<VideoEA> videos);

	void onChannelsLoaded(List<ChannelEA> channels);

	void onPlaylistsLoaded(List<PlaylistEA> playlists);
}
