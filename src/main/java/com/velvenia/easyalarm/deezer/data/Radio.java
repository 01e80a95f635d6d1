/*
 * Carries a radio's id, title and picture as set through the setters, and flattens them into a
 * Parcel as one long followed by two strings. There are no getters, so the values leave the object
 * only through the parcel and toString.
 */
package com.velvenia.easyalarm.deezer.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Deezer radio of a genre, parcelable so it can be passed between Android components.
 */
public class Radio implements Parcelable {

    private long id;
    private String title;
    private String picture;

    public static final Parcelable.Creator<Radio> CREATOR = new RadioCreator();

    Radio(Parcel in) {

        // Read order must match writeToParcel: id, title, picture.
        id = in.readLong();
        title = in.readString();
        picture = in.readString();
    }

    /**
     * Leaves id at 0 and both strings null until the setters fill them.
     */
    public Radio(){}

    public void setId(long id) { this.id = id; }

    public void setTitle(String title) { this.title = title; }

    public void setPicture(String picture) { this.picture = picture; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        // writeString and readString both keep a null title or picture as null.
        dest.writeString(title);
        dest.writeString(picture);
    }

    @Override
    public String toString() {

        return "Radio{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                '}';
    }
}
