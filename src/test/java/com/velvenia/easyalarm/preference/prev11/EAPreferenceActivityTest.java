/*
 * Drives the legacy preference screen the way a user would. tap opens a preference's dialog from
 * its list row, drag and click act on the seek bar and the dialog buttons, and prefs and row read
 * back what was stored and what is shown. JUnit creates a new instance of the class for each test,
 * so controller builds a fresh activity every time.
 */
package com.velvenia.easyalarm.preference.prev11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.service.FrontService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EAPreferenceActivityTest {

    private final ActivityController<EAPreferenceActivity> controller =
            Robolectric.buildActivity(EAPreferenceActivity.class).setup();
    private final EAPreferenceActivity activity = controller.get();
    private final SharedPreferences prefs =
            activity.getSharedPreferences("default", Context.MODE_MULTI_PROCESS);

    /** Taps the row of the key and gives the dialog it opens. */
    private AlertDialog tap(String key) {
        ListView list = activity.getListView();
        int position = position(list, key);
        // getChildAt takes a view index, which equals the adapter position only while the list
        // sits unscrolled at its top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int position(ListView list, String key) {
        int position = 0;
        // Compares by identity with the Preference object, and the loop has no bound, so the key
        // must be on the screen.
        while (list.getItemAtPosition(position) != activity.findPreference(key)) {
            position++;
        }
        return position;
    }

    private String row(String key) {
        ListView list = activity.getListView();
        return ((TextView) list.getChildAt(position(list, key)).findViewById(R.id.preference_text))
                .getText().toString();
    }

    /** What a finger does: the bar moves, then its listener hears of a user move. */
    private static void drag(SeekBar bar, int progress) {
        // setProgress alone reports fromUser as false; the second call reports the same progress
        // as a user move.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmDurationIsStoredAndShownInItsRow() {
        AlertDialog dialog = tap("pref_key_alarm_duration");
        SeekBar bar = dialog.findViewById(R.id.preference_seek_bar);
        // 1..10 min runs as 0..9 on the bar; the default 5 min is progress 4.
        assertEquals(9, bar.getMax());
        assertEquals(4, bar.getProgress());

        drag(bar, 7);
        // Progress 7 is shown as 8 min, one more than the bar's value.
        assertEquals("8 min", ((TextView) dialog.findViewById(R.id.preference_seek_bar_text)).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // The value is stored as a string of minutes, not as the bar's progress.
        assertEquals("8", prefs.getString("pref_key_alarm_duration", null));
        assertEquals("8 min", row("pref_key_alarm_duration"));
    }

    @Test
    public void volumeSnapsToItsStepAndCancelStoresNothing() {
        AlertDialog dialog = tap("pref_key_volume_max");
        SeekBar bar = dialog.findViewById(R.id.preference_seek_bar);

        drag(bar, 37);
        // 37 snaps to 35, and the label reads 45 %, ten above the bar's value.
        assertEquals(35, bar.getProgress());
        assertEquals("45 %", ((TextView) dialog.findViewById(R.id.preference_seek_bar_text)).getText());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);

        // Cancel leaves the key unset, so the row shows the default 75%, written without the space
        // the dialog uses.
        assertFalse(prefs.contains("pref_key_volume_max"));
        assertEquals("75%", row("pref_key_volume_max"));
    }

    @Test
    public void aSilentRingtonePickIsStoredAsEmptyAndNamed() {
        tap("pref_key_default_ringtone");
        // Tapping the ringtone row starts the system picker for a result instead of opening a
        // dialog.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());

        // The picker answers silence with no picked uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        // An OK result with no picked uri is stored as an empty string, which the summary shows as
        // Silent.
        assertEquals("", prefs.getString("pref_key_default_ringtone", null));
        assertEquals("Silent", activity.findPreference("pref_key_default_ringtone").getSummary());
    }

    @Test
    public void leavingTheScreenStartsFrontService() {
        // Taking the activity through pause, stop and destroy is what starts the service.
        controller.pause().stop().destroy();

        assertEquals(FrontService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
