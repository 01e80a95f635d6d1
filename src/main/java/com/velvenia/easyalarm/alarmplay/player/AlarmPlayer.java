package com.velvenia.easyalarm.alarmplay.player;

import android.content.res.Configuration;

/**
 * Abstraction to play back different media in response to some alarm event.
 */
public interface AlarmPlayer {

	/**
	 * Start playing some content that is triggered by an alarm event.
	 */
	public void start();

	/**
	 * Order the player to clean-up playing resources.
	 */
	public void stop();

	/**
	 * Handle a press to the device back button.
	 * 
	 * @return <code>true</code> if the press should be consumed, otherwise
	 *         <code>false</code>
	 */
	public boolean handleBackPress();
	
	/**
	 * Players that have nothing to pause leave this empty.
	 */
	public void onPause();
	
	public void onConfigurationChanged(Configuration configuration);
	
	/**
	 * Players with a control fragment pass this on to it. Before the controls exist, the call does
	 * nothing.
	 */
	public void setProgress(int progress);
}
