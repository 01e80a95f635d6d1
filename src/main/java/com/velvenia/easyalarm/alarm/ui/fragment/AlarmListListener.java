/*
 * Of these calls, AlarmListFragment makes only openModifyAlarm and onAddAlarmClicked.
 */
package com.velvenia.easyalarm.alarm.ui.fragment;

import com.velvenia.easyalarm.alarm.Alarm;

/**
 * What the host of an AlarmListFragment does when the user picks, removes or adds an alarm.
 */
public interface AlarmListListener {

  void openModifyAlarm(Alarm alarm);

  void onAlarmRemoved(Alarm alarm);

  void onAddAlarmClicked();

  void openNewAlarm();
}
