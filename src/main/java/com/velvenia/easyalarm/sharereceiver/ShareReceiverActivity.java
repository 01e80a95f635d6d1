/*
 * Receives text shared from another app, turns a recognised YouTube, Dailymotion or Deezer link
 * into a Media, and lets the user attach it to an existing or a new alarm. onCreate classifies the
 * shared text first and closes with a toast on anything it cannot use; only after that does it
 * inflate the layout, load alarms from AlarmRepository and set up the add-alarm row, the alarm
 * list, the action bar and the ad. The chosen alarm's id, or -1, is sent with the Media to
 * ModifyAlarmActivity under request code 852, and an OK result from there closes this screen. The
 * media field is shared by the classification step, the YouTube warning check and both launch
 * methods.
 */
package com.velvenia.easyalarm.sharereceiver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.alarm.ui.activity.ModifyAlarmActivity;
import com.velvenia.easyalarm.alarm.ui.fragment.AlarmListFragment;
import com.velvenia.easyalarm.alarm.ui.fragment.AlarmListListener;
import com.velvenia.easyalarm.alarm.ui.view.AddAlarmView;
import com.velvenia.easyalarm.dailymotion.player.api.DailymotionService;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.deezer.api.DeezerSession;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.preference.EasyAlarmSetting;
import com.velvenia.easyalarm.util.AdManager;
import com.velvenia.easyalarm.util.DeviceUtils;
import com.velvenia.easyalarm.util.YoutubeWarning;
import com.velvenia.easyalarm.videopicker.common.UI.dialog.WarningDialogFragment;
import com.velvenia.easyalarm.youtube.YoutubeUrlExtractService;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

import java.util.List;

public class ShareReceiverActivity extends ActionBarActivity implements
    AlarmListListener {

  private List<Alarm> alarms;
  private AlarmListFragment alarmListFragment;

  private LinearLayout adLayout;

  private RelativeLayout addAlarmLayout;

  /**
   * Starts as an empty Media, so the YouTube and Dailymotion branches can fill it in place; the
   * Deezer branch replaces it with the session's result.
   */
  private Media media = new Media();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    BugSenseHandler.initAndStartSession(getApplicationContext(), "YOUR_BUGSENSE_API_KEY");

    final Intent intent = getIntent();

    // With no intent there is nothing to read, so the activity closes without a message.
    if (intent == null) {
      finish();
    } else {
      final Bundle bundle = intent.getExtras();

      if (bundle == null) {
        showUnknownTypeAndFinish();
      } else {
        // The link comes from the shared text extra. The branches are tried in order, so text that
        // the YouTube extractor accepts never reaches the Dailymotion test; both of those branches
        // start playback at time 0.
        final String url = bundle.getString(Intent.EXTRA_TEXT);

        if (url == null) {
          showUnknownTypeAndFinish();
          return;
        } else if (YoutubeUrlExtractService.extract(url) != null) {
          this.media.setUri(Uri.parse(YoutubeUrlExtractService.extract(url)));
          this.media.setStartTime(0);
          // Kind 2 marks a YouTube media. setupAlarmList tests for it before deciding to show the
          // player warning.
          this.media.setKind(2);
        } else if (DailymotionService.extract(url) != null) {
          this.media.setUri(Uri.parse(DailymotionService.extract(url)));
          this.media.setStartTime(0);
          this.media.setKind(3);
        } else if (url.contains("deezer.com")) {
          // For a Deezer link the session logs in before createMedia builds the Media, and a null
          // result is handled like an unknown type.
          final DeezerSession deezerSession = new DeezerSession(this);
          deezerSession.login();
          this.media = deezerSession.createMedia(url);

          if (this.media == null) {
            showUnknownTypeAndFinish();
            return;
          }
        } else {
          showUnknownTypeAndFinish();
          return;
        }

        // The layout is set only once a usable Media exists, because every failing branch above
        // returns before this point.
        setContentView(R.layout.activity_share_receiver);

        if (!DeviceUtils.isTablet(this)) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Alarms are loaded before the two setup calls, which both read this list.
        // setupAddAlarmView must run before setupAlarmList, which uses addAlarmLayout to decide
        // whether the list needs its own AddAlarmView.
        this.alarms = AlarmRepository.getAlarms(this);

        setupAddAlarmView();

        setupAlarmList();

        setupActionBar();

        this.adLayout = (LinearLayout) findViewById(R.id.ad);
        AdManager.loadAd(this, this.adLayout);
      }
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Both ModifyAlarmActivity launches use 852, so an OK result there means the share is done and
    // this screen closes. A 258 result other than OK also closes it; every other code or result
    // leaves it open.
    if (requestCode == 852
        && resultCode == RESULT_OK) {
      finish();
    } else if (requestCode == 258 && resultCode != RESULT_OK) {
      finish();
    }

  }

  @Override
  protected void onDestroy() {
    // Releases the ad that is loaded at the end of onCreate.
    AdManager.destroyAd(this, this.adLayout);
    super.onDestroy();
  }

  /**
   * The add_alarm row may be missing from the layout, so it is null-checked. When it exists, it
   * shows only if at least one alarm exists, and its icon then opens a new alarm.
   */
  private void setupAddAlarmView() {
    this.addAlarmLayout = (RelativeLayout) findViewById(R.id.add_alarm);

    if (this.addAlarmLayout != null) {
      if (this.alarms.size() > 0) {
        this.addAlarmLayout.setVisibility(View.VISIBLE);

        final ImageView addAlarmIcon = (ImageView) findViewById(R.id.share_add_image);
        if (addAlarmIcon != null) {
          addAlarmIcon.setOnClickListener(new ShareReceiverClickListener(this));
        }
      } else {
        this.addAlarmLayout.setVisibility(View.GONE);
      }
    }
  }

  private void setupAlarmList() {

    final FragmentTransaction alarmListTransaction =
        getSupportFragmentManager().beginTransaction();

    // After recreation the fragment manager may already hold the list under the LIST tag. Reusing
    // it avoids a second copy, and its listener and alarms are set again for this activity
    // instance.
    this.alarmListFragment =
        (AlarmListFragment) getSupportFragmentManager().findFragmentByTag(
            "LIST");

    if (this.alarmListFragment == null) {
      this.alarmListFragment =
          AlarmListFragment.newInstance(this,
              this.addAlarmLayout == null ? new AddAlarmView(this) : null);
      this.alarmListFragment.setAlarms(this.alarms);

      alarmListTransaction
          .add(R.id.alarm_list_place, this.alarmListFragment, "LIST");
      // commit throws IllegalStateException once the activity state has been saved; the exception
      // is only logged, and the list is then not added.
      try {
        alarmListTransaction.commit();
      } catch (IllegalStateException e1) {
        e1.printStackTrace();
      }
    } else {
      this.alarmListFragment.setListener(this);
      this.alarmListFragment.setAlarms(this.alarms);
      if (this.addAlarmLayout == null) {
        this.alarmListFragment.setAddAlarmView(new AddAlarmView(this));
      }
    }

    // The warning is only for YouTube media when the YouTube API service is not usable. The warned
    // flag is set right after, even when the dialog failed and the toast was shown instead, so the
    // warning does not come back.
    if (this.media.getKind() == 2
        && YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this) != YouTubeInitializationResult.SUCCESS) {
      if (!EasyAlarmSetting.getYoutubeWarned(this)) {
        final WarningDialogFragment warningFragment = WarningDialogFragment.newInstance();
        try {
          warningFragment.show(getSupportFragmentManager(), "warning");
        } catch (IllegalStateException e1) {
          e1.printStackTrace();
          YoutubeWarning.show(this, Toast.LENGTH_SHORT);
        }
      }
      EasyAlarmSetting.setYoutubeWarned(this, true);
    }

  }

  private void setupActionBar() {
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setBackgroundDrawable(this.getResources().getDrawable(
        R.drawable.action_bar_background));
    actionBar.setLogo(R.drawable.ic_easy_alarm_white);
  }

  /**
   * Callers return right after this, so no layout work follows.
   */
  private void showUnknownTypeAndFinish() {
    Toast.makeText(this, getString(R.string.activity_share_unknown_type),
        Toast.LENGTH_SHORT).show();
    finish();
  }

  @Override
  public void openModifyAlarm(final Alarm alarm) {

    // ACTION_SEND and the MEDIA_OPTION extra hand the shared Media to ModifyAlarmActivity, and ID
    // picks the alarm to change. CLEAR_TOP with SINGLE_TOP reuses a ModifyAlarmActivity already at
    // the top of the task instead of stacking a second one.
    final Intent intent =
        new Intent(ShareReceiverActivity.this, ModifyAlarmActivity.class);

    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra("MEDIA_OPTION", this.media);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    intent.putExtra("ID", alarm.getId());

    startActivityForResult(intent, 852);

  }

  @Override
  public void onAlarmRemoved(final Alarm alarm) {

  }

  @Override
  public void onAddAlarmClicked() {

    openNewAlarm();
  }

  @Override
  public void openNewAlarm() {
    final Intent intent =
        new Intent(ShareReceiverActivity.this, ModifyAlarmActivity.class);

    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra("MEDIA_OPTION", this.media);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // The only difference from openModifyAlarm is that -1 takes the place of an alarm id.
    intent.putExtra("ID", -1L);

    startActivityForResult(intent, 852);

  }

}
