/*
 * Called with the text exactly as typed, without trimming.
 */
package com.velvenia.easyalarm.videopicker.common.UI.dialog;

/**
 * Receives the query typed in a QueryInputDialog.
 */
public interface QueryListener {

	void onQueryEntered(String query);
}
