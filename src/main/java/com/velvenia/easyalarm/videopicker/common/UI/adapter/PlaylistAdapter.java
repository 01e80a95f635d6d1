/*
 * Adapts a list of PlaylistEA to reusable row views, loading each thumbnail through the shared
 * image fetcher.
 */
package com.velvenia.easyalarm.videopicker.common.UI.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist rows (layout layout_playlist): title, channel and thumbnail.
 */
public class PlaylistAdapter extends BaseAdapter {

	private final Activity activity;
	private final ImageFetcher imageFetcher;
	private List<PlaylistEA> items = new ArrayList<PlaylistEA>();

	public PlaylistAdapter(Activity activity, ImageFetcher imageFetcher) {
		this.activity = activity;
		this.imageFetcher = imageFetcher;
	}

	public void setItems(List<PlaylistEA> items) {
		// Replaces the list without notifying; the caller must call notifyDataSetChanged for the
		// rows to change.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated only when there is no recycled row; a reused row gets all three fields set
			// again below.
			row = activity.getLayoutInflater().inflate(R.layout.layout_playlist, parent, false);
		}
		PlaylistEA playlist = items.get(position);
		((TextView) row.findViewById(R.id.title)).setText(playlist.getTitle());
		((TextView) row.findViewById(R.id.channel)).setText(playlist.getChannelName());
		// Called on every bind, recycled rows included, so the fetcher always gets the row's
		// current URL.
		imageFetcher.loadImage(playlist.getThumbnailUrl(), (ImageView) row.findViewById(R.id.video_thumb));
		return row;
	}
}
