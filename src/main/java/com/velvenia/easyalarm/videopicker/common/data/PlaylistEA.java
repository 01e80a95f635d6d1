/*
 * An immutable value of four strings passed between picker screens as a Parcelable. The parcel
 * constructor and writeToParcel must keep the same field order, and isSame compares ids only.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist of a provider as the picker shows it.
 */
public class PlaylistEA implements Parcelable {

	public static final Parcelable.Creator<PlaylistEA> CREATOR = new PlaylistEACreator();

	/**
	 * Any field may be null; Parcel.writeString and readString carry null through.
	 */
	private String id;
	private String title;
	private String channelName;
	private String thumbnailUrl;

	public PlaylistEA(String id, String title, String channelName, String thumbnailUrl) {
		this.id = id;
		this.title = title;
		this.channelName = channelName;
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	PlaylistEA(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @return whether other is the same playlist, that is, has the same id
	 */
	public boolean isSame(PlaylistEA other) {
		// A null id never matches, not even against this object itself.
		return other != null && id != null && id.equals(other.id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, title, channelName, thumbnailUrl; any change here needs the same change in
		// PlaylistEA(Parcel).
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(channelName);
		dest.writeString(thumbnailUrl);
	}
}
