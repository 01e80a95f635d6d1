/*
 * Base for detail pages. It sizes thumbnails and builds an image fetcher at creation, then
 * switches between progress and content. Subclasses supply the size, the empty test and the
 * reload.
 */
package com.velvenia.easyalarm.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;

/**
 * A detail page: its layout holds a "content" view and a "progress" view shown instead while
 * loading. The content shows first. The image fetcher decodes to the thumbnail size that
 * computeThumbnailSize sets. A tap on the content while it has no data reloads.
 */
public abstract class BaseDetailFragment extends Fragment implements View.OnClickListener {

	protected ImageFetcher imageFetcher;
	protected int thumbnailWidth;
	protected int thumbnailHeight;

	/**
	 * Starts true, so a page shows its content unless a subclass switches to progress, before or
	 * after the view exists.
	 */
	private boolean contentShown = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: the fetcher's constructor reads thumbnailWidth and thumbnailHeight,
		// which stay 0 until the subclass sets them.
		computeThumbnailSize();
		imageFetcher = new ImageFetcher(thumbnailWidth, thumbnailHeight);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.content).setOnClickListener(this);
		// Applies a state set before the view existed, for example setContentShown(false) called
		// from onCreate.
		setContentShown(contentShown);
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

	@Override
	public void onClick(View view) {
		// Taps on content that already has data do nothing.
		if (isDataEmpty()) {
			reload();
		}
	}

	/**
	 * Sets thumbnailWidth and thumbnailHeight; runs while attached, before the image fetcher is
	 * made.
	 */
	protected abstract void computeThumbnailSize();

	protected abstract boolean isDataEmpty();

	/**
	 * Loads the data again.
	 */
	protected abstract void reload();
}
