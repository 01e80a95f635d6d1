/*
 * A RelativeLayout subclass, inflated from XML, that fills its own child text views from a
 * VideoEA.
 */
package com.velvenia.easyalarm.videopicker.common.UI.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

/**
 * A video row (layout list_item_video): title, channel and duration, and the "video_thumb" image,
 * which the user of the row loads.
 */
public class VideoListItemView extends RelativeLayout {

	/**
	 * The two-argument constructor is the one layout inflation calls, so this view can be the root
	 * of list_item_video.
	 */
	public VideoListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up the children on every call, so it works the same on a fresh row and a recycled one.
	 */
	public void setVideo(VideoEA video) {
		((TextView) findViewById(R.id.title)).setText(video.getTitle());
		((TextView) findViewById(R.id.channel)).setText(video.getChannelTitle());
		((TextView) findViewById(R.id.duration)).setText(video.getDurationText(getContext()));
	}
}
