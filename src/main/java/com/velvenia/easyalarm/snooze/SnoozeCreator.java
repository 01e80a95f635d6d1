/*
 * Rebuilds Snooze objects through the Snooze parcel constructor, which reads id, time and
 * repetition in writeToParcel's order.
 */
package com.velvenia.easyalarm.snooze;

import android.os.Parcel;
import android.os.Parcelable;

final class SnoozeCreator implements Parcelable.Creator {
  @Override
  public Snooze createFromParcel(final Parcel in) {
    return new Snooze(in);
  }

  @Override
  public Snooze[] newArray(final int size) {
    return new Snooze[size];
  }

}
