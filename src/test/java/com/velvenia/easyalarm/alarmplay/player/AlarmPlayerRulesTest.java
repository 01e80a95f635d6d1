/*
 * Checks how the alarm players report playback errors to a PlaybackErrorListener, which this class
 * is itself: each cause passed to onError is appended to errors, and the list is compared at the
 * end of each test. setUp hands a Robolectric-built media service to every bind, so a player's
 * engine connects inside the test. playVideo then drives a local clip whose stalls and errors are
 * scheduled through ShadowMediaPlayer's MediaInfo. Time moves only when a test advances the main
 * looper, so delayed timeouts fire at predictable points.
 */
package com.velvenia.easyalarm.alarmplay.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.player.AndroidNativeMediaPlayerService;
import com.velvenia.easyalarm.media.playback.player.ServicePlaybackEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The players' error rules, with media played through the service by Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayerRulesTest implements PlaybackErrorListener {

  /**
   * Causes in the order they reached onError; an empty list means nothing was reported.
   */
  private final List<Integer> errors = new ArrayList<>();
  private FragmentActivity activity;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    // Any bindService to AndroidNativeMediaPlayerService now receives this binder, so the engines
    // connect without a running service.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, AndroidNativeMediaPlayerService.class),
        Robolectric.setupService(AndroidNativeMediaPlayerService.class).onBind(null));
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // Players look up their views in this layout, so it must be set before any player is created.
    activity.setContentView(R.layout.activity_alarm_play);
  }

  /** Plays a local video whose MediaInfo holds the given events, for the given seconds. */
  private AlarmPlayer playVideo(MediaInfo info, int seconds) {
    // The MediaInfo is keyed by the same uri the alarm's media uses; without that match the shadow
    // player would have no scheduled events for the clip.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///clip.mp4"), info);
    Alarm alarm = new Alarm(1, "Wake", new Media(0, 0L, 4, Uri.parse("file:///clip.mp4")));
    AlarmPlayer player = SimpleAlarmPlayer.create(activity, alarm, this, 0);
    player.start();
    // idleFor moves the paused main looper's clock forward and runs every delayed task due within
    // that span, the players' timeouts included.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    return player;
  }

  @Test
  public void theTimeoutIsReportedOnceAndLaterErrorsAreDropped() {
    // 600000 ms of media with no preparation delay, so the clip never ends within the seconds a
    // test runs.
    MediaInfo info = new MediaInfo(600000, 0);
    // Two stalls of 50 s each arm two timeouts; an error follows them.
    info.scheduleBufferUnderrunAtOffset(1000, 50000);
    info.scheduleBufferUnderrunAtOffset(2000, 50000);
    // The error at 3 s would add a second cause; the expected single 1 shows it is dropped once
    // the timeout has been reported.
    info.scheduleErrorAtOffset(3000, 1, -1004);
    playVideo(info, 200);
    assertEquals(Arrays.asList(1), errors);
  }

  @Test
  public void theEndOfBufferingCancelsTheTimeout() {
    MediaInfo info = new MediaInfo(600000, 0);
    // A single 30 s stall: buffering ends before any timeout fires, so no cause is recorded.
    info.scheduleBufferUnderrunAtOffset(1000, 30000);
    playVideo(info, 200);
    assertEquals(Arrays.asList(), errors);
  }

  @Test
  public void engineErrorsReachTheListenerAsIoOrOther() {
    MediaInfo io = new MediaInfo(600000, 0);
    // The -1004 extra is the platform's IO error code; through MediaAlarmPlayer it arrives as
    // cause 0.
    io.scheduleErrorAtOffset(1000, 1, -1004);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///alarm.ogg"), io);
    AlarmPlayer audio = MediaAlarmPlayer.create(activity,
        new Alarm(1, "Wake", new Media(0, 0L, 0, Uri.parse("file:///alarm.ogg"))), this, 0);
    audio.start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // Stopping the audio player first keeps its events out of the video run that follows.
    audio.stop();

    MediaInfo codec = new MediaInfo(600000, 0);
    // A different extra, -1010, reaches the listener as cause 2.
    codec.scheduleErrorAtOffset(1000, 1, -1010);
    playVideo(codec, 5);
    assertEquals(Arrays.asList(0, 2), errors);
  }

  @Test
  public void anEngineReleasedBeforeItConnectsLeavesNoBinding() {
    // Released at once, before the main looper delivers the service connection; the idle that
    // follows gives a late connection its chance to stay bound.
    ServicePlaybackEngine.create(activity, null).release();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
  }

  @Override
  public void onError(int cause) {
    errors.add(cause);
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onCancel() {
  }
}
