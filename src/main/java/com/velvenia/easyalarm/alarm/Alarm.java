/*
 * A plain mutable holder with no checks, so any field, the media included, may be null.
 * ModifyAlarmActivity and AlarmPlayActivity build instances with id -1 for alarms that are not
 * stored.
 */
package com.velvenia.easyalarm.alarm;

import com.velvenia.easyalarm.media.Media;

/**
 * An alarm as AlarmRepository stores it: its id (-1 until first saved), its label and the media it
 * rings with. getMedia returns the stored instance, so players may change it in place.
 */
public class Alarm {

  /**
   * AlarmRepository.saveAlarm inserts when this is -1 and updates the row with this id otherwise;
   * an insert writes the new row id back here.
   */
  private long id;
  private String label;
  private Media media;

  public Alarm(final long id, final String label, final Media media) {
    this.id = id;
    this.label = label;
    this.media = media;
  }

  public long getId() {
    return this.id;
  }

  public void setId(final long id) {
    this.id = id;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(final String label) {
    this.label = label;
  }

  public Media getMedia() {
    return this.media;
  }

  public void setMedia(final Media media) {
    this.media = media;
  }
}
