/*
 * Hosts the picker pages and wires each one to its own loader. Pages call registerFragment once
 * added, and the activity remembers a tag and a loader per page name. Video and playlist picks go
 * to the page registered as "SELECTION". Back first tries that page's own history, then rewires
 * its loader to the page shown.
 */
package com.velvenia.easyalarm.videopicker.common.UI.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.SelectionFragment;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.youtube.YoutubeLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a YouTube video, playlist or random video for an alarm: the selection page on top, the
 * search results and the playlists below. Save on a selection page returns RESULT_OK with the
 * media under "MEDIA".
 */
public class PickerActivity extends ActionBarActivity implements PickerHost {

	/**
	 * Page name to fragment tag, filled by registerFragment; getSelection depends on "SELECTION"
	 * having been registered.
	 */
	private final Map<String, String> tags = new HashMap<String, String>();
	/**
	 * Page name to that page's loader; registering a name again replaces its loader.
	 */
	private final Map<String, ThumbnailLoader> loaders = new HashMap<String, ThumbnailLoader>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picker);
	}

	/**
	 * Each page gets a loader of its own, whose listener it is.
	 */
	@Override
	public void registerFragment(String name, String tag) {
		tags.put(name, tag);
		// The fragment must already be in the manager under tag and must implement
		// VideoDataListener, since the cast and setLoader run at once.
		VideoDataListener page = (VideoDataListener) getSupportFragmentManager().findFragmentByTag(tag);
		ThumbnailLoader loader = new YoutubeLoader();
		loaders.put(name, loader);
		loader.setListener(page);
		page.setLoader(loader);
	}

	@Override
	public void onVideoSelected(VideoEA video) {
		// The first argument is the selection type, 0 for a video in SelectionController's
		// numbering.
		getSelection().showSelection(0, video, 0);
	}

	@Override
	public void onPlaylistSelected(PlaylistEA playlist) {
		// Type 1 is a single playlist.
		getSelection().showSelection(1, playlist, 0);
	}

	/**
	 * Back goes to the previous selection page first.
	 */
	@Override
	public void onBackPressed() {
		SelectionFragment selection = getSelection();
		if (selection != null && selection.goBack()) {
			// The page shown again answers the selection's loads from now on.
			loaders.get("SELECTION").setListener((VideoDataListener)
					selection.getChildFragmentManager().findFragmentById(R.id.selection_content));
		}
		else {
			super.onBackPressed();
		}
	}

	private SelectionFragment getSelection() {
		return (SelectionFragment) getSupportFragmentManager().findFragmentByTag(tags.get("SELECTION"));
	}
}
