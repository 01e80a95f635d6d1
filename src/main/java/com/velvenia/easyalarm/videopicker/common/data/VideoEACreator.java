/*
 * Serves as VideoEA.CREATOR: Parcel calls it to rebuild videos through their parcel constructor
 * and to make arrays of them.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VideoEA through the parcel constructor, so field order must stay in step with
 * writeToParcel.
 */
final class VideoEACreator implements Parcelable.Creator {
	@Override
	public VideoEA createFromParcel(Parcel in) {
		return new VideoEA(in);
	}

	@Override
	public VideoEA[] newArray(int size) {
		return new VideoEA[size];
	}
}
