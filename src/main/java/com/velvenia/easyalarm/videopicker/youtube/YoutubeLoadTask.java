/*
 * Fetches one API address on a background thread, takes its items array and passes it to the
 * loader's deliver on the main thread. The items are tagged by whether playlists were asked for.
 */
package com.velvenia.easyalarm.videopicker.youtube;

import android.os.AsyncTask;

import com.velvenia.easyalarm.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads the "items" of a YouTube Data API answer off the main thread and hands them to the loader
 * on it; a null address, a failed call or a bad answer give no items.
 */
final class YoutubeLoadTask extends AsyncTask<String, Void, JSONArray> {

	private final YoutubeLoader loader;
	/**
	 * Passed through unchanged so that deliver parses the items as playlists or as videos.
	 */
	private final boolean playlists;

	YoutubeLoadTask(YoutubeLoader loader, boolean playlists) {
		this.loader = loader;
		this.playlists = playlists;
	}

	@Override
	protected JSONArray doInBackground(String... urls) {
		try {
			String body = urls[0] != null ? HttpUtils.readUrl(new URL(urls[0]), 10000) : null;
			// An answer without "items" throws JSONException and so also gives an empty array.
			return body != null ? new JSONObject(body).getJSONArray("items") : new JSONArray();
		} catch (MalformedURLException | JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	@Override
	protected void onPostExecute(JSONArray items) {
		loader.deliver(items, playlists);
	}
}
