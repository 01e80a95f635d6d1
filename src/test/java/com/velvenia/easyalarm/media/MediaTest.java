package com.velvenia.easyalarm.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

  @Test
  public void survivesTheParcelOfAnExtraOrASavedState() {
    final Media media = new Media(4, 7L, 5, Uri.parse("302127"));
    media.setMode(1);
    media.setIndex(3);
    media.setTitle("Album");
    media.setThumbnailUrl("http://t/1.jpg");
    media.setCover("http://c/1.jpg");
    final Bundle extras = new Intent().putExtra("MEDIA_OPTION", media).getExtras();

    final Parcel parcel = Parcel.obtain();
    extras.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    final Bundle read = parcel.readBundle(Media.class.getClassLoader());
    parcel.recycle();
    final Media copy = read.getParcelable("MEDIA_OPTION");

    assertEquals(5, copy.getKind());
    assertEquals(4, copy.getType());
    assertEquals("302127", copy.getUri().toString());
    assertEquals(7L, copy.getStartTime());
    assertEquals(1, copy.getMode());
    assertEquals(3, copy.getIndex());
    assertEquals("Album", copy.getTitle());
    assertEquals("http://t/1.jpg", copy.getThumbnailUrl());
    assertEquals("http://c/1.jpg", copy.getCover());
  }
}
