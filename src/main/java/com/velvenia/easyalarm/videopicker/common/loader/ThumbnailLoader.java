package com.velvenia.easyalarm.videopicker.common.loader;

/**
 * Loads videos and playlists of one provider. Results reach the listener on the main thread as
 * ArrayList; a failed or empty load delivers an empty list.
 */
public interface ThumbnailLoader {

	/**
	 * Sets the one listener that receives the results, replacing the previous one.
	 */
	void setListener(VideoDataListener listener);

	/**
	 * Searches videos by words; results go to onVideosLoaded.
	 */
	void loadVideos(String query);

	/**
	 * Loads the details of one video; the video goes to onVideosLoaded as the only element.
	 */
	void loadVideo(String videoId);

	/**
	 * Loads the playlists of the parameter (a channel id) or all; results go to onPlaylistsLoaded.
	 */
	void loadPlaylists();

	/**
	 * Loads the videos of a playlist; results go to onVideosLoaded.
	 */
	void loadPlaylistVideos(String playlistId);

	/**
	 * Sets the parameter of following loads: the channel whose playlists are loaded.
	 */
	void setParameter(Object data);

	/**
	 * @return the Media kind of this provider's media
	 */
	int getSource();

	/**
	 * @return the activity that plays a "playback" Media of this provider
	 */
	Class<?> getPlayerActivity();
}
