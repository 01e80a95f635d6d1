/*
 * Passes its arguments straight to SimpleCursorAdapter, which binds each row by copying the cursor
 * columns named in from into the views whose ids are in to, pair by pair.
 */
package com.velvenia.easyalarm.videopicker.common.UI.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;

/**
 * The search suggestions of a SearchView, one text row each.
 */
public class SuggestionAdapter extends SimpleCursorAdapter {

	/**
	 * @param searchView the view showing the suggestions; its listener fills in a chosen one
	 */
	public SuggestionAdapter(Context context, SearchView searchView, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
