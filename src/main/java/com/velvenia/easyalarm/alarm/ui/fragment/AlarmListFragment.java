/*
 * Shows a list built once, in onActivityCreated, from the alarms and the optional AddAlarmView.
 * onListItemClick maps a position back to the alarms list: positions below its size are alarms,
 * and the footer row comes after them. The listener must be set before the user can tap.
 */
package com.velvenia.easyalarm.alarm.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarm.ui.view.AddAlarmView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the alarms by label. A tap on one hands it to the listener; the AddAlarmView, when there
 * is one, ends the list and asks the listener for a new alarm.
 */
public class AlarmListFragment extends ListFragment {

  private AlarmListListener listener;

  private AddAlarmView addAlarmView;

  /**
   * Starts empty so that onActivityCreated works before setAlarms; setAlarms must not pass null.
   */
  private List<Alarm> alarms = new ArrayList<Alarm>();

  public static AlarmListFragment newInstance(final AlarmListListener listener,
      final AddAlarmView addAlarmView) {
    final AlarmListFragment fragment = new AlarmListFragment();
    fragment.listener = listener;
    fragment.addAlarmView = addAlarmView;
    return fragment;
  }

  public void setListener(final AlarmListListener listener) {
    this.listener = listener;
  }

  /**
   * May be called before the list exists; the alarms are shown once it does.
   */
  public void setAlarms(final List<Alarm> alarms) {
    // Labels are built only in onActivityCreated, so a later call changes which alarm a tap opens
    // but not the labels shown.
    this.alarms = alarms;
  }

  public void setAddAlarmView(final AddAlarmView addAlarmView) {
    this.addAlarmView = addAlarmView;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // With no alarm and no add view from the host, the list itself offers to add one.
    if (this.addAlarmView == null && this.alarms.isEmpty()) {
      this.addAlarmView = new AddAlarmView(getActivity());
    }
    if (this.addAlarmView != null) {
      // Added before setListAdapter, since older ListViews accept footers only before an adapter
      // is set.
      getListView().addFooterView(this.addAlarmView);
    }

    final List<String> labels = new ArrayList<String>();
    for (final Alarm alarm : this.alarms) {
      // A null or empty label shows the placeholder string.
      labels.add(TextUtils.isEmpty(alarm.getLabel()) ? getString(R.string.alarm_list_no_label)
          : alarm.getLabel());
    }
    setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
        labels));
  }

  @Override
  public void onListItemClick(final ListView l, final View v, final int position, final long id) {
    // The footer follows the alarms, so with 2 alarms positions 0 and 1 open them and position 2
    // is the add row.
    if (position < this.alarms.size()) {
      this.listener.openModifyAlarm(this.alarms.get(position));
    } else {
      this.listener.onAddAlarmClicked();
    }
  }
}
