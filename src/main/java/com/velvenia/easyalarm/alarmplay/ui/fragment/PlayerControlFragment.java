package com.velvenia.easyalarm.alarmplay.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarmplay.player.PlaybackErrorListener;

/**
 * The alarm's controls: how much of the alarm has run and a stop button. Mode 0 keeps them
 * visible; mode 1 hides them 3 s after they show, and a touch shows them again. Mode and progress
 * may be set before the view exists; they are applied when it does.
 */
public class PlayerControlFragment extends Fragment implements View.OnClickListener, Runnable {

	PlaybackErrorListener errorListener;
	private int mode = 0;
	private int progress = 0;
	private View controls;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_player_control, container, false);
		view.setOnClickListener(this);
		controls = view.findViewById(R.id.alarm_play_controls);
		progressBar = (ProgressBar) view.findViewById(R.id.alarm_play_control_progress);
		view.findViewById(R.id.alarm_play_control_stop).setOnClickListener(this);
		setProgress(progress);
		setMode(mode);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		controls.removeCallbacks(this);
		controls = null;
		progressBar = null;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (controls != null) {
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
			if (errorListener != null) {
				errorListener.onCancel();
			}
		} else {
			setMode(mode);
		}
	}

	/**
	 * Hides the controls (mode 1).
	 */
	@Override
	public void run() {
		if (controls != null) {
			controls.setVisibility(View.INVISIBLE);
		}
	}
}
