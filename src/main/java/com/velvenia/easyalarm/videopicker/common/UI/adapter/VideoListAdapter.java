/*
 * Binds a shared list of VideoEA to VideoListItemView rows. The row view fills its own texts, and
 * the adapter starts the thumbnail load for the row's image.
 */
package com.velvenia.easyalarm.videopicker.common.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;
import com.velvenia.easyalarm.videopicker.common.UI.view.VideoListItemView;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.ArrayList;
import java.util.List;

/**
 * Video rows with their thumbnails. Item ids are the list indexes.
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context context;
	private final ImageFetcher imageFetcher;
	/**
	 * Starts empty, so getCount works before setItems.
	 */
	private List<VideoEA> items = new ArrayList<VideoEA>();

	/**
	 * @param listener receives the rows' actions; the rows have none to report yet
	 */
	public VideoListAdapter(Context context, ListEventListener listener, ImageFetcher imageFetcher) {
		this.context = context;
		this.imageFetcher = imageFetcher;
	}

	/**
	 * Keeps the list given, so later changes to it show after notifyDataSetChanged.
	 */
	public void setItems(List<VideoEA> items) {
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
		// Position as id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the root of list_item_video to be a VideoListItemView; recycled rows come
		// from this adapter, so they are too.
		VideoListItemView row = (VideoListItemView) convertView;
		if (row == null) {
			row = (VideoListItemView) LayoutInflater.from(context).inflate(R.layout.list_item_video, parent, false);
		}
		VideoEA video = items.get(position);
		row.setVideo(video);
		// Started on every bind, recycled rows included, so each row asks for its current video's
		// thumbnail.
		imageFetcher.loadImage(video.getThumbnailUrl(), (ImageView) row.findViewById(R.id.video_thumb));
		return row;
	}
}
