/*
 * Each controller stands for one selection type and builds its page through a SelectionListener
 * when show is called. show hands a video page the id. A playlist or channel page gets the
 * playlist object, or else its id. updateData and setSource act on whatever page is in
 * selection_content at the time.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments.selection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.PlaylistDetailFragment;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.VideoDescriptionFragment;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;

/**
 * Shows the page of one selection type (0 VIDEO, 1 PLAYLIST, 2 CHANNEL, 3 RANDOM) in the
 * selection_content container and hands it the selected data: a VideoEA or a PlaylistEA.
 */
public class SelectionController {

	private final int type;
	private final SelectionListener listener;
	/**
	 * A VideoEA, a PlaylistEA or null; setData keeps dataId matching it.
	 */
	private Object data;
	/**
	 * SelectionFactory can also set it alone, so it may be non-null while data is null; show then
	 * passes the id instead of an object.
	 */
	private String dataId;
	/**
	 * Defaults to 3, the random type.
	 */
	private int previousType = 3;

	SelectionController(int type, SelectionListener listener) {
		this.type = type;
		this.listener = listener;
	}

	public int getType() {
		return type;
	}

	public String getDataId() {
		return dataId;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
		if (data instanceof VideoEA) {
			dataId = ((VideoEA) data).getId();
		}
		else if (data instanceof PlaylistEA) {
			dataId = ((PlaylistEA) data).getId();
		}
		else {
			// Any other object, or null, clears the id, so setData(null) resets both fields.
			dataId = null;
		}
	}

	void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public int getPreviousType() {
		return previousType;
	}

	public void setPreviousType(int type) {
		previousType = type;
	}

	/**
	 * Replaces the shown page by a new page of this type holding the data. Every page gets a back
	 * stack entry, the first too, so that Back never pops the last page.
	 *
	 * @param transition 0 opens the page, 1 closes the one shown (cancel)
	 */
	public void show(FragmentManager fm, int transition) {
		Fragment page;
		if (type == 0) {
			page = listener.getVideoPage();
			// The page loads the details (views, duration) that a search result lacks.
			if (dataId != null) {
				((VideoDescriptionFragment) page).setVideoId(dataId);
			}
		}
		else if (type == 1 || type == 2) {
			page = type == 1 ? listener.getPlaylistPage() : listener.getChannelPage();
			// The full playlist is preferred, and the id is used only when no object is held; for
			// types 1 and 2, data must be a PlaylistEA for the cast.
			if (data != null) {
				((PlaylistDetailFragment) page).setPlaylist((PlaylistEA) data);
			}
			else if (dataId != null) {
				((PlaylistDetailFragment) page).setPlaylistId(dataId);
			}
		}
		else {
			page = listener.getRandomPage();
		}

		// commit is asynchronous, so findFragmentById in updateData or setSource may not see this
		// page until the transaction has run.
		fm.beginTransaction()
				.setTransition(transition == 1 ? FragmentTransaction.TRANSIT_FRAGMENT_CLOSE : FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.replace(R.id.selection_content, page)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Hands a parameter for the loads to the page shown, if it takes one.
	 */
	public void updateData(Object parameter, FragmentManager fm) {
		Fragment page = fm.findFragmentById(R.id.selection_content);
		// A null parameter, or a page that is not a PlaylistDetailFragment, is ignored.
		if (parameter != null && page instanceof PlaylistDetailFragment) {
			((PlaylistDetailFragment) page).deliverResult(parameter);
		}
	}

	/**
	 * Gives the loader to the page shown and makes the page its listener.
	 */
	public void setSource(ThumbnailLoader loader, FragmentManager fm) {
		Fragment page = fm.findFragmentById(R.id.selection_content);
		// Pages that don't implement VideoDataListener are skipped, and the loader keeps its old
		// listener.
		if (page instanceof VideoDataListener) {
			loader.setListener((VideoDataListener) page);
			((VideoDataListener) page).setLoader(loader);
		}
	}
}
