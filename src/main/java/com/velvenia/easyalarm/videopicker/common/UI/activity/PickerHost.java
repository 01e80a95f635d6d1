package com.velvenia.easyalarm.videopicker.common.UI.activity;

import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

/**
 * The activity that holds the picker's fragments.
 */
public interface PickerHost {

	/**
	 * Records the fragment tag of a page ("LIST", "SELECTION", "PLAYLIST") and gives the page its
	 * loader.
	 */
	void registerFragment(String name, String tag);

	/**
	 * Shows the video on the selection page.
	 */
	void onVideoSelected(VideoEA video);

	/**
	 * Shows the playlist on the selection page.
	 */
	void onPlaylistSelected(PlaylistEA playlist);
}
