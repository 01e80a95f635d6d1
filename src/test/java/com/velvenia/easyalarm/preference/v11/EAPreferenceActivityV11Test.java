/*
 * Drives the v11 preference activity through Robolectric. openHeader builds the activity to
 * resumed and taps a header row. fragment and list then reach the PreferenceFragment that header
 * shows, position finds a preference's row in it, and tapRow taps that row and picks up the dialog
 * it opened. Every click is followed by idling the main looper, because fragment changes and
 * dialog results are posted rather than run at once. Stored values are read back from the
 * "default" shared preferences through the prefs field.
 */
package com.velvenia.easyalarm.preference.v11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.service.FrontService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EAPreferenceActivityV11Test {

    /**
     * This reads the same file the activity writes only if the activity also uses the name
     * "default"; every assertion on a stored value depends on that.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("default", Context.MODE_MULTI_PROCESS);

    /** Opens the header screen and taps a header, which shows its fragment. */
    private static ActivityController<EAPreferenceActivityV11> openHeader(int position) {
        ActivityController<EAPreferenceActivityV11> controller =
                Robolectric.buildActivity(EAPreferenceActivityV11.class).setup();
        tap(controller.get().getListView(), position);
        return controller;
    }

    private static PreferenceFragment fragment(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return (PreferenceFragment) fragment;
            }
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts visible children, not adapter rows, so pairing it with the adapter
        // position is right only while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity activity) {
        return fragment(activity).getView().findViewById(android.R.id.list);
    }

    /** The row of the key in the fragment's list. */
    private static int position(Activity activity, String key) {
        int position = 0;
        // Rows are matched by identity with the Preference object, so the key must belong to the
        // fragment shown now; each step looks the fragment and list up again.
        while (list(activity).getItemAtPosition(position) != fragment(activity).findPreference(key)) {
            position++;
        }
        return position;
    }

    private static AlertDialog tapRow(Activity activity, String key) {
        tap(list(activity), position(activity, key));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String row(Activity activity, String key) {
        return ((TextView) list(activity).getChildAt(position(activity, key)).findViewById(R.id.preference_text))
                .getText().toString();
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone reports fromUser as false, so the listener is called again with true
        // to act like a finger drag, the case in which the dialog rounds the value.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioHeaderStoresTheMinimumVolumeAndShowsIt() {
        Activity audio = openHeader(1).get();
        AlertDialog dialog = tapRow(audio, "pref_key_volume_min");
        SeekBar bar = dialog.findViewById(R.id.preference_seek_bar);
        // 10..100 % runs as 0..90 on the bar; the default 30 % is progress 20.
        assertEquals(90, bar.getMax());
        assertEquals(20, bar.getProgress());

        // A drag to 37 settles on 35, a multiple of five, and the label adds the 10 % offset: 35 +
        // 10 gives "45 %", stored as the String "45".
        drag(bar, 37);
        assertEquals(35, bar.getProgress());
        assertEquals("45 %", ((TextView) dialog.findViewById(R.id.preference_seek_bar_text)).getText());
        ok(dialog);

        assertEquals("45", prefs.getString("pref_key_volume_min", null));
        assertEquals("45%", row(audio, "pref_key_volume_min"));
    }

    @Test
    public void aSeekBarDialogOutlivesRecreationAndStillStores() {
        ActivityController<EAPreferenceActivityV11> controller = openHeader(2);
        tapRow(controller.get(), "pref_key_repetition_initial_duration");

        // recreate destroys the activity and builds a new one; the dialog lives on only as the
        // restored DialogFragment tagged "SNOOZE_DURATION", so it is fetched from the new
        // instance.
        Activity snooze = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) snooze.getFragmentManager()
                .findFragmentByTag("SNOOZE_DURATION")).getDialog();
        ((SeekBar) dialog.findViewById(R.id.preference_seek_bar)).setProgress(19);
        ok(dialog);

        assertEquals("20", prefs.getString("pref_key_repetition_initial_duration", null));
        assertEquals("20 min", row(snooze, "pref_key_repetition_initial_duration"));
    }

    @Test
    public void theStopMethodIsStoredAsAnIntAndNamed() {
        Activity control = openHeader(3).get();
        String key = "pref_key_control_stop_method";
        assertEquals("Tap Stop", fragment(control).findPreference(key).getSummary());

        // clickOnItem(1) chooses the second entry of the list dialog; the choice is stored as an
        // int, so getInt reads 1, and 0 is only the fallback.
        shadowOf(tapRow(control, key)).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prefs.getInt(key, 0));
        assertEquals("Hold Stop", fragment(control).findPreference(key).getSummary());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFragmentOutsideTheListIsRefused() {
        // The extra names the base PreferenceFragment class, which the activity's fragment check
        // refuses, and PreferenceActivity then throws IllegalArgumentException during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EAPreferenceActivityV11.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PreferenceFragment.class.getName());
        Robolectric.buildActivity(EAPreferenceActivityV11.class, intent).setup();
    }

    @Test
    public void leavingTheScreenStartsFrontService() {
        ActivityController<EAPreferenceActivityV11> controller =
                Robolectric.buildActivity(EAPreferenceActivityV11.class).setup();
        controller.pause().stop().destroy();

        assertEquals(FrontService.class.getName(),
                shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
    }
}
