/*
 * Base for list pages that keeps the list's adapter across view re-creation. The adapter lives in
 * a field, so it can be set before the view exists or outlive a destroyed view, and onViewCreated
 * attaches it again. Row taps are narrowed to AbsListView for subclasses.
 */
package com.velvenia.easyalarm.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;

/**
 * A list page: its layout holds the AbsListView "list" with the "empty" view inside "content", and
 * a "progress" view shown instead of "content" while loading. Loading shows first; setting the
 * adapter shows the content. A tap on the empty view reloads.
 */
public abstract class BaseListFragment extends Fragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	protected ImageFetcher imageFetcher;
	protected int thumbnailWidth;
	protected int thumbnailHeight;

	private AbsListView listView;
	/**
	 * Outlives the view; onViewCreated puts it back on the freshly inflated list.
	 */
	private ListAdapter adapter;
	/**
	 * Starts false, so a new page shows progress until setAdapter or the subclass shows the
	 * content.
	 */
	private boolean contentShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the detail base, the size comes from fixed dimension resources, and it must be
		// known before the fetcher is built.
		thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.picker_thumbnail_width);
		thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.picker_thumbnail_height);
		imageFetcher = new ImageFetcher(thumbnailWidth, thumbnailHeight);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (AbsListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// With no adapter or an empty one, the list shows the empty view, which also serves as the
		// reload button through onClick.
		listView.setEmptyView(view.findViewById(R.id.empty));
		view.findViewById(R.id.empty).setOnClickListener(this);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		setContentShown(contentShown);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference lets setAdapter skip the list while no view exists; only the
		// adapter field is kept for the next view.
		listView = null;
	}

	protected ImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	/**
	 * Shows the content, or the progress view instead. Kept for the view when there is none yet.
	 */
	protected void setContentShown(boolean shown) {
		contentShown = shown;
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.progress).setVisibility(shown ? View.GONE : View.VISIBLE);
			view.findViewById(R.id.content).setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		// Any adapter, even an empty one or null, switches from progress to content.
		setContentShown(true);
	}

	/**
	 * @return the adapter given to setAdapter, not a header wrapper of the list
	 */
	protected ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @return the list, or null while there is no view
	 */
	protected AbsListView getAbsListView() {
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because this listener is only registered on the AbsListView found in
		// onViewCreated.
		onItemClick((AbsListView) parent, view, position, id);
	}

	public abstract void onItemClick(AbsListView parent, View view, int position, long id);

	/**
	 * The empty view was tapped.
	 */
	@Override
	public void onClick(View view) {
		reload();
	}

	/**
	 * Loads the list again.
	 */
	protected abstract void reload();
}
