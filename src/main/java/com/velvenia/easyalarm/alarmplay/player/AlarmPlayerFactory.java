/*
 * Picks the AlarmPlayer for an alarm by the kind of its media. The activity, alarm, error listener
 * and playback mode go unchanged to the chosen player's own factory method. The result is null
 * when the activity, alarm or listener is null.
 */
package com.velvenia.easyalarm.alarmplay.player;

import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.Media;

public abstract class AlarmPlayerFactory {

	public static AlarmPlayer create(FragmentActivity activity, Alarm alarm,
									 PlaybackErrorListener errorListener, int playbackMode) {
		AlarmPlayer result = null;
		if (activity != null && alarm != null && errorListener != null) {
			Media media = alarm.getMedia();
			// Kinds 0 and 1 share MediaAlarmPlayer, and any kind outside 0 to 5, say 7, falls to
			// ControlOnlyAlarmPlayer.
			switch (media.getKind()) {
				case 0:
				case 1:
					result = MediaAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
					break;
				case 2:
					result = AlarmPlayerSelector.create(activity, alarm, errorListener, playbackMode);
					break;
				case 3:
					result = CachedVideoAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
					break;
				case 4:
					result = SimpleAlarmPlayer.create(activity, alarm, errorListener, playbackMode);
					break;
				case 5:
					result = DeezerAlarmPlayer.newInstance(activity, alarm, errorListener, playbackMode);
					break;
				default:
					result = ControlOnlyAlarmPlayer.newInstance(activity, alarm, errorListener, playbackMode);
					break;
			}
		}
		return result;
	}
}
