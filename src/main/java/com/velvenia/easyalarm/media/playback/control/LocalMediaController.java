/*
 * Handles locally stored Media. Queueing reports a one-item playlist, and preparing checks
 * external storage before handing the media to the callback as a MediaSource. When the media lives
 * on external storage that is not mounted, or the storage is mounted read-only, it records an
 * analytics event and reports a source without media instead. Removal does nothing, and errors are
 * never retried.
 */
package com.velvenia.easyalarm.media.playback.control;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSourceWrapper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaController extends BaseController {

  public LocalMediaController(final Context context,
      final ControllerCallback callback) {
    super(context, callback);
  }

  @Override
  public void setCallback(ControllerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void queueMedia(Media media) {
    // Each call reports a new list holding only this item, so media queued earlier is not kept.
    List<Media> queue = new ArrayList<Media>();
    queue.add(media);
    this.callback.onPlaylistChanged(queue);
  }

  @Override
  public void removeMedia(Media media) {
    // no-op
  }

  @Override
  public void prepareMedia(Media media) {
    // media must not be null; a null URI is allowed and counts as not on the storage card.
    boolean isStorageCard = false;
    Uri uri = media.getUri();

    if (uri != null) {
      // Matching is by substring, so any URI containing either MediaStore external base URI, such
      // as a single item's URI ending in its id, counts as external.
      if (uri.toString().contains(
          MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())
          || uri.toString().contains(
              MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
        // external MediaStore content lives on the external storage
        isStorageCard = true;
      } else {

        // if it's not a mediaStore uri, we're interested whether the
        // request hits
        // the external storage.
        File externalStorage = Environment.getExternalStorageDirectory();

        if (externalStorage != null) {
          String externalPath = externalStorage.getPath();

          if (externalPath != null) {

            // For example, a file URI whose path lies under the external storage directory
            // contains that directory's path and so counts.
            if (uri.toString().contains(externalPath)) {
              isStorageCard = true;
            }
          }

        }
      }
    }

    String state = Environment.getExternalStorageState();

    // Fails when the media is on external storage that is not mounted, or whenever the state is
    // read-only, whether or not the media is on external storage.
    if ((isStorageCard && !Environment.MEDIA_MOUNTED.equals(state))
        || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

      EasyTracker.getInstance().setContext(this.context);
      Tracker t = EasyTracker.getTracker();
      if (t != null) {
        t.sendEvent("Media Error", "External storage is not mounted",
            uri != null ? uri.toString() : null, null);
      }

      // A wrapper around null reports hasMedia false, telling the callback there is nothing to
      // play.
      this.callback.onMediaSourceReady(new MediaSourceWrapper(null));
    } else {
      this.callback.onMediaSourceReady(new MediaSourceWrapper(media));
    }
  }

  @Override
  public boolean shouldRetry(int error) {
    return false;
  }

}
