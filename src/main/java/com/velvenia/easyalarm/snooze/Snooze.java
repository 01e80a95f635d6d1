package com.velvenia.easyalarm.snooze;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a snooze time. A snooze represents a future point in time that the
 * alarm should be replayed.
 */
public class Snooze implements Parcelable {

  public static final Parcelable.Creator<Snooze> CREATOR = new SnoozeCreator();

  /**
   * The id of the alarm that this snooze is based on.
   */
  private long id;

  /**
   * The time that the alarm should be replayed.
   */
  private long time;

  /**
   * The repetition count shown in the list item after the repetition label.
   */
  private int repetition;

  /**
   * Reads fields in exactly the order writeToParcel writes them: id, time, repetition.
   */
  Snooze(final Parcel in) {
    this.id = in.readLong();
    this.time = in.readLong();
    this.repetition = in.readInt();
  }

  /**
   * Creates a snooze object.
   * 
   * @param id The id of the alarm that this snooze is based on
   * @param time The time the snoozed alarm is triggered
   * @param repetition The current repetition nth on the track
   */
  public Snooze(final long id, final long time, final int repetition) {
    this.id = id;
    this.time = time;
    this.repetition = repetition;
  }

  public long getId() {
    return this.id;
  }

  public long getTime() {
    return this.time;
  }

  public int getRepetition() {
    return this.repetition;
  }

  @Override
  public String toString() {
    return "ID: " + this.id + ", REPET:" + this.repetition
        + ",Time:" + this.time;
  }

  /**
   * Finds the next snooze time in a list of snooze objects. The method will
   * also remove any snooze object from the list where the time has already
   * passed.
   * 
   * @param snoozeList The list of snooze objects, can be null in case there is
   *          no object present
   * @return the next snooze time in the list. If there is no such time, null is
   *         returned
   */
  public static Snooze findNextSnooze(final ArrayList<Snooze> snoozeList) {
    Snooze next = null;
    final long currentTime = System.currentTimeMillis();

    if (snoozeList != null) {
      for (Iterator<Snooze> iter = snoozeList.iterator(); iter.hasNext();) {
        Snooze testSnooze = iter.next();

        // Snoozes strictly before now are dropped from the caller's list. One due at exactly the
        // current millisecond is kept.
        if (testSnooze.getTime() < currentTime) {
          iter.remove();
          continue;
        }

        if (next == null) {
          next = testSnooze;
        } else if (testSnooze.getTime() < next.getTime()) {
          next = testSnooze;
        }
      }
    }
    return next;
  }
  
  /**
   * Removes the snooze of id from the snoozeList.
   * @param snoozeList list of snoozes to remove from.
   * @param id of snooze to remove.
   * @return whether or not anything was removed.
   */
  public static boolean removeSnooze(ArrayList<Snooze> snoozeList, long id) {
    
    if (snoozeList != null) {
      for (Iterator<Snooze> iter = snoozeList.iterator(); iter.hasNext();) {
        Snooze testSnooze = iter.next();
  
        if (testSnooze.getId() == id) {
          // Removes only the first snooze with this alarm id. Later duplicates stay.
          iter.remove();
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * Formats the time of the snooze in the standard format for the locale.
   * 
   * @param context The context to use
   * @return The formatted time
   */
  public String formatTime(final Context context) {
    String formattedTime;

    if (DateFormat.is24HourFormat(context)) {
      formattedTime =
          DateFormat.format("k:mm", this.time).toString();
    } else {
      formattedTime =
          DateFormat
              .format("h:mma", this.time)
              .toString();
      // Drops the last character of the AM/PM marker, e.g. "7:05PM" becomes "7:05P".
      formattedTime =
          formattedTime.substring(0, formattedTime.length() - 1);
    }
    return formattedTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeLong(this.id);
    dest.writeLong(this.time);
    dest.writeInt(this.repetition);
  }
}
