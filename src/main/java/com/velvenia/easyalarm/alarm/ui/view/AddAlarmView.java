/*
 * A TextView built entirely in code, with no XML attributes, for use as a list footer.
 */
package com.velvenia.easyalarm.alarm.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velvenia.easyalarm.R;

/**
 * The list row that adds a new alarm: the add icon and its label.
 */
public class AddAlarmView extends TextView {

  public AddAlarmView(final Context context) {
    super(context);
    // 16 dp converted to pixels and truncated: at density 2.0 this is 32 px. The same value pads
    // every side and separates the icon from the text.
    final int padding = (int) (16 * getResources().getDisplayMetrics().density);
    setPadding(padding, padding, padding, padding);
    setGravity(Gravity.CENTER_VERTICAL);
    setCompoundDrawablePadding(padding);
    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_add, 0, 0, 0);
    setText(R.string.activity_share_add_alarm);
  }
}
