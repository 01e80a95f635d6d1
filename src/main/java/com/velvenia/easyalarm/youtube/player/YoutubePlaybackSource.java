/*
 * Turns YouTube media into playable items for the playback callback. queueMedia expands playlists
 * and queries into videos, or queues the media as it is. prepareMedia then resolves each video to
 * a stream address, wrapped as a media source. Both go through LookupTask, which fetches and
 * parses on a background thread and answers through the callback field as it stands when the task
 * finishes.
 */
package com.velvenia.easyalarm.youtube.player;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSourceWrapper;
import com.velvenia.easyalarm.media.playback.control.BaseController;
import com.velvenia.easyalarm.media.playback.control.ControllerCallback;
import com.velvenia.easyalarm.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Controller for YouTube media, whose uri holds a video id, a playlist id (type 1) or the words of
 * a query (type 5). A playlist is queued as its videos and a query as one video picked at random
 * from its search results; each video is prepared as its stream address. Look-ups run off the main
 * thread and report to the callback on it; one that fails reports 7 (STREAM). Errors are never
 * retried.
 */
public class YoutubePlaybackSource extends BaseController {

  public YoutubePlaybackSource(final Context context, final ControllerCallback callback) {
    super(context, callback);
  }

  @Override
  public void setCallback(final ControllerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void queueMedia(final Media media) {
    // Any other type, such as a single video, is queued alone without a look-up.
    if (media.getType() == 1 || media.getType() == 5) {
      new LookupTask(false).execute(media);
    } else {
      final List<Media> queue = new ArrayList<Media>();
      queue.add(media);
      this.callback.onPlaylistChanged(queue);
    }
  }

  @Override
  public void removeMedia(final Media media) {
    // no-op
  }

  @Override
  public void prepareMedia(final Media media) {
    new LookupTask(true).execute(media);
  }

  @Override
  public boolean shouldRetry(final int error) {
    return false;
  }

  /**
   * @return the answer of the server at a public address
   * @throws IOException when none came
   */
  private static String read(final String publicUrl) throws IOException {
    // A null answer becomes an IOException, so the look-up ends with an empty list and the error.
    final String answer = HttpUtils.readUrl(new URL(publicUrl), 10000);
    if (answer == null) {
      throw new IOException("No answer from " + publicUrl);
    }
    return answer;
  }

  private static Media video(final String uri) {
    // Every queued or prepared item is of kind 2 and holds a video id or, once prepared, a stream
    // address.
    return new Media(0, 0L, 2, Uri.parse(uri));
  }

  /**
   * Looks up the stream of one video (prepare), or the videos of a playlist or query. The result
   * is null or empty when the look-up failed.
   */
  private class LookupTask extends AsyncTask<Media, Void, List<Media>> {

    /**
     * true resolves a video to its stream; false expands a playlist or a query.
     */
    private final boolean prepare;

    LookupTask(final boolean prepare) {
      this.prepare = prepare;
    }

    @Override
    protected List<Media> doInBackground(final Media... media) {
      // The uri is the video id, the playlist id or the query words, escaped for use as a query
      // value.
      final String key = Uri.encode(media[0].getUri().toString());
      final List<Media> videos = new ArrayList<Media>();
      try {
        if (this.prepare) {
          // A form: its stream map is a comma-separated list of forms, each with the url of one
          // stream; the first is played.
          final String streams = Uri.parse("?" + read(
              "https://www.youtube.com/get_video_info?video_id=" + key))
              .getQueryParameter("url_encoded_fmt_stream_map");
          // Prefixing "?" lets Uri.parse read a form as a query string, so getQueryParameter
          // splits it at & and decodes it. A map "url=A,url=B" gives A.
          final String url = streams == null ? null
              : Uri.parse("?" + streams.split(",")[0]).getQueryParameter("url");
          if (url != null) {
            videos.add(video(url));
          }
        } else if (media[0].getType() == 1) {
          final JSONArray items = new JSONObject(read(
              "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + key))
              .getJSONArray("items");
          for (int i = 0; i < items.length(); i++) {
            videos.add(video(items.getJSONObject(i).getJSONObject("snippet")
                .getJSONObject("resourceId").getString("videoId")));
          }
        } else {
          final JSONArray items = new JSONObject(read(
              "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&q=" + key))
              .getJSONArray("items");
          // A search with no results leaves the list empty. Otherwise one result is chosen, with
          // each index from 0 to length-1 equally likely.
          if (items.length() > 0) {
            videos.add(video(items.getJSONObject(new Random().nextInt(items.length()))
                .getJSONObject("id").getString("videoId")));
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Never null, so onPostExecute can test isEmpty directly.
      return videos;
    }

    @Override
    protected void onPostExecute(final List<Media> videos) {
      if (videos.isEmpty()) {
        // callback is read at this point, so a setCallback made while the task ran receives this
        // result.
        callback.onControllerError(7);
      } else if (this.prepare) {
        // The prepare branch adds at most one address, which becomes the media source.
        callback.onMediaSourceReady(new MediaSourceWrapper(videos.get(0)));
      } else {
        // The looked-up videos replace the queue as one list, in the playlist's item order.
        callback.onPlaylistChanged(videos);
      }
    }
  }
}
