/*
 * Checks how YouTube and Dailymotion alarms choose their player and report look-up failures,
 * against a CatalogueServer loaded from catalogue.json whose address reaches the app through the
 * easyalarm.server system property. The class listens both as a PlaybackErrorListener and as a
 * ControllerCallback, and every callback is appended to one events list, so a test can check both
 * the kind and the order of what arrived. Settings are written before a player is built. start
 * lets AlarmPlayerFactory pick and start the player, and play also returns the fragment tagged
 * PLAYER. Look-ups run off the main thread, so tests wait with AlarmPlayActivityTest.settle before
 * reading events.
 */
package com.velvenia.easyalarm.alarmplay.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import catalogue.CatalogueServer;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.AlarmPlayActivityTest;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.VideoPlayerFragment;
import com.velvenia.easyalarm.media.playback.MediaSource;
import com.velvenia.easyalarm.media.playback.control.ControllerCallback;
import com.velvenia.easyalarm.media.playback.player.AndroidNativeMediaPlayerService;
import com.velvenia.easyalarm.youtube.player.YoutubePlaybackSource;
import com.velvenia.easyalarm.youtube.player.YoutubePlayerFragment;

import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The online video players' rules, with the catalogue server standing in for YouTube and
 * Dailymotion.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideoRulesTest implements PlaybackErrorListener, ControllerCallback {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Mixed entries: Integer error causes, strings for controller errors and source uris, and lists
   * of ids for playlists.
   */
  private final List<Object> events = new ArrayList<>();
  private CatalogueServer server;
  private FragmentActivity activity;

  @Before
  public void setUp() throws Exception {
    server = CatalogueServer.start(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json")), 0);
    // Set before any player exists, so every look-up made in a test goes to the catalogue server.
    System.setProperty("easyalarm.server", server.getAddress());
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, AndroidNativeMediaPlayerService.class),
        Robolectric.setupService(AndroidNativeMediaPlayerService.class).onBind(null));
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.setContentView(R.layout.activity_alarm_play);
  }

  @After
  public void tearDown() throws Exception {
    // Look-ups still running must not reach the public servers.
    AlarmPlayActivityTest.settle();
    System.clearProperty("easyalarm.server");
    // The server is stopped only after settle, so look-ups that were still running are answered by
    // it.
    server.stop();
  }

  private void setting(String key, boolean on) {
    // commit writes synchronously, so the player built next already reads the new value.
    app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
  }

  private AlarmPlayer start(Media media) {
    AlarmPlayer player = AlarmPlayerFactory.create(activity, new Alarm(1, "Wake", media), this, 0);
    player.start();
    // idle runs the work that start posted to the main looper without moving its clock, so no
    // timeout fires here.
    shadowOf(Looper.getMainLooper()).idle();
    return player;
  }

  /** @return the fragment that plays the media, after the player stopped */
  private Fragment play(Media media) {
    // The fragment is looked up after stop, so these tests rely on it still being registered under
    // the PLAYER tag.
    start(media).stop();
    return activity.getSupportFragmentManager().findFragmentByTag("PLAYER");
  }

  @Test
  public void aCachedCopyComesFirstThenTheOfficialLayoutThenTheForcedOrAutomaticCustomPlayer() throws Exception {
    File cache = new File(app.getFilesDir(), "video_cache");
    cache.mkdirs();
    // Cache entries are files named by the bare video id.
    new File(cache, "dQw4w9WgXcQ").createNewFile();
    new File(cache, "x2abc3d").createNewFile();
    setting("pref_key_video_cache", true);
    setting("pref_key_youtube_official_layout", true);
    Media youtube = new Media(0, 0L, 2, Uri.parse("dQw4w9WgXcQ"));
    Media dailymotion = new Media(0, 0L, 3, Uri.parse("x2abc3d"));
    // Both the cache and the official layout are on; the cached copy wins and plays in a
    // VideoPlayerFragment.
    assertTrue(play(youtube) instanceof VideoPlayerFragment);
    play(dailymotion);
    // Playing a cached id rewrites the Media it was given: both become kind 4, and the YouTube one
    // now points at the cached file's path.
    assertEquals(Arrays.asList(4, new File(cache, "dQw4w9WgXcQ").getPath(), 4),
        Arrays.asList(youtube.getKind(), youtube.getUri().toString(), dailymotion.getKind()));

    setting("pref_key_video_cache", false);
    setting("pref_key_youtube_force_custom", true);
    // A fresh Media is needed because the first one was rewritten; with the cache off and forcing
    // on, a YoutubePlayerFragment plays.
    assertTrue(play(new Media(0, 0L, 2, Uri.parse("dQw4w9WgXcQ"))) instanceof YoutubePlayerFragment);
    setting("pref_key_youtube_official_layout", false);
    setting("pref_key_youtube_force_custom", false);
    // The YouTube service is missing here.
    Media custom = new Media(0, 0L, 2, Uri.parse("dQw4w9WgXcQ"));
    // With both settings off and no YouTube service, the automatic choice is a
    // VideoPlayerFragment, and kind 2 is kept, so no cached copy was used.
    assertTrue(play(custom) instanceof VideoPlayerFragment);
    assertEquals(2, custom.getKind());
  }

  @Test
  public void aPlaylistIsQueuedAsItsVideosAndAQueryAsOneOfItsResults() throws Exception {
    YoutubePlaybackSource source = new YoutubePlaybackSource(app, this);
    // Type 1 with this id is queued as a playlist; the catalogue answers with its two videos,
    // which arrive through onPlaylistChanged.
    source.queueMedia(new Media(1, 0L, 2, Uri.parse("PLwake")));
    AlarmPlayActivityTest.settle();
    // Type 5 with free text is queued as a search, and only one of its results enters the queue.
    source.queueMedia(new Media(5, 0L, 2, Uri.parse("music video")));
    AlarmPlayActivityTest.settle();
    List<String> both = Arrays.asList("dQw4w9WgXcQ", "kJQP7kiw5Fk");
    assertEquals(both, events.get(0));
    assertEquals(1, ((List<?>) events.get(1)).size());
    // Which result is picked is not fixed, so the test only requires it to be one of the two.
    assertTrue(both.contains(((List<?>) events.get(1)).get(0)));
  }

  @Test
  public void aFailedLookUpIsReportedOnceAndTheTimeoutNoMore() throws Exception {
    // Ids unknown to the catalogue: each player reports cause 2 once its look-up fails.
    start(new Media(0, 0L, 2, Uri.parse("unknown0000")));
    AlarmPlayActivityTest.settle();
    start(new Media(0, 0L, 3, Uri.parse("x0unknown")));
    AlarmPlayActivityTest.settle();
    // A minute of main looper time would let any armed timeout fire; the list staying at two
    // entries shows a failed look-up leaves none behind.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertEquals(Arrays.asList(2, 2), events);
  }

  @Override
  public void onError(int cause) {
    events.add(cause);
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onControllerError(int what) {
    // The string form keeps controller errors apart from the Integer causes added by onError.
    events.add("error " + what);
  }

  @Override
  public void onMediaSourceReady(MediaSource source) {
    events.add(source.getUriString());
  }

  @Override
  public void onPlaylistChanged(List<Media> queue) {
    // Keeps only the ids, so the queue can be compared with a plain list of strings.
    List<String> ids = new ArrayList<>();
    for (Media media : queue) {
      ids.add(media.getUri().toString());
    }
    events.add(ids);
  }
}
