/*
 * Parcel factory for Radio: it rebuilds one radio from a Parcel through its Parcel constructor or
 * makes a Radio array of the given size.
 */
package com.velvenia.easyalarm.deezer.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RadioCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createRadio(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRadioArray(size);
    }


    public Radio createRadio(Parcel in) { return new Radio(in); }

    public Radio[] newRadioArray(int size) { return new Radio[size]; }
}
