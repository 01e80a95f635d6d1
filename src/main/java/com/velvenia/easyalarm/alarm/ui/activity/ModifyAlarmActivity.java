/*
 * Edits one alarm through a single activity. onCreate loads or creates the Alarm and then applies
 * any media extra. The media row launches PickerActivity, and onActivityResult puts its answer
 * into the same Alarm. The label is copied from the EditText only when Save is clicked, just
 * before AlarmRepository.saveAlarm writes the whole alarm.
 */
package com.velvenia.easyalarm.alarm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.data.AlarmRepository;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerActivity;

/**
 * Edits the label and media of the alarm whose id is in the "ID" extra, or of a new alarm when it
 * is -1. A media in the "MEDIA_OPTION" extra replaces the alarm's, and so does the "MEDIA" that the
 * video picker returns when the media is tapped. Save stores the alarm and returns RESULT_OK; Cancel
 * returns RESULT_CANCELED.
 */
public class ModifyAlarmActivity extends ActionBarActivity implements View.OnClickListener {

  private static final int PICK_MEDIA = 1;

  private Alarm alarm;

  private EditText labelText;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_alarm);

    // An id of -1 skips the database. An id with no stored alarm also ends up as a new alarm with
    // id -1, so saving it inserts a new row instead of updating.
    final long id = getIntent().getLongExtra("ID", -1L);
    this.alarm = id == -1 ? null : AlarmRepository.getAlarm(id, this);
    if (this.alarm == null) {
      this.alarm = new Alarm(-1, "", null);
    }
    // Applied after loading, so a shared media overrides the stored media of an existing alarm
    // too.
    final Media media = getIntent().getParcelableExtra("MEDIA_OPTION");
    if (media != null) {
      this.alarm.setMedia(media);
    }

    this.labelText = (EditText) findViewById(R.id.modify_alarm_label);
    this.labelText.setText(this.alarm.getLabel());
    showMedia();

    findViewById(R.id.modify_alarm_media).setOnClickListener(this);
    findViewById(R.id.modify_alarm_save).setOnClickListener(this);
    findViewById(R.id.modify_alarm_cancel).setOnClickListener(this);
  }

  /**
   * Shows the media's title; a media from a share has none yet, so its id stands in. A stored alarm
   * without media reads back a Media without a uri.
   */
  private void showMedia() {
    final Media media = this.alarm.getMedia();
    final TextView mediaText = (TextView) findViewById(R.id.modify_alarm_media);
    if (media == null || media.getUri() == null) {
      mediaText.setText(R.string.activity_modify_no_media);
    } else {
      mediaText.setText(media.getTitle() != null ? media.getTitle() : String.valueOf(media.getUri()));
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A canceled pick, or any other request code, leaves the media as it was; with RESULT_OK the
    // picker must return data holding "MEDIA".
    if (requestCode == PICK_MEDIA && resultCode == RESULT_OK) {
      this.alarm.setMedia((Media) data.getParcelableExtra("MEDIA"));
      showMedia();
    }
  }

  @Override
  public void onClick(final View v) {
    if (v.getId() == R.id.modify_alarm_media) {
      startActivityForResult(new Intent(this, PickerActivity.class), PICK_MEDIA);
      return;
    }
    // Only the media, save and cancel views have this listener, so every click that reaches here
    // and is not save is cancel.
    if (v.getId() == R.id.modify_alarm_save) {
      this.alarm.setLabel(this.labelText.getText().toString());
      // Runs on the main thread; for a new alarm this also sets its id.
      AlarmRepository.saveAlarm(this.alarm, this);
      setResult(RESULT_OK);
    } else {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
