/*
 * The Creator behind ChannelEA.CREATOR, package-private, so it is built only inside the data
 * package.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ChannelEA through the parcel constructor, so field order must stay in step with
 * writeToParcel.
 */
final class ChannelEACreator implements Parcelable.Creator {
	@Override
	public ChannelEA createFromParcel(Parcel in) {
		return new ChannelEA(in);
	}

	@Override
	public ChannelEA[] newArray(int size) {
		// Arrays for Parcel to fill when it reads typed arrays.
		return new ChannelEA[size];
	}
}
