/*
 * Lets Parcel rebuild PlaylistEA objects, and arrays of them, by passing each parcel to
 * PlaylistEA's parcel constructor.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PlaylistEA through the parcel constructor, so field order must stay in step with
 * writeToParcel.
 */
final class PlaylistEACreator implements Parcelable.Creator {
	@Override
	public PlaylistEA createFromParcel(Parcel in) {
		return new PlaylistEA(in);
	}

	@Override
	public PlaylistEA[] newArray(int size) {
		// The new array holds only nulls.
		return new PlaylistEA[size];
	}
}
