package com.velvenia.easyalarm.media.playback;

import com.velvenia.easyalarm.media.Media;

/**
 * Implementing classes must specify how to handle various callbacks
 * regarding the state of the playback engine.
 */
public interface PlaybackListener {

	/**
	 * Used to notify listeners that new media (specifically the data in
	 * the provided media file) has been changed (a new file has been bound
	 * to the currently displayed Media object).
	 * 
	 * @param media
	 *            a {@link Media} instance that has be altered.
	 */
	public void onMediaChanged(Media media);

	/**
	 * Invoked when the media has been prepared. Also useful as a signal to
	 * connect display surfaces for video.
	 */
	public void onPrepared();

	/**
	 * Invoked when the errorCode parameter indicates there has been an
	 * error loading or playing the currently set media.
	 * 
	 * @param errorCode
	 *            an integer describing the error, as represented by
	 *            {@link PlaybackError}
	 */
	public void onError(int errorCode);

	/**
	 * Invoked when the media playback begins.
	 */
	public void onPlaybackStarted();

	/**
	 * Invoked when playback completes.
	 */
	public void onCompletion();

	/**
	 * Invoked when the player enters a buffering state.
	 */
	public void onBufferingStarted();

	/**
	 * Invoked when the player completes buffering.
	 */
	public void onBufferingEnded();

}
