/*
 * A mutable record of what an alarm plays, filled through the constructors and setters and passed
 * between components as a Parcel. MediaCreator rebuilds it through the package-private Parcel
 * constructor, so writeToParcel and that constructor must list the same nine fields in the same
 * order. MediaPlaybackEngine reads its type to decide whether to keep preparing items after its
 * queue ends.
 */
package com.velvenia.easyalarm.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Something an alarm plays. The kind names the provider and the player: 0 and 1 local audio, 2
 * YouTube, 3 Dailymotion, 4 a local video file, 5 Deezer. The type names the content: 0 a single
 * item, 1 a playlist, 2 a radio, 4 an album, 5 a random video for the query held in the uri.
 */
public class Media implements Parcelable {

  public static final Parcelable.Creator<Media> CREATOR = new MediaCreator();

  private int kind;
  private int type;
  private Uri uri;
  private long startTime;
  private int mode;
  private int index;
  private String title;
  private String thumbnailUrl;
  private String cover;

  /**
   * Leaves every field at 0 or null for the setters to fill.
   */
  public Media() {
  }

  /**
   * The argument order differs from the field order: type comes first and kind third, so callers
   * must not swap them.
   */
  public Media(final int type, final long startTime, final int kind, final Uri uri) {
    this.type = type;
    this.startTime = startTime;
    this.kind = kind;
    this.uri = uri;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them.
   */
  Media(final Parcel in) {
    this.kind = in.readInt();
    this.type = in.readInt();
    // readParcelable needs a class loader to find the Uri creator; a uri written as null comes
    // back as null.
    this.uri = in.readParcelable(Uri.class.getClassLoader());
    this.startTime = in.readLong();
    this.mode = in.readInt();
    this.index = in.readInt();
    this.title = in.readString();
    this.thumbnailUrl = in.readString();
    this.cover = in.readString();
  }

  public int getKind() {
    return this.kind;
  }

  public void setKind(final int kind) {
    this.kind = kind;
  }

  public int getType() {
    return this.type;
  }

  public void setType(final int type) {
    this.type = type;
  }

  public Uri getUri() {
    return this.uri;
  }

  public void setUri(final Uri uri) {
    this.uri = uri;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public void setStartTime(final long startTime) {
    this.startTime = startTime;
  }

  public int getMode() {
    return this.mode;
  }

  public void setMode(final int mode) {
    this.mode = mode;
  }

  public int getIndex() {
    return this.index;
  }

  public void setIndex(final int index) {
    this.index = index;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public String getThumbnailUrl() {
    return this.thumbnailUrl;
  }

  public void setThumbnailUrl(final String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getCover() {
    return this.cover;
  }

  public void setCover(final String cover) {
    this.cover = cover;
  }

  @Override
  public int describeContents() {
    // 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.kind);
    dest.writeInt(this.type);
    // Uses the caller's flags; writeParcelable handles a null uri, which the Parcel constructor
    // reads back as null.
    dest.writeParcelable(this.uri, flags);
    dest.writeLong(this.startTime);
    dest.writeInt(this.mode);
    dest.writeInt(this.index);
    // The three strings may be null; writeString and readString keep null as null.
    dest.writeString(this.title);
    dest.writeString(this.thumbnailUrl);
    dest.writeString(this.cover);
  }
}
