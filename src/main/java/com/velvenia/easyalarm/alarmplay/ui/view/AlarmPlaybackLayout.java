/*
 * A FrameLayout with no behaviour of its own; the two-argument constructor lets the inflater build
 * it from XML.
 */
package com.velvenia.easyalarm.alarmplay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the alarm-play screen: the content frame with the control frame over it.
 */
public class AlarmPlaybackLayout extends FrameLayout {

	public AlarmPlaybackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
