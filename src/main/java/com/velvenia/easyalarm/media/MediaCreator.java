/*
 * Serves as Media.CREATOR, so Android rebuilds parceled Media objects and Media arrays through
 * these two methods.
 */
package com.velvenia.easyalarm.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Media through the parcel constructor, so field order must stay in step with
 * writeToParcel.
 */
final class MediaCreator implements Parcelable.Creator {
  @Override
  public Media createFromParcel(final Parcel in) {
    return new Media(in);
  }

  @Override
  public Media[] newArray(final int size) {
    return new Media[size];
  }

}
