/*
 * Parcel factory for RadioCategory, exposed as its CREATOR; it rebuilds one category through the
 * Parcel constructor or allocates a typed array of the given size.
 */
package com.velvenia.easyalarm.deezer.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RadioCategoryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) { return createRadioCategory(in); }

    @Override
    public Object[] newArray(int size) { return newRadioCategoryArray(size); }

    public RadioCategory createRadioCategory(Parcel in) { return new RadioCategory(in); }

    public RadioCategory[] newRadioCategoryArray(int size) { return new RadioCategory[size]; }
}
