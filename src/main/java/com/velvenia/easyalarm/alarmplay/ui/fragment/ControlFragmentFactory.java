/*
 * Builds the control fragment for a player, handing its stop on through the package-private
 * errorListener field instead of fragment arguments.
 */
package com.velvenia.easyalarm.alarmplay.ui.fragment;

import com.velvenia.easyalarm.alarmplay.player.PlaybackErrorListener;

public abstract class ControlFragmentFactory {

	/**
	 * Every playback mode gets the same controls; their stop goes to errorListener.onCancel.
	 */
	public static PlayerControlFragment create(PlaybackErrorListener errorListener, int playbackMode) {
		PlayerControlFragment fragment = new PlayerControlFragment();
		fragment.errorListener = errorListener;
		return fragment;
	}
}
