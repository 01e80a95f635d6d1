/*
 * Turns each delayed message 123 from scheduleTimeout into a reportTimeout call on the player it
 * carries.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 123) {
			if (msg.obj instanceof BaseAlarmPlayer) {
				((BaseAlarmPlayer) msg.obj).reportTimeout();
			}
		}
	}
}
