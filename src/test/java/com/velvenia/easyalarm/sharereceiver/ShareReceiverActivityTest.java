/*
 * Shares a text with ShareReceiverActivity and follows where it leads. share builds an ACTION_SEND
 * plain-text intent, with EXTRA_TEXT when given, and runs the activity to resumed. A usable link
 * opens the alarm list fragment tagged "LIST", whose rows start ModifyAlarmActivity for a result
 * that finishes the share. Unusable text ends in a toast and finishing. Deezer links first need a
 * sign-in through LoginActivity. Alarms go through AlarmRepository with the test's application
 * context.
 */
package com.velvenia.easyalarm.sharereceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarm.ui.activity.ModifyAlarmActivity;
import com.velvenia.easyalarm.alarm.ui.fragment.AlarmListFragment;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.deezer.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiverActivityTest {

  private static final String YOUTUBE = "Watch on YouTube - https://youtu.be/dQw4w9WgXcQ";

  private final Context context = RuntimeEnvironment.getApplication();

  private static ShareReceiverActivity share(final String text) {
    final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
    // Null text leaves the extra out altogether, which is how the missing-text case is built.
    if (text != null) {
      intent.putExtra(Intent.EXTRA_TEXT, text);
    }
    return Robolectric.buildActivity(ShareReceiverActivity.class, intent).setup().get();
  }

  @Test
  public void sharedYoutubeLinkGoesIntoTheTappedAlarm() {
    final Alarm alarm = new Alarm(-1, "Morning", null);
    // saveAlarm gives the object its id, replacing -1, and that id is used later to read the alarm
    // back.
    AlarmRepository.saveAlarm(alarm, this.context);
    final ShareReceiverActivity share = share(YOUTUBE);

    final ListView list = ((AlarmListFragment) share.getSupportFragmentManager()
        .findFragmentByTag("LIST")).getListView();
    list.performItemClick(null, 0, 0);
    final IntentForResult edit = shadowOf(share).getNextStartedActivityForResult();
    // The request code of the alarm edit; its intent is handed to a real ModifyAlarmActivity
    // below, so the edit runs as the app would run it.
    assertEquals(852, edit.requestCode);

    final ModifyAlarmActivity modify =
        Robolectric.buildActivity(ModifyAlarmActivity.class, edit.intent).setup().get();
    ((EditText) modify.findViewById(R.id.modify_alarm_label)).setText("Rick");
    modify.findViewById(R.id.modify_alarm_save).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    // The edit's result is fed back by hand; on RESULT_OK the share finishes.
    shadowOf(share).receiveResult(edit.intent, Activity.RESULT_OK, null);
    assertTrue(share.isFinishing());

    final Alarm stored = AlarmRepository.getAlarm(alarm.getId(), this.context);
    assertEquals("Rick", stored.getLabel());
    // The link is kept as media of kind 2 holding only the video id. A single stored alarm shows
    // the edit changed the tapped alarm rather than adding one.
    assertEquals(2, stored.getMedia().getKind());
    assertEquals("dQw4w9WgXcQ", stored.getMedia().getUri().toString());
    assertEquals(1, AlarmRepository.getAlarms(this.context).size());
  }

  @Test
  public void newAlarmIsOfferedWithOrWithoutStoredAlarms() {
    final ShareReceiverActivity empty = share(YOUTUBE);
    // With no stored alarms the add button is hidden and the list's one row is its add view;
    // tapping that row asks for a new alarm, sent as ID -1.
    assertEquals(View.GONE, empty.findViewById(R.id.add_alarm).getVisibility());
    // The list's only row is then its add view.
    final ListView list = ((AlarmListFragment) empty.getSupportFragmentManager()
        .findFragmentByTag("LIST")).getListView();
    assertEquals(1, list.getCount());
    list.performItemClick(null, 0, 0);
    assertEquals(-1L, shadowOf(empty).getNextStartedActivityForResult().intent
        .getLongExtra("ID", 0));

    AlarmRepository.saveAlarm(new Alarm(-1, "Morning", null), this.context);
    final ShareReceiverActivity some = share(YOUTUBE);
    // With alarms stored, the separate add image starts the same new-alarm edit.
    some.findViewById(R.id.share_add_image).performClick();
    assertEquals(-1L, shadowOf(some).getNextStartedActivityForResult().intent
        .getLongExtra("ID", 0));
  }

  @Test
  public void unknownOrMissingTextShowsAToastAndCloses() {
    // Plain words, an unsupported site, a Deezer link of a kind that is not taken (an artist) and
    // no text at all must each finish during setup with the same toast.
    final String[] texts = {"just words", "https://vimeo.com/76979871",
        "https://www.deezer.com/artist/27", null};
    for (final String text : texts) {
      // Cleared so the toast checked is this share's own, not one left from the previous turn of
      // the loop.
      ShadowToast.reset();
      assertTrue(text, share(text).isFinishing());
      assertEquals(this.context.getString(R.string.activity_share_unknown_type),
          ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void youtubeWarningShowsOnceAndOnlyForYoutube() {
    final ShareReceiverActivity dailymotion = share("https://dai.ly/x2abc3d");
    assertFalse(dailymotion.isFinishing());
    assertNull(dailymotion.getSupportFragmentManager().findFragmentByTag("warning"));
    // The first YouTube share shows the "warning" fragment and a later share in a new activity
    // does not, so the shown-once state outlives the activity instance; the Dailymotion link above
    // is accepted without it.
    assertNotNull(share(YOUTUBE).getSupportFragmentManager().findFragmentByTag("warning"));
    assertNull(share(YOUTUBE).getSupportFragmentManager().findFragmentByTag("warning"));
  }

  @Test
  public void deezerShareSignsInFirstAndClosesWhenSignInFails() {
    final ShareReceiverActivity share = share("https://www.deezer.com/album/302127");
    // Without a sign-in, a Deezer share first starts LoginActivity for a result with request code
    // 258, and a cancelled sign-in closes the share.
    final IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
    assertEquals(258, login.requestCode);
    shadowOf(share).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
    assertTrue(share.isFinishing());

    final LoginActivity loginActivity =
        Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());

    // Signed in: the next Deezer share goes straight to the alarm list.
    final ShareReceiverActivity again = share("https://www.deezer.com/track/3135556");
    assertNull(shadowOf(again).getNextStartedActivityForResult());
    assertFalse(again.isFinishing());
  }
}
