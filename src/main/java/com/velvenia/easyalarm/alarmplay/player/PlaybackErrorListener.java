package com.velvenia.easyalarm.alarmplay.player;

/**
 * Callback to receive error information from the playback.
 */
public interface PlaybackErrorListener {

	/**
	 * List of playback error codes in textual form
	 */
	public static final String[] errorNames = {
		"IO", "TIME_OUT", "OTHER"
	};

	/**
	 * Error callback.
	 * 
	 * @param cause
	 *            error cause, an index into {@link #errorNames}
	 */
	public void onError(int cause);

	public void onReady();

	public void onCancel();
}
