package com.velvenia.easyalarm.alarmplay.control;

/**
 * Told by a PlayerController when the player may be shown.
 */
public interface PlayerEventListener {

	/**
	 * Ends the wait: the wait screen goes and the player shows.
	 */
	public void removeWaitFragment();
}
