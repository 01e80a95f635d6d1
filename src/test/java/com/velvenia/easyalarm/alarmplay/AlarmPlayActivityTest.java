/*
 * Starts AlarmPlayActivity under Robolectric for alarms saved with different kinds of media. Each
 * test checks which fragments the screen shows, which sources the shadow media player is asked for
 * and whether the screen finishes. The test is its own MediaInfoProvider and CreateListener, so it
 * records every requested source and keeps the latest player. Network look-ups go to a local
 * catalogue server; settle waits for them and then runs their results on the main looper.
 */
package com.velvenia.easyalarm.alarmplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.ui.fragment.PlayerControlFragment;
import com.velvenia.easyalarm.alarmplay.ui.fragment.WaitFragment;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.VideoPlayerFragment;
import com.velvenia.easyalarm.media.fragment.audio.MediaFragment;
import com.velvenia.easyalarm.media.playback.player.AndroidNativeMediaPlayerService;

import catalogue.CatalogueServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/**
 * The alarm-play screen as Android starts it for a stored alarm. Only the uris in playable play;
 * the catalogue server stands in for YouTube and Dailymotion.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayActivityTest implements ShadowMediaPlayer.MediaInfoProvider,
    ShadowMediaPlayer.CreateListener {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The indexes matter: tests refer to the ringtone as 2, the YouTube stream as 3 and the
   * Dailymotion stream as 4.
   */
  private final List<DataSource> playable = Arrays.asList(DataSource.toDataSource("file:///ok.ogg"),
      DataSource.toDataSource("file:///ok.mp4"), DataSource.toDataSource("file:///ok-ring.ogg"),
      DataSource.toDataSource("http://127.0.0.1/streams/dQw4w9WgXcQ.mp4"),
      DataSource.toDataSource("http://127.0.0.1/streams/x2abc3d.mp4"));
  /**
   * Every source asked for, in order, so a test can assert the whole sequence, failed sources
   * included.
   */
  private final List<DataSource> asked = new ArrayList<>();
  /**
   * The shadow of the last MediaPlayer created.
   */
  private ShadowMediaPlayer player;
  private CatalogueServer server;

  @Before
  public void setUp() throws IOException {
    // The catalogue is read from the test resource catalogue.json.
    server = CatalogueServer.start(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json")), 0);
    // The app's look-ups use this address while it is set; tearDown clears it only after the last
    // look-up has settled.
    System.setProperty("easyalarm.server", server.getAddress());
    // Both hooks are static, so each test registers this instance again before its activity
    // starts.
    ShadowMediaPlayer.setMediaInfoProvider(this);
    ShadowMediaPlayer.setCreateListener(this);
    // Binding to AndroidNativeMediaPlayerService then connects to a real service instance that
    // Robolectric set up.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, AndroidNativeMediaPlayerService.class),
        Robolectric.setupService(AndroidNativeMediaPlayerService.class).onBind(null));
  }

  @After
  public void tearDown() throws Exception {
    // Look-ups still running finish against the catalogue, not the public services.
    settle();
    System.clearProperty("easyalarm.server");
    server.stop();
  }

  /** Waits for the look-ups started so far, on AsyncTask's threads, then runs what they posted. */
  public static void settle() throws Exception {
    // The task does nothing; it only marks a place in the executor's queue.
    FutureTask<Object> done = new FutureTask<Object>(new Runnable() {
      public void run() {
      }
    }, null);
    // SERIAL_EXECUTOR runs tasks one after another in submission order, so when this one
    // completes, every AsyncTask executed before it has finished its background work.
    AsyncTask.SERIAL_EXECUTOR.execute(done);
    // Fails with a TimeoutException if the look-ups take longer than 10 seconds.
    done.get(10, TimeUnit.SECONDS);
    // Runs the onPostExecute calls that the finished tasks posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  public MediaInfo get(DataSource source) {
    asked.add(source);
    // Any source outside playable gets no media info, which is how broken or unknown streams fail.
    return playable.contains(source) ? new MediaInfo(600000, 0) : null;
  }

  @Override
  public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
    player = shadow;
  }

  private AlarmPlayActivity ring(int kind, String uri) {
    // A null uri saves media with no address, as the kind-9 tests use.
    Alarm alarm = new Alarm(-1, "Wake", new Media(0, 0L, kind, uri == null ? null : Uri.parse(uri)));
    AlarmRepository.saveAlarm(alarm, app);
    return start(alarm.getId());
  }

  private AlarmPlayActivity start(long id) {
    Intent intent = new Intent(app, AlarmPlayActivity.class).putExtra("ID", id);
    // setup takes the activity through create, start and resume; idling then runs what those steps
    // posted.
    AlarmPlayActivity activity = Robolectric.buildActivity(AlarmPlayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private void setting(String key, String value) {
    // commit writes at once, so the value is stored before the activity reads it.
    app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }

  @Test
  public void localAudioPlaysThroughTheServiceAndLetsTheWakeLockGo() {
    FragmentManager fragments = ring(0, "file:///ok.ogg").getSupportFragmentManager();
    assertTrue(fragments.findFragmentByTag("content") instanceof MediaFragment);
    assertTrue(fragments.findFragmentByTag("control") instanceof PlayerControlFragment);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    // Once playback has started, the wake lock is no longer held.
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test
  public void aLocalVideoShowsOnTheSurfaceWithControls() {
    AlarmPlayActivity activity = ring(4, "file:///ok.mp4");
    FragmentManager fragments = activity.getSupportFragmentManager();
    assertTrue(fragments.findFragmentByTag("PLAYER") instanceof VideoPlayerFragment);
    assertTrue(fragments.findFragmentByTag("CONTROL") instanceof PlayerControlFragment);
    assertTrue(activity.findViewById(R.id.alarm_play_video_web) instanceof SurfaceView);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
  }

  @Test
  public void aYoutubeVideoPlaysTheStreamOfItsIdInTheCustomPlayer() throws Exception {
    FragmentManager fragments = ring(2, "dQw4w9WgXcQ").getSupportFragmentManager();
    // The stream look-up runs on AsyncTask threads; settle lets it finish before the checks.
    settle();
    assertTrue(fragments.findFragmentByTag("PLAYER") instanceof VideoPlayerFragment);
    // Only the stream address from the catalogue reaches the player, never the bare id.
    assertEquals(Arrays.asList(playable.get(3)), asked);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
  }

  @Test
  public void aDailymotionVideoPlaysItsStream() throws Exception {
    ring(3, "x2abc3d");
    settle();
    assertEquals(Arrays.asList(playable.get(4)), asked);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
  }

  @Test
  public void anUnknownKindWaitsForTheNetworkThenShowsOnlyControlsThatStop() {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the screen waits instead of loading.
    shadowOf(manager).setActiveNetworkInfo(null);
    AlarmPlayActivity activity = ring(9, null);
    FragmentManager fragments = activity.getSupportFragmentManager();
    assertTrue(fragments.findFragmentByTag("WAIT") instanceof WaitFragment);
    // The wake lock stays held while the screen waits.
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    assertNull(fragments.findFragmentByTag("control"));

    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    // The connectivity broadcast tells the waiting screen that the network is back.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(fragments.findFragmentByTag("WAIT"));
    // Kind 9 gets no content fragment, only controls.
    assertNull(fragments.findFragmentByTag("content"));
    assertTrue(fragments.findFragmentByTag("control") instanceof PlayerControlFragment);

    activity.findViewById(R.id.alarm_play_control_stop).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void playersDueAfterTheScreenWasLeftStillShow() throws Exception {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(null);
    FragmentManager waiting = leave(9, null);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    // The controls appear even though the screen was stopped before the network came.
    assertTrue(waiting.findFragmentByTag("control") instanceof PlayerControlFragment);

    // A video the catalogue lacks fails after the screen was left: the ringtone takes over.
    FragmentManager failing = leave(2, "unknown0000");
    // Lets the failing look-up end and post its error.
    settle();
    assertTrue(failing.findFragmentByTag("content") instanceof MediaFragment);
  }

  /** Rings an alarm, then leaves its screen as Android does when the user turns away. */
  private FragmentManager leave(int kind, String uri) {
    Alarm alarm = new Alarm(-1, "Wake", new Media(0, 0L, kind, uri == null ? null : Uri.parse(uri)));
    AlarmRepository.saveAlarm(alarm, app);
    ActivityController<AlarmPlayActivity> screen = Robolectric.buildActivity(AlarmPlayActivity.class,
        new Intent(app, AlarmPlayActivity.class).putExtra("ID", alarm.getId())).setup();
    // Follows Android's order on leaving: pause, save the state, then stop; the activity is not
    // destroyed.
    screen.pause().saveInstanceState(new Bundle()).stop();
    // The fragment manager stays usable after the stop, so tests can check what arrives later.
    return screen.get().getSupportFragmentManager();
  }

  @Test
  public void aPlaybackErrorFallsBackToTheDefaultRingtone() {
    // The fallback ringtone used when a medium fails.
    setting("pref_key_default_ringtone", "file:///ok-ring.ogg");
    ring(0, "file:///broken.ogg");
    // The broken file is asked for first and fails; then the default ringtone is asked for and
    // plays.
    assertEquals(Arrays.asList(DataSource.toDataSource("file:///broken.ogg"), playable.get(2)), asked);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
  }

  @Test
  public void anUnknownAlarmRingsTheSystemAlarmSoundAndItsErrorEndsTheFallback() {
    // Id 42 names no saved alarm.
    AlarmPlayActivity activity = start(42);
    // The system default alarm sound isn't in playable, so it fails too.
    assertEquals(Arrays.asList(DataSource.toDataSource(app,
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))), asked);
    // That failure ends the fallback chain without closing the screen.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void theAlarmEndsWhenItsDurationHasRun() {
    // Stored as a string. With a value of 1, this test's alarm ends after 60 seconds, and halfway
    // the progress reads 50.
    setting("pref_key_alarm_duration", "1");
    AlarmPlayActivity activity = ring(9, null);
    // idleFor advances the main looper's clock and runs whatever falls due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertEquals(50, ((ProgressBar) activity.findViewById(R.id.alarm_play_control_progress)).getProgress());
    assertFalse(activity.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withHoldStopOnlyALongPressOnStopEndsTheAlarm() {
    // Unlike the other settings, this one is stored as an int.
    app.getSharedPreferences("default", Context.MODE_PRIVATE).edit()
        .putInt("pref_key_control_stop_method", 1).commit();
    AlarmPlayActivity activity = ring(0, "file:///ok.ogg");
    View stop = activity.findViewById(R.id.alarm_play_control_stop);
    // With this stop method, a plain click doesn't finish the screen.
    stop.performClick();
    assertFalse(activity.isFinishing());
    stop.performLongClick();
    assertTrue(activity.isFinishing());
  }
}
