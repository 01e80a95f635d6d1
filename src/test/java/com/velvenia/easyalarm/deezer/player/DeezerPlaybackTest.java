/*
 * Plays Deezer media end to end without the real player. setUp stores a signed-in session in
 * SessionStore and binds Recorder, a DeezerPlayerService subclass, so every uri handed to the
 * service is logged in played in the form id&url. The first test goes through a saved alarm and
 * AlarmPlayActivity. The others build the chain directly in play, where a DeezerMediaPlayer
 * controller, a DeezerPlaybackAdapter and this class as PlaybackListener meet in a
 * MediaPlaybackEngine. Track look-ups hit the CatalogueServer on real threads, so await polls
 * while idling the main looper, and simulated playback time is moved with idleFor.
 */
package com.velvenia.easyalarm.deezer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.DeezerConnectImpl;
import com.deezer.sdk.SessionStore;
import com.velvenia.easyalarm.alarmplay.AlarmPlayActivityTest;
import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarmplay.AlarmPlayActivity;
import com.velvenia.easyalarm.alarmplay.ui.fragment.PlayerControlFragment;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.player.MediaPlaybackEngine;
import com.velvenia.easyalarm.media.playback.player.PlaybackOptions;

import catalogue.CatalogueServer;

import java.io.IOException;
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
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Deezer media played through DeezerMediaPlayer, DeezerPlaybackAdapter and the bound
 * DeezerPlayerService of a signed-in user, from the catalogue server: a stored alarm through
 * AlarmPlayActivity, then the rules under it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerPlaybackTest implements PlaybackListener {

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> heard = new ArrayList<>();
  private CatalogueServer server;
  /**
   * The same instance that is bound, so its played list shows exactly what the players asked the
   * service for.
   */
  private Recorder service;

  /** The player service, noting each uri it is asked to play. */
  public static class Recorder extends DeezerPlayerService {
    final List<String> played = new ArrayList<>();

    @Override
    public void playUri(Uri uri, boolean autoPlay) {
      played.add(uri.toString());
      // Recorded before the super call, so the uri stays logged even if the call throws.
      super.playUri(uri, autoPlay);
    }
  }

  @Before
  public void setUp() throws IOException {
    server = CatalogueServer.start(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json")), 0);
    System.setProperty("easyalarm.server", server.getAddress());
    DeezerConnect signedIn = new DeezerConnectImpl(app, "app");
    signedIn.setAccessToken("token");
    new SessionStore().save(signedIn, app);
    service = Robolectric.setupService(Recorder.class);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, DeezerPlayerService.class), service.onBind(null));
  }

  @After
  public void tearDown() throws Exception {
    // Look-ups still running finish against the catalogue, not the public services.
    AlarmPlayActivityTest.settle();
    System.clearProperty("easyalarm.server");
    server.stop();
  }

  /** Requests run on real threads: waits for them, delivering their results on the main looper. */
  private void await(List<String> list, int size) throws InterruptedException {
    // Up to about 10 s in 10 ms rounds, so a missing response ends as a failed assertion rather
    // than a hang.
    for (int i = 0; i < 1000 && list.size() < size; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static boolean shows(ImageView view) {
    // A cover counts as shown only once a BitmapDrawable that holds a bitmap is set.
    return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
  }

  private DeezerMediaPlayer play(int type, String id) {
    // The controller is returned so a test can hand it more media later.
    DeezerMediaPlayer controller = new DeezerMediaPlayer(app, null);
    // setMedia starts the chain with kind 5 and the given type and id.
    new MediaPlaybackEngine(app, DeezerPlaybackAdapter.create(app, null), controller,
        this, new PlaybackOptions(null, app)).setMedia(new Media(type, 0L, 5, Uri.parse(id)));
    return controller;
  }

  @Override
  public void onMediaChanged(Media media) {
  }

  @Override
  public void onPrepared() {
  }

  @Override
  public void onError(int errorCode) {
    heard.add("error " + errorCode);
  }

  @Override
  public void onPlaybackStarted() {
    heard.add("started");
  }

  @Override
  public void onCompletion() {
    heard.add("completion");
  }

  @Override
  public void onBufferingStarted() {
  }

  @Override
  public void onBufferingEnded() {
  }

  @Test
  public void aPlaylistAlarmPlaysItsTracksWithTheCover() throws Exception {
    Alarm alarm = new Alarm(-1, "Wake", new Media(1, 0L, 5, Uri.parse("908622995")));
    // The activity finds the alarm by the id read back after saving.
    AlarmRepository.saveAlarm(alarm, app);
    AlarmPlayActivity activity = Robolectric.buildActivity(AlarmPlayActivity.class,
        new Intent(app, AlarmPlayActivity.class).putExtra("ID", alarm.getId())).setup().get();
    await(service.played, 1);
    // The playlist's first entry is played from a preview address.
    assertEquals(Arrays.asList("3135557&http://127.0.0.1/preview/3135557.mp3"), service.played);
    // Playing reached DeezerAlarmPlayer, which let the wake lock go.
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    FragmentManager fragments = activity.getSupportFragmentManager();
    assertTrue(fragments.findFragmentByTag("control") instanceof PlayerControlFragment);
    ImageView cover = (ImageView) activity.findViewById(R.id.media_play_cover);
    // The cover loads on a real thread, so the test polls the same way await does.
    for (int i = 0; i < 1000 && !shows(cover); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(shows(cover));
    // Playing cancelled the alarm's 40 s timeout; the first track ends after 30 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
    // The second entry is the next track, played from its stream address.
    assertEquals("3135556&http://127.0.0.1/stream/3135556.mp3", service.played.get(1));
    assertTrue(fragments.findFragmentByTag("content") instanceof DeezerPlayFragment);
  }

  @Test
  public void aRadioFetchesItsNextTrackWhenTheQueueRunsOut() throws Exception {
    // Type 2 with id 6 is a radio.
    play(2, "6");
    await(service.played, 1);
    // 30 s of main looper time ends the first track, which empties the queue and makes the player
    // fetch the next track on a real thread.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    await(service.played, 2);
    assertEquals(Arrays.asList("3135556&http://127.0.0.1/stream/3135556.mp3",
        "3135557&http://127.0.0.1/preview/3135557.mp3"), service.played);
    // Completion comes between the two starts, one start for each track.
    assertEquals(Arrays.asList("started", "completion", "started"), heard);
  }

  @Test
  public void aStoppedPlayerPlaysTheNextTrackAndOnlyTracksArePrepared() throws Exception {
    DeezerMediaPlayer controller = play(0, "3135556");
    await(service.played, 1);
    // The service is stopped behind the first player's back, and a new play must still start.
    service.stopPlayback();
    play(0, "3135557");
    await(service.played, 2);
    assertEquals(Arrays.asList("started", "started"), heard);
    // Type 1 is not a track, so prepareMedia plays nothing and reports error 4.
    controller.prepareMedia(new Media(1, 0L, 5, Uri.parse("3135556")));
    assertEquals(2, service.played.size());
    assertEquals("error 4", heard.get(2));
  }

  @Test
  public void releasedBeforeItConnectsTheAdapterLeavesNoBinding() {
    // Released before the main looper delivers the connection; after the idle, no connection may
    // remain bound.
    DeezerPlaybackAdapter.create(app, null).release();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
  }

  @Test
  public void anIdThatIsNotANumberReportsCode4() {
    // A non-numeric id fails before any request, so error 4 is already there without waiting and
    // the service played nothing.
    play(1, "wake");
    assertEquals(Arrays.asList("error 4"), heard);
    assertTrue(service.played.isEmpty());
  }
}
