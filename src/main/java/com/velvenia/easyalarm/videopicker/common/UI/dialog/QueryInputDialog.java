/*
 * The starting text travels in the arguments, so it survives recreation, while the listener is
 * only a field. onCreateDialog builds a fresh EditText each time, and the OK handler reads it.
 */
package com.velvenia.easyalarm.videopicker.common.UI.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.velvenia.easyalarm.R;

/**
 * Asks for search keywords, starting from the query given; OK hands the text to the listener. The
 * listener is not kept over a recreation: the owner sets it again.
 */
public class QueryInputDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private QueryListener listener;
	private EditText input;

	public static QueryInputDialog newInstance(QueryListener listener, String query) {
		QueryInputDialog dialog = new QueryInputDialog();
		// Kept in a field only; after recreation it is null until setListener is called.
		dialog.listener = listener;
		Bundle args = new Bundle();
		args.putString("QUERY", query);
		dialog.setArguments(args);
		return dialog;
	}

	public void setListener(QueryListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built anew on every creation, so the field points at the EditText of the dialog being
		// shown.
		input = new EditText(getActivity());
		input.setSingleLine(true);
		input.setText(getArguments().getString("QUERY"));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.picker_query_title)
				.setView(input)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the OK button reaches here; cancel has no listener and just closes the dialog.
		listener.onQueryEntered(input.getText().toString());
	}
}
