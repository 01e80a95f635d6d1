package com.velvenia.easyalarm.media.playback;

import android.net.Uri;
import android.view.SurfaceHolder;

import com.velvenia.easyalarm.media.Media;

/**
 * An interface implemented by classes that play media. Use of this
 * interface enables agnostic wrapping of different implementations
 * behind the same simple interface.
 * 
 */
public interface PlaybackEngine {

	/**
	 * Sets the {@link PlaybackListener} that receives callbacks regarding
	 * the progress of the playback engine.
	 * 
	 * @param listener
	 *            a {@link PlaybackListener} that will receive callbacks
	 */
	public void setListener(PlaybackListener listener);

	/**
	 * Sets the {@link Media} that will be used for playback.
	 * 
	 * @param media
	 *            a {@link Media} instance representing the content that
	 *            will be played.
	 */
	public void setMedia(Media media);

	/**
	 * Sets the {@link Uri} that represents the content that the engine
	 * will use.
	 * 
	 * @param uri
	 *            the {@link Uri} with which this engine will begin work.
	 */
	public void setUri(Uri uri);

	/**
	 * Stops playback.
	 */
	public void stop();

	/**
	 * Pauses playback without releasing resources.
	 */
	public void pause();

	/**
	 * Starts or resumes playback of the media content specified in
	 * {@link #setMedia}/{@link #setUri}.
	 */
	public void play();

	/**
	 * Stops and releases the player and any held resources.
	 */
	public void release();

	/**
	 * @return true if the platform player is currently playing, false
	 *         otherwise
	 */
	public boolean isPlaying();

	/**
	 * @return the width of the video, as known by the player
	 */
	public int getVideoWidth();

	/**
	 * @return the height of the video, as known by the player
	 */
	public int getVideoHeight();

	/**
	 * Sets the {@link SurfaceHolder} that will render the video content.
	 * 
	 * @param holder
	 *            a surface holder to which video will be drawn (Surface
	 *            View holder)
	 */
	public void setDisplay(final SurfaceHolder holder);

}
