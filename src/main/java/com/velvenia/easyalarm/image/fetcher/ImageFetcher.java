/*
 * loadImage tags the view with a key built from size and URL, clears the view and starts a
 * LoadTask on the thread pool. The task downloads and decodes in the background, and onPostExecute
 * sets the bitmap only if the view's tag still equals its key. A reused view therefore drops late
 * results from its earlier request.
 */
package com.velvenia.easyalarm.image.fetcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velvenia.easyalarm.image.ImageRequest;
import com.velvenia.easyalarm.util.HttpUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads images off the main thread, decodes them to about the size asked for and shows each
 * in its ImageView, unless the view was given another image in the meantime.
 */
public class ImageFetcher {

  /**
   * Default decode size used by loadImage(String, ImageView).
   */
  private final int imageWidth;
  private final int imageHeight;

  /**
   * @param imageWidth the width that images loaded by URL are decoded to
   * @param imageHeight the height that images loaded by URL are decoded to
   */
  public ImageFetcher(final int imageWidth, final int imageHeight) {
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
  }

  public int getImageHeight() {
    return this.imageHeight;
  }

  public void loadImage(final String url, final ImageView imageView) {
    loadImage(new ImageRequest(this.imageWidth, this.imageHeight, url), imageView);
  }

  public void loadImage(final ImageRequest request, final ImageView imageView) {
    // Example: a 480x480 request for url u gives the key "480x480 u", so the same URL at another
    // size is a different request.
    final String key = request.getWidth() + "x" + request.getHeight() + " " + request.getUrl();
    imageView.setTag(key);
    // Cleared at once so the view never shows its previous image while the new one loads; a null
    // URL leaves it empty with no task started.
    imageView.setImageBitmap(null);
    if (request.getUrl() != null) {
      // THREAD_POOL_EXECUTOR lets several downloads run at once instead of one after another on
      // AsyncTask's serial default.
      new LoadTask(request, imageView, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final ImageRequest request;
    private final ImageView imageView;
    private final String key;

    LoadTask(final ImageRequest request, final ImageView imageView, final String key) {
      this.request = request;
      this.imageView = imageView;
      this.key = key;
    }

    @Override
    protected Bitmap doInBackground(final Void... params) {
      byte[] data;
      try {
        data = HttpUtils.readBytes(new URL(this.request.getUrl()), 10000);
      } catch (MalformedURLException e) {
        // A malformed URL is handled like a failed download: no data and so no bitmap.
        data = null;
      }
      if (data == null) {
        return null;
      }
      // Halves the image while it stays at least as large as the size asked for.
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass fills only outWidth and outHeight, without allocating pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      options.inSampleSize = 1;
      // Example: a 2000x1500 image for a 480x480 request: at 2 the sides are 1000 and 750, both at
      // least 480, so the size doubles; at 4 the height is 375, below 480, so the image is decoded
      // at about 1000x750.
      while (options.outWidth / (options.inSampleSize * 2) >= this.request.getWidth()
          && options.outHeight / (options.inSampleSize * 2) >= this.request.getHeight()) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
      // The tag check drops a result whose view has since been given another key.
      if (bitmap != null && this.key.equals(this.imageView.getTag())) {
        this.imageView.setImageBitmap(bitmap);
      }
    }
  }
}
