/*
 * Builds a one-button alert from string resources; with no state or arguments, newInstance just
 * returns a new fragment.
 */
package com.velvenia.easyalarm.videopicker.common.UI.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velvenia.easyalarm.R;

/**
 * Tells the user that the YouTube app is missing, so YouTube alarms play in the app's own player.
 */
public class WarningDialogFragment extends DialogFragment {

	public static WarningDialogFragment newInstance() {
		return new WarningDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// OK has no listener, so tapping it only dismisses; after recreation the fragment rebuilds
		// the same dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.youtube_warning_title)
				.setMessage(R.string.youtube_warning_message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
