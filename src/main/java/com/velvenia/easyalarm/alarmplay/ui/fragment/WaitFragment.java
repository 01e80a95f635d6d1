/*
 * Inflates a fixed wait layout and keeps no state; a PlayerEventListener's removeWaitFragment
 * takes it away.
 */
package com.velvenia.easyalarm.alarmplay.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.easyalarm.R;

/**
 * Shown while a player waits for the network.
 */
public class WaitFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_alarm_wait, container, false);
	}
}
