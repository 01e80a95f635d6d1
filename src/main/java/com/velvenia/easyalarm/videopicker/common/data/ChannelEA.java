/*
 * A Parcelable with no fields: it writes nothing, and its parcel constructor reads nothing.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel of a provider. No loader delivers channels yet, so it holds nothing.
 */
public class ChannelEA implements Parcelable {

	public static final Parcelable.Creator<ChannelEA> CREATOR = new ChannelEACreator();

	ChannelEA(Parcel in) {
	}

	@Override
	public int describeContents() {
		// 0, since no file descriptors are held.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
