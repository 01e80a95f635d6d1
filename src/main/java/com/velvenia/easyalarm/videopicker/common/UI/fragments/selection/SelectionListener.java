package com.velvenia.easyalarm.videopicker.common.UI.fragments.selection;

import android.support.v4.app.Fragment;

/**
 * Makes the pages that a SelectionController shows, each a new page loading through the
 * selection's loader.
 */
public interface SelectionListener {

	/**
	 * @return a page for type 0, one video
	 */
	Fragment getVideoPage();

	/**
	 * @return a page for type 2, a channel
	 */
	Fragment getChannelPage();

	/**
	 * @return a page for type 1, one playlist
	 */
	Fragment getPlaylistPage();

	/**
	 * @return a page for type 3, a random video for a query
	 */
	Fragment getRandomPage();
}
