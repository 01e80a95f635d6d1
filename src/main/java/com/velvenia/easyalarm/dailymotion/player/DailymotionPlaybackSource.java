/*
 * Prepares Dailymotion videos for the shared controller flow. queueMedia reports a one-item
 * playlist, and prepareMedia starts an AsyncTask that asks the Dailymotion API for the stream
 * address of the id in the media's uri. The task's onPostExecute hands the callback a new Media
 * wrapping that address, or error 7. The callback used is whatever the field holds when the task
 * finishes, so setCallback can redirect a lookup already in progress.
 */
package com.velvenia.easyalarm.dailymotion.player;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSourceWrapper;
import com.velvenia.easyalarm.media.playback.control.BaseController;
import com.velvenia.easyalarm.media.playback.control.ControllerCallback;
import com.velvenia.easyalarm.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for a Dailymotion video, whose uri holds its id. It queues only the item given and
 * prepares it as its stream address, looked up off the main thread; the callback hears of it on the
 * main thread, or of 7 (STREAM) when the look-up fails. Errors are never retried.
 */
public class DailymotionPlaybackSource extends BaseController {

  public DailymotionPlaybackSource(final Context context, final ControllerCallback callback) {
    super(context, callback);
  }

  @Override
  public void setCallback(final ControllerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void queueMedia(final Media media) {
    // Any earlier queue is replaced, never added to.
    final List<Media> queue = new ArrayList<Media>();
    queue.add(media);
    this.callback.onPlaylistChanged(queue);
  }

  @Override
  public void removeMedia(final Media media) {
    // no-op
  }

  @Override
  public void prepareMedia(final Media media) {
    // The task runs on AsyncTask's default executor with the media's uri string as the id; a media
    // without a uri throws here.
    new AsyncTask<String, Void, String>() {

      @Override
      protected String doInBackground(final String... id) {
        try {
          // An unknown video gets an error status, and so no answer.
          final String answer = HttpUtils.readUrl(new URL("https://api.dailymotion.com/video/"
              + Uri.encode(id[0]) + "?fields=stream_h264_url"), 10000);
          // A missing stream_h264_url field or an answer that is not JSON throws JSONException and
          // ends as null below.
          return answer != null ? new JSONObject(answer).getString("stream_h264_url") : null;
        } catch (IOException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(final String stream) {
        if (stream != null) {
          // Start time 0, with the address as uri, in the argument order AlarmRepository.read
          // uses.
          callback.onMediaSourceReady(new MediaSourceWrapper(new Media(0, 0L, 3, Uri.parse(stream))));
        } else {
          callback.onControllerError(7);
        }
      }
    }.execute(media.getUri().toString());
  }

  @Override
  public boolean shouldRetry(final int error) {
    // Every error is final, whatever its code.
    return false;
  }
}
