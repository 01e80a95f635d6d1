/*
 * Maps the stop method setting that PlayerControlFragment reads to its display string.
 */
package com.velvenia.easyalarm.alarmplay.ui.stopmethod;

import android.content.Context;

import com.velvenia.easyalarm.R;

/**
 * Names of the ways to stop a ringing alarm. A stop method id indexes LABELS, so 0 is the
 * default one.
 */
public class StopMethodLabels {

	public static final int[] LABELS = new int[] {R.string.preference_stop_method_tap, R.string.preference_stop_method_hold};

	public static String getLabel(int id, Context context) {
		// id must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		return context.getString(LABELS[id]);
	}
}
