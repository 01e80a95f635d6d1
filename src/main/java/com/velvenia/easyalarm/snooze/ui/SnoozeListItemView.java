package com.velvenia.easyalarm.snooze.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.snooze.Snooze;

/**
 * Represents a list item that displays the snooze time, the alarm label and the
 * repetition.
 */
public class SnoozeListItemView extends RelativeLayout {

  /**
   * The view that displays the snooze time.
   */
  private TextView timeText;

  /**
   * The view that displays the label of the alarm that the snooze is for.
   */
  private TextView alarmLabelText;
  private TextView repetitionText;

  public SnoozeListItemView(Context context) {
    super(context);
    initViews();
  }

  /**
   * Initialises the list item.
   */
  public void initViews() {
    inflate(getContext(), R.layout.list_item_snooze, this);

    timeText = (TextView) findViewById(R.id.snooze_list_time);
    alarmLabelText = (TextView) findViewById(R.id.snooze_list_label_alarm);
    repetitionText = (TextView) findViewById(R.id.snooze_list_repetition);
  }

  /**
   * Binds a snooze object to the view.
   * 
   * @param snooze The snooze object to bind to.
   */
  public void bind(Snooze snooze) {
    // Looks up the alarm by the snooze's id. If no alarm is found, the label is emptied, so a
    // recycled row never shows the label of another snooze.
    Alarm alarm = AlarmRepository.getAlarm(snooze.getId(), getContext());

    if (snooze != null) {

      if (timeText != null) {
        timeText.setText(snooze.formatTime(getContext()));
      }

      if (alarmLabelText != null) {
        alarmLabelText.setText(alarm != null ? alarm.getLabel() : "");
      }
      
      if (repetitionText != null) {
        repetitionText.setText(getContext().getString(
            R.string.activity_play_repetition)
            + " "
            + snooze.getRepetition());
      }
    }

  }
}
