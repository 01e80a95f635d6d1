/*
 * Drives one ringing alarm screen from start to finish. onCreate builds the Alarm, gets a player
 * for it and starts a tick on the main thread once a second. run turns the elapsed time into a
 * percentage for the player and calls onCancel at 100. onCancel is also what
 * PlayerControlFragment's stop calls on its listener. Lifecycle calls go to whichever player is
 * current, which onError may replace once with a ringtone player.
 */
package com.velvenia.easyalarm.alarmplay;

import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.player.AlarmPlayer;
import com.velvenia.easyalarm.alarmplay.player.AlarmPlayerFactory;
import com.velvenia.easyalarm.alarmplay.player.PlaybackErrorListener;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;

/**
 * Rings the alarm whose id is the extra "ID" (long), or previews the Media extra "playback". The
 * player comes from AlarmPlayerFactory. The alarm ends when its duration setting has run or when
 * the user stops it. A playback error, or an id with no alarm, falls back once to the default
 * ringtone, so the alarm still sounds.
 */
public class AlarmPlayActivity extends FragmentActivity implements PlaybackErrorListener, Runnable {

	private AlarmPlayer player = null;
	private boolean fallback = false;
	private long startTime;
	private long duration;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_play);

		// The playback extra wins over ID; a preview is wrapped in a throwaway Alarm with id -1
		// and no label.
		Media playback = getIntent().getParcelableExtra("playback");
		Alarm alarm = playback != null ? new Alarm(-1, null, playback)
				: AlarmRepository.getAlarm(getIntent().getLongExtra("ID", -1), this);
		// The setting is in minutes; 5 gives 300000 ms.
		duration = EasyAlarmSetting.getAlarmDuration(this) * DateUtils.MINUTE_IN_MILLIS;
		// uptimeMillis matches the clock that Handler.postDelayed uses.
		startTime = SystemClock.uptimeMillis();
		if (alarm != null) {
			player = AlarmPlayerFactory.create(this, alarm, this, 0);
			player.start();
		} else {
			// OTHER
			onError(2);
		}
		handler.postDelayed(this, 1000);
	}

	/**
	 * Passes the share of the alarm duration that has run to the player, and ends the alarm when
	 * it is full.
	 */
	@Override
	public void run() {
		// Multiplying before dividing keeps precision: after 150000 ms of a 300000 ms alarm,
		// 150000 * 100 / 300000 gives 50.
		int progress = (int) ((SystemClock.uptimeMillis() - startTime) * 100 / duration);
		if (progress >= 100) {
			onCancel();
		} else {
			player.setProgress(progress);
			handler.postDelayed(this, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.onPause();
	}

	@Override
	public void onBackPressed() {
		// The player may consume the back press, for example to leave its own view.
		if (!player.handleBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		player.onConfigurationChanged(newConfig);
	}

	/**
	 * Plays the default ringtone (the system alarm sound when none was picked) as local audio. Its
	 * own errors are not handled again.
	 */
	@Override
	public void onError(int cause) {
		// The flag is set before stop and start, so an error the fallback player reports, even
		// during start, returns here without doing anything.
		if (!fallback) {
			fallback = true;
			if (player != null) {
				player.stop();
			}
			String ringtone = EasyAlarmSetting.getDefaultRingtone(this);
			// An empty setting means no ringtone was chosen, so the system alarm sound is used.
			Uri uri = ringtone.length() > 0 ? Uri.parse(ringtone)
					: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// The Media arguments are in the order AlarmRepository.read passes them, all left at 0
			// except the uri.
			player = AlarmPlayerFactory.create(this, new Alarm(-1, null, new Media(0, 0L, 0, uri)), this, 0);
			player.start();
		}
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onCancel() {
		// The tick is removed first so run cannot reach the stopped player after finish.
		handler.removeCallbacks(this);
		player.stop();
		finish();
	}
}
