/*
 * Watches connectivity for one activity at a time. attach either reports at once that the network
 * is up or registers this receiver. The first CONNECTIVITY_ACTION broadcast that finds the network
 * up unregisters through detach before telling the listener, so removeWaitFragment runs once per
 * attach. The caller must call detach before the activity goes away.
 */
package com.velvenia.easyalarm.alarmplay.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

/**
 * Holds a streaming player back until the device has a network connection, then calls
 * removeWaitFragment once.
 */
public class PlayerController extends BroadcastReceiver {

	private PlayerEventListener listener;
	/**
	 * Non-null exactly while the receiver is registered, so it also serves as the registered flag.
	 */
	private FragmentActivity activity = null;

	public PlayerController(PlayerEventListener listener) {
		this.listener = listener;
	}

	/**
	 * @return <code>true</code> when waiting for a connection, with a receiver registered on the
	 *         activity; <code>false</code> when already connected, after removeWaitFragment ran
	 */
	public boolean attach(FragmentActivity activity) {
		if (isConnected(activity)) {
			listener.removeWaitFragment();
			return false;
		}
		this.activity = activity;
		// Registered on the activity, so detach must be given this same activity.
		activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return true;
	}

	/**
	 * Unregisters the receiver that attach registered, if any.
	 */
	public void detach(FragmentActivity activity) {
		if (this.activity != null) {
			this.activity = null;
			activity.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts also come for disconnections and may arrive after detach; both are ignored.
		if (activity != null && isConnected(context)) {
			detach(activity);
			listener.removeWaitFragment();
		}
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null.
		return network != null && network.isConnected();
	}
}
