/*
 * Looks up cached video files by name and holds only the folder path, so instances are cheap to
 * create.
 */
package com.velvenia.easyalarm.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Finds the local copy of an online video. The copies are the files of the app's "video_cache"
 * folder, each named after its video's uri (encoded); nothing here downloads them.
 */
public class VideoCacheManager {

  private final File folder;

  public VideoCacheManager(final Context context) {
    this.folder = new File(context.getFilesDir(), "video_cache");
  }

  /**
   * @return the path of the cached copy of the video at this uri, or null when there is none
   */
  public String getCachedPath(final String uri) {
    // Uri.encode also escapes '/' and ':', so a whole uri becomes a single file name directly
    // inside the folder.
    final File copy = new File(this.folder, Uri.encode(uri));
    return copy.isFile() ? copy.getPath() : null;
  }

  /**
   * The folder holds nothing open, so there is nothing to free.
   */
  public void close() {
  }
}
