/*
 * Exercises the video picker against a local CatalogueServer loaded from the catalogue.json test
 * resource. Before each test the server starts, the app is pointed at it through the
 * "easyalarm.server" property, AsyncTask work is made to run inline and PickerActivity is built,
 * whose first search runs during setup. The picker holds a search list ("LIST"), a playlist list
 * ("PLAYLIST") and a "SELECTION" fragment whose child page shows the current choice. Save returns
 * that choice as the Media extra "MEDIA", and Play starts AlarmPlayActivity. After each action the
 * main looper is idled so loaded results reach the fragments.
 */
package com.velvenia.easyalarm.videopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import catalogue.CatalogueServer;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarm.ui.activity.ModifyAlarmActivity;
import com.velvenia.easyalarm.alarmplay.AlarmPlayActivity;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerActivity;
import com.velvenia.easyalarm.videopicker.common.UI.dialog.QueryInputDialog;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.PlaylistDetailFragment;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.RandomVideoFragment;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.SearchFragment;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.SelectionFragment;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.VideoDescriptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

  private CatalogueServer server;
  /**
   * One test replaces this with a picker built from ModifyAlarmActivity's intent, so the helpers
   * act on whichever picker is current.
   */
  private PickerActivity activity;

  @Before
  public void startCatalogue() throws Exception {
    // Port 0 lets the system pick a free port, and getAddress reports the one actually bound.
    server = CatalogueServer.start(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json"), "UTF-8"), 0);
    // Set before the activity is built, since its first search runs during setup.
    System.setProperty("easyalarm.server", server.getAddress());
    // Background work runs at once; its results still reach the main thread as messages.
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
    idle();
  }

  @After
  public void stopCatalogue() {
    // The address is cleared and the server stopped after every test, so each setup starts and
    // points at its own server.
    System.clearProperty("easyalarm.server");
    server.stop();
  }

  @Test
  public void searchChooseAVideoAndSaveIt() {
    SearchFragment search = (SearchFragment) fragment("LIST");
    assertEquals(2, list(search).getCount()); // the first search: "Music Video"
    // The query listener is called directly rather than through the SearchView, and its results
    // replace the first search.
    search.onQueryTextSubmit("rain");
    idle();
    list(search).performItemClick(null, 0, 0);
    idle();
    assertTrue(page() instanceof VideoDescriptionFragment);
    // The duration comes from the separate video details call, so it shows the page loaded more
    // than the search entry held.
    assertEquals("1:00:00", text(page(), R.id.duration)); // the video's details were loaded

    shadowOf(activity).clickMenuItem(R.id.save_video);

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Media media = result();
    // Kind 2 with type 0 is a single video, and the uri holds its id, not a link.
    assertEquals(2, media.getKind());
    assertEquals(0, media.getType());
    assertEquals("9bZkp7q19f0", media.getUri().toString());
    assertEquals("Rain Sounds", media.getTitle());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void savesAChosenPlaylistWithItsVideosShown() {
    list(fragment("PLAYLIST")).performItemClick(null, 0, 0);
    idle();
    assertTrue(page() instanceof PlaylistDetailFragment);
    // The adapter counts a header row above the playlist's videos, hence the minus one; a saved
    // playlist is type 1, with the playlist id as uri.
    assertEquals(2, ((AbsListView) page().getView().findViewById(R.id.list)).getAdapter().getCount() - 1); // minus the header

    shadowOf(activity).clickMenuItem(R.id.save_video);

    Media media = result();
    assertEquals(2, media.getKind());
    assertEquals(1, media.getType());
    assertEquals("PLwake", media.getUri().toString());
  }

  @Test
  public void savesTheRandomQueryAsType5Mode1() {
    enterQuery("music video");
    assertEquals("Morning Music Video", text(page(), R.id.title));

    shadowOf(activity).clickMenuItem(R.id.save_video);

    // A random query saves as type 5 and mode 1, with the query itself as uri and "Random: "
    // before it as title.
    Media media = result();
    assertEquals(2, media.getKind());
    assertEquals(5, media.getType());
    assertEquals(1, media.getMode());
    assertEquals("music video", media.getUri().toString());
    assertEquals("Random: music video", media.getTitle());
  }

  @Test
  public void saveOrPlayWithNothingChosenOnlyTellsSo() {
    // With nothing chosen, Save and Play only show a toast. A query that matches nothing still
    // leaves nothing chosen, so the activity neither finishes nor starts another.
    shadowOf(activity).clickMenuItem(R.id.save_video);
    assertEquals("Nothing is selected yet.", ShadowToast.getTextOfLatestToast());
    enterQuery("no such words");
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.play_video);
    assertEquals("Nothing is selected yet.", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void suggestsFromTheFourthCharacterAndFillsTheBoxWithTheChosenOne() {
    SearchFragment search = (SearchFragment) fragment("LIST");
    SearchView box = find(activity.getWindow().getDecorView(), SearchView.class);
    // Suggestions are asked for from the fourth character: "mor" leaves the box with no adapter,
    // while "morn" yields one entry. The server lowercases titles, so the chosen suggestion fills
    // the box in lowercase.
    search.onQueryTextChange("mor");
    idle();
    assertNull(box.getSuggestionsAdapter());
    search.onQueryTextChange("morn");
    idle();
    assertEquals(1, box.getSuggestionsAdapter().getCount());

    search.onSuggestionClick(0);

    assertEquals("morning music video", box.getQuery().toString());
  }

  @Test
  public void backGoesToThePreviousPageAndCancelToTheRandomOne() {
    list(fragment("LIST")).performItemClick(null, 0, 0);
    idle();
    assertTrue(page() instanceof VideoDescriptionFragment);
    // Back from the description page returns to the random page, the page shown after setup.
    activity.onBackPressed();
    idle();
    assertTrue(page() instanceof RandomVideoFragment);
    // The page shown again receives its own loads.
    enterQuery("rain");
    assertEquals("Rain Sounds", text(page(), R.id.title));

    list(fragment("PLAYLIST")).performItemClick(null, 0, 0);
    idle();
    assertTrue(page() instanceof PlaylistDetailFragment);
    // Cancel shows the random page again, and Back then returns to the playlist page as one more
    // step.
    shadowOf(activity).clickMenuItem(R.id.cancel);
    idle();
    assertTrue(page() instanceof RandomVideoFragment);
    activity.onBackPressed();
    idle();
    assertTrue(page() instanceof PlaylistDetailFragment);
    // Back rebuilt the playlist page's selection, whose menu offers Cancel.
    activity.supportInvalidateOptionsMenu();
    idle();
    assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.cancel).isVisible());
    // The first Back pops the last page and keeps the activity; the second finishes it.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void playPreviewsTheChosenMediaInTheAlarmPlayActivity() {
    list(fragment("LIST")).performItemClick(null, 0, 0);
    idle();
    // The first search row plays as type 0 and the first playlist as type 1; after Cancel, a
    // random query plays as type 5, with the query as uri.
    assertPlays(0, "dQw4w9WgXcQ");
    list(fragment("PLAYLIST")).performItemClick(null, 0, 0);
    idle();
    assertPlays(1, "PLwake");
    shadowOf(activity).clickMenuItem(R.id.cancel);
    idle();
    enterQuery("rain");
    assertPlays(5, "rain");
    assertFalse(activity.isFinishing());
  }

  private void assertPlays(int type, String uri) {
    // getNextStartedActivity takes the intent off the shadow's queue, so each call here checks a
    // new start.
    shadowOf(activity).clickMenuItem(R.id.play_video);
    Intent play = shadowOf(activity).getNextStartedActivity();
    assertEquals(AlarmPlayActivity.class.getName(), play.getComponent().getClassName());
    Media media = play.getParcelableExtra("playback");
    assertEquals(2, media.getKind());
    assertEquals(type, media.getType());
    assertEquals(uri, media.getUri().toString());
  }

  @Test
  public void modifyAlarmOpensThePickerAndStoresWhatItReturns() {
    Alarm nap = new Alarm(-1, "Nap", null);
    AlarmRepository.saveAlarm(nap, activity);
    ModifyAlarmActivity modify = Robolectric.buildActivity(ModifyAlarmActivity.class,
        new Intent(activity, ModifyAlarmActivity.class).putExtra("ID", nap.getId())).setup().get();
    assertEquals(modify.getString(R.string.activity_modify_no_media),
        ((TextView) modify.findViewById(R.id.modify_alarm_media)).getText().toString());
    // Tapping the media field starts the picker for a result, and the picker is built from that
    // very intent.
    modify.findViewById(R.id.modify_alarm_media).performClick();
    Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
    activity = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
    idle();
    enterQuery("rain");
    shadowOf(activity).clickMenuItem(R.id.save_video);

    // The picker's result code and intent are handed back to ModifyAlarmActivity, and saving there
    // writes the alarm; get(0) is the only alarm stored.
    shadowOf(modify).receiveResult(pick, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    modify.findViewById(R.id.modify_alarm_save).performClick();

    Alarm saved = AlarmRepository.getAlarms(modify).get(0);
    assertEquals(5, saved.getMedia().getType());
    assertEquals("rain", saved.getMedia().getUri().toString());
  }

  /**
   * Opens the page's query dialog, types into the EditText found by walking the dialog's views,
   * and confirms. Idling after both steps lets the dialog show and the load finish.
   */
  private void enterQuery(String query) {
    page().getView().findViewById(R.id.query).performClick();
    idle();
    QueryInputDialog dialog = (QueryInputDialog) activity.getSupportFragmentManager().findFragmentByTag("Query_input");
    AlertDialog window = (AlertDialog) dialog.getDialog();
    find(window.getWindow().getDecorView(), EditText.class).setText(query);
    window.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  private Fragment fragment(String tag) {
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  private Fragment page() {
    // The current page is whichever child of SelectionFragment sits in R.id.selection_content, so
    // it changes as pages are replaced.
    return ((SelectionFragment) fragment("SELECTION")).getChildFragmentManager().findFragmentById(R.id.selection_content);
  }

  private static AbsListView list(Fragment fragment) {
    return (AbsListView) fragment.getView().findViewById(R.id.list);
  }

  private static String text(Fragment fragment, int id) {
    return ((android.widget.TextView) fragment.getView().findViewById(id)).getText().toString();
  }

  private Media result() {
    return shadowOf(activity).getResultIntent().getParcelableExtra("MEDIA");
  }

  /**
   * Searches depth-first, parent before children, with the view itself counted; it returns the
   * first view of the type, or null when there is none.
   */
  private static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void idle() {
    // Runs the main-looper work that is due, including the results the inline background tasks
    // posted.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
