/*
 * Runs the suggestion request on a background thread, turns the JSON answer into a list of strings
 * and delivers it on the main thread. Every failure, whether no answer, a bad URL or malformed
 * JSON, delivers null instead of a list.
 */
package com.velvenia.easyalarm.youtube.tasks.search;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvenia.easyalarm.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches YouTube's search suggestions for the text given to execute, and hands them to the
 * callback unless the task was cancelled.
 */
public class YoutubeSearchTask extends AsyncTask<String, Void, ArrayList<String>> {

    private final SuggestionCallback callback;

    public YoutubeSearchTask(Context context, SuggestionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        try {
            // The text is escaped so that spaces and symbols keep the address valid.
            String body = HttpUtils.readUrl(new URL(
                    "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=" + Uri.encode(params[0])), 10000);
            if (body == null) {
                return null;
            }
            // The answer is ["text", ["suggestion", ...]].
            JSONArray words = new JSONArray(body).getJSONArray(1);
            ArrayList<String> suggestions = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                // The suggestions keep the order the service gives them.
                suggestions.add(words.getString(i));
            }
            return suggestions;
        } catch (MalformedURLException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<String> suggestions) {
        // The callback gets the list, or null, as it is, on the main thread.
        callback.showSuggestions(suggestions);
    }
}
