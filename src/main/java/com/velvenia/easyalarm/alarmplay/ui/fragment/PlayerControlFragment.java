/*
 * Shows the alarm controls and reports stop to its PlaybackErrorListener. State set through
 * setMode and setProgress is kept in fields and applied again in onCreateView, because the views
 * may not exist yet. A Runnable posted on the controls view does the hiding in mode 1, and every
 * setMode call cancels it and posts it again. onDestroyView removes it and clears the views.
 */
package com.velvenia.easyalarm.alarmplay.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarmplay.player.PlaybackErrorListener;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;

/**
 * The alarm's controls: how much of the alarm has run and a stop button. Mode 0 keeps them
 * visible; mode 1 hides them 3 s after they show, and a touch shows them again. Mode and progress
 * may be set before the view exists; they are applied when it does. The stop method chosen in the
 * settings decides whether a tap (0) or a long press (1) on stop ends the alarm.
 */
public class PlayerControlFragment extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, Runnable {

	/**
	 * Package-private so ControlFragmentFactory can set it; stop does nothing while it is null.
	 */
	PlaybackErrorListener errorListener;
	private int mode = 0;
	private int progress = 0;
	private View controls;
	private ProgressBar progressBar;
	/**
	 * Read from the settings each time the view is created: 0 tap, 1 hold.
	 */
	private int stopMethod;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_player_control, container, false);
		// A touch anywhere on the screen goes to onClick's else branch, which shows the controls
		// again.
		view.setOnClickListener(this);
		controls = view.findViewById(R.id.alarm_play_controls);
		progressBar = (ProgressBar) view.findViewById(R.id.alarm_play_control_progress);
		view.findViewById(R.id.alarm_play_control_stop).setOnClickListener(this);
		view.findViewById(R.id.alarm_play_control_stop).setOnLongClickListener(this);
		stopMethod = EasyAlarmSetting.getStopMethod(getActivity());
		setProgress(progress);
		setMode(mode);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes a pending hide so it does not run against a view that is being destroyed.
		controls.removeCallbacks(this);
		controls = null;
		progressBar = null;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (controls != null) {
			// Every call shows the controls and cancels a pending hide, and mode 1 posts a new
			// one. A touch 2 s after showing therefore moves the hide from 3 s to 5 s.
			controls.setVisibility(View.VISIBLE);
			controls.removeCallbacks(this);
			if (mode == 1) {
				controls.postDelayed(this, 3000);
			}
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.alarm_play_control_stop) {
			if (stopMethod == 0) {
				stop();
			}
		} else {
			setMode(mode);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (stopMethod == 1) {
			stop();
			// Returning true consumes the press so no click follows. Returning false lets the
			// release count as a click, so with tap the stop still ends the alarm after a long
			// press.
			return true;
		}
		return false;
	}

	private void stop() {
		if (errorListener != null) {
			errorListener.onCancel();
		}
	}

	/**
	 * Hides the controls (mode 1).
	 */
	@Override
	public void run() {
		if (controls != null) {
			// INVISIBLE keeps the layout space, so nothing under the controls moves.
			controls.setVisibility(View.INVISIBLE);
		}
	}
}
