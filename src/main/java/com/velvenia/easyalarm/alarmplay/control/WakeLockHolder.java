/*
 * Wraps a PowerManager partial wake lock and a WifiLock under one tag. acquire takes both with no
 * timeout, so they hold until released. pause and release drop them separately, and releaseAll
 * drops both.
 */
package com.velvenia.easyalarm.alarmplay.control;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Keeps the CPU, and the Wi-Fi in the given WifiManager lock mode, awake while an alarm gets its
 * media going. The locks are not reference counted, so each release may come more than once.
 */
public class WakeLockHolder {

	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;

	public WakeLockHolder(Context context, int wifiMode) {
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EasyAlarm:alarmplay");
		// Not counted, so several acquire calls are undone by a single release.
		wakeLock.setReferenceCounted(false);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifi.createWifiLock(wifiMode, "EasyAlarm:alarmplay");
		wifiLock.setReferenceCounted(false);
	}

	public void acquire() {
		wakeLock.acquire();
		wifiLock.acquire();
	}

	/**
	 * Lets the Wi-Fi go; the CPU stays awake until release.
	 */
	public void pause() {
		wifiLock.release();
	}

	public void release() {
		wakeLock.release();
	}

	public void releaseAll() {
		// Wi-Fi is let go first, then the CPU lock.
		pause();
		release();
	}
}
