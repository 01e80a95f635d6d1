/*
 * Builds a Data API call for each kind of load and runs it in a YoutubeLoadTask, which comes back
 * to deliver on the main thread. deliver turns the items into PlaylistEA or VideoEA objects and
 * hands the whole list to the one listener. The only shared state is the listener and the
 * parameter; the parameter applies to every later loadPlaylists until it is replaced.
 */
package com.velvenia.easyalarm.videopicker.youtube;

import android.net.Uri;

import com.velvenia.easyalarm.alarmplay.AlarmPlayActivity;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads from the YouTube Data API (v3): searches, a video's details, playlists and a playlist's
 * videos.
 */
public class YoutubeLoader implements ThumbnailLoader {

	private static final String API = "https://www.googleapis.com/youtube/v3/";

	private VideoDataListener listener;
	private Object parameter;

	@Override
	public void setListener(VideoDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadVideos(String query) {
		// A null query sends no request and ends in an empty list. Uri.encode escapes the words,
		// so spaces and ampersands can't break the address.
		load(query != null ? "search?part=snippet&type=video&maxResults=25&q=" + Uri.encode(query) : null, false);
	}

	@Override
	public void loadVideo(String videoId) {
		// Only this call asks for contentDetails and statistics, so only its videos carry a
		// duration and a view count.
		load(videoId != null ? "videos?part=snippet,contentDetails,statistics&id=" + Uri.encode(videoId) : null, false);
	}

	@Override
	public void loadPlaylists() {
		// Without a parameter the call has no channelId. Any object works as the parameter,
		// through its toString.
		load("playlists?part=snippet" + (parameter != null ? "&channelId=" + Uri.encode(parameter.toString()) : ""), true);
	}

	@Override
	public void loadPlaylistVideos(String playlistId) {
		load(playlistId != null ? "playlistItems?part=snippet&playlistId=" + Uri.encode(playlistId) : null, false);
	}

	@Override
	public void setParameter(Object data) {
		parameter = data;
	}

	/**
	 * @return 2, the YouTube kind of Media
	 */
	@Override
	public int getSource() {
		return 2;
	}

	@Override
	public Class<?> getPlayerActivity() {
		return AlarmPlayActivity.class;
	}

	/**
	 * @param call the API call, or null to deliver an empty list
	 */
	private void load(String call, boolean playlists) {
		// Even a null call goes through a task, so the listener always hears back on the main
		// thread.
		new YoutubeLoadTask(this, playlists).execute(call != null ? API + call : null);
	}

	/**
	 * Hands the API's items to the listener as videos or as playlists.
	 */
	void deliver(JSONArray items, boolean playlists) {
		ArrayList<VideoEA> videos = new ArrayList<VideoEA>();
		ArrayList<PlaylistEA> lists = new ArrayList<PlaylistEA>();
		for (int i = 0; i < items.length(); i++) {
			// A malformed item is skipped and the rest are still delivered; from items [good, bad,
			// good] the listener gets two.
			try {
				JSONObject item = items.getJSONObject(i);
				if (playlists) {
					JSONObject snippet = item.getJSONObject("snippet");
					lists.add(new PlaylistEA(item.getString("id"), snippet.optString("title"),
							snippet.optString("channelTitle"), thumbnail(snippet)));
				}
				else {
					videos.add(video(item));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The listener must be set before the load ends, because it is called without a null
		// check.
		if (playlists) {
			listener.onPlaylistsLoaded(lists);
		}
		else {
			listener.onVideosLoaded(videos);
		}
	}

	private static VideoEA video(JSONObject item) throws JSONException {
		JSONObject snippet = item.getJSONObject("snippet");
		String id;
		// A playlist item names its video in the snippet, a search result in an id object and a
		// video's details in the id itself.
		if (snippet.has("resourceId")) {
			id = snippet.getJSONObject("resourceId").getString("videoId");
		}
		else if (item.get("id") instanceof JSONObject) {
			id = item.getJSONObject("id").getString("videoId");
		}
		else {
			id = item.getString("id");
		}
		// Absent in search and playlistItems answers, which ask only for the snippet; the duration
		// is then null and the view count 0.
		JSONObject details = item.optJSONObject("contentDetails");
		JSONObject statistics = item.optJSONObject("statistics");
		return new VideoEA(id, snippet.optString("title"), snippet.optString("channelTitle"),
				snippet.optString("publishedAt"), details != null ? details.optString("duration") : null,
				statistics != null ? statistics.optLong("viewCount") : 0,
				snippet.optString("description"), thumbnail(snippet));
	}

	private static String thumbnail(JSONObject snippet) {
		JSONObject thumbnails = snippet.optJSONObject("thumbnails");
		JSONObject medium = thumbnails != null ? thumbnails.optJSONObject("medium") : null;
		// Only the medium size is taken; without it the video or playlist gets a null thumbnail
		// url.
		return medium != null ? medium.optString("url") : null;
	}
}
