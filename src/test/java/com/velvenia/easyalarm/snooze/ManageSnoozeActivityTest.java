/*
 * Checks the snooze screen and its helpers. ManageSnoozeActivity gets its snoozes as the
 * parcelable list extra "SNOOZES", lists them in that order and counts down to the soonest one.
 * Snooze.findNextSnooze, SnoozeListItemView.bind and TimeUtils are tested on their own. Snoozes
 * refer to alarms by id, so store saves a real alarm first to give each row a label.
 */
package com.velvenia.easyalarm.snooze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.snooze.activity.ManageSnoozeActivity;
import com.velvenia.easyalarm.snooze.ui.SnoozeListItemView;
import com.velvenia.easyalarm.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManageSnoozeActivityTest {

  private static final long MINUTE = 60000L;

  private final Context context = RuntimeEnvironment.getApplication();

  private long store(final String label) {
    final Alarm alarm = new Alarm(-1, label, null);
    AlarmRepository.saveAlarm(alarm, context);
    return alarm.getId();
  }

  private static String text(final View view, final int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static String text(final Activity activity, final int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void listsSnoozesCountsDownToTheNextAndDeletesOne() throws Exception {
    final long now = System.currentTimeMillis();
    // Snooze takes the alarm id, the due time and the repetition number. The 30 extra seconds keep
    // the whole minutes at 190 and 80 while the test runs: 80 min 30 s shows "1:20" and 190 min 30
    // s shows "3:10".
    final ArrayList<Snooze> snoozes = new ArrayList<>(Arrays.asList(
        new Snooze(store("Nap"), now + 190 * MINUTE + 30000, 2),
        new Snooze(store("Morning"), now + 80 * MINUTE + 30000, 1)));
    final Intent intent = new Intent(context, ManageSnoozeActivity.class)
        .putParcelableArrayListExtra("SNOOZES", snoozes);
    final ActivityController<ManageSnoozeActivity> controller =
        Robolectric.buildActivity(ManageSnoozeActivity.class, intent).setup();
    // A rotation keeps the list and the countdown.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    final ManageSnoozeActivity activity = controller.get();

    final ListView list = (ListView) activity.findViewById(android.R.id.list);
    // Rows keep the extra's order, Nap first, while the countdown starts at the soonest snooze,
    // Morning.
    assertEquals(2, list.getChildCount());
    assertEquals("Nap", text(list.getChildAt(0), R.id.snooze_list_label_alarm));
    assertEquals("Repetition 2", text(list.getChildAt(0), R.id.snooze_list_repetition));
    assertEquals("Morning", text(list.getChildAt(1), R.id.snooze_list_label_alarm));
    assertEquals("1:20", text(activity, R.id.snooze_remaining));
    // A tapped row shows its own countdown.
    list.performItemClick(list.getChildAt(0), 0, 0);
    assertEquals("3:10", text(activity, R.id.snooze_remaining));
    list.performItemClick(list.getChildAt(1), 1, 0);
    assertEquals("1:20", text(activity, R.id.snooze_remaining));

    list.getChildAt(1).findViewById(R.id.snooze_list_del).performClick();
    // The countdown moves to the remaining snooze at once, but the row disappears only after the
    // looper runs the posted list update.
    assertEquals("3:10", text(activity, R.id.snooze_remaining));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, list.getChildCount());
    assertEquals("Nap", text(list.getChildAt(0), R.id.snooze_list_label_alarm));

    shadowOf(Looper.getMainLooper()).idle();
    list.getChildAt(0).findViewById(R.id.snooze_list_del).performClick();
    // No countdown to the deleted snooze comes back.
    Thread.sleep(1100);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, list.getChildCount());
    // With every snooze deleted, the countdown text falls back to "No snooze" rather than keeping
    // the last time.
    assertEquals("No snooze", text(activity, R.id.snooze_remaining));
    controller.pause().stop().destroy();
  }

  @Test
  public void findNextSnoozeDropsPassedSnoozes() {
    final long now = System.currentTimeMillis();
    final Snooze later = new Snooze(1, now + 120 * MINUTE, 1);
    final Snooze sooner = new Snooze(2, now + 60 * MINUTE, 1);
    final ArrayList<Snooze> snoozes = new ArrayList<>(Arrays.asList(
        new Snooze(3, now - MINUTE, 1), later, sooner));

    // findNextSnooze returns the soonest snooze still ahead, by identity, and removes the passed
    // one from the list it was given, leaving the rest in their order.
    assertSame(sooner, Snooze.findNextSnooze(snoozes));
    assertEquals(Arrays.asList(later, sooner), snoozes);
  }

  @Test
  public void rowOfAnAlarmThatNoLongerExistsShowsNoOtherLabel() {
    final SnoozeListItemView row = new SnoozeListItemView(context);
    // Binding a stored alarm first shows that rebinding the same view to a snooze whose alarm id
    // was never saved clears the label instead of keeping "Morning".
    row.bind(new Snooze(store("Morning"), System.currentTimeMillis(), 1));
    final Snooze orphan = new Snooze(9999, System.currentTimeMillis() + 60 * MINUTE, 3);
    row.bind(orphan);

    assertEquals("", text(row, R.id.snooze_list_label_alarm));
    assertEquals(orphan.formatTime(context), text(row, R.id.snooze_list_time));
    assertEquals("Repetition 3", text(row, R.id.snooze_list_repetition));
  }

  @Test
  public void remainingTimeSplitsIntoHoursAndMinutes() {
    final long time = System.currentTimeMillis() + 125 * MINUTE + 30000;
    // 125 min 30 s splits into 2 hours and 5 minutes, with the seconds dropped; a time already
    // passed gives 0 minutes. These calls accept a null context.
    assertEquals(2, TimeUtils.getRemainingHours(null, time));
    assertEquals(5, TimeUtils.getRemainingMinutes(null, time));
    assertEquals(0, TimeUtils.getRemainingMinutes(null, System.currentTimeMillis() - MINUTE));
  }
}
