/*
 * Album model built from Deezer JSON. parse reads JSON text and hands the top object to fromJson,
 * which Track and DeezerClient also call directly. fromJson fills the id, title and cover, then
 * turns each entry of "tracks.data" into a Track. Parse errors are printed instead of thrown, so
 * callers always get an Album, which may be empty or only partly filled.
 */
package com.velvenia.easyalarm.deezer.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Album {

    /**
     * Stays -1 only when no parser ran; fromJson stores 0 for a missing id because optLong
     * defaults to 0.
     */
    private long id = -1;
    private String title;
    private String cover;
    private List<Track> tracks = new ArrayList<Track>();

    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getCover() { return cover; }

    public void setCover(String cover) { this.cover = cover; }

    public List<Track> getTracks() { return tracks; }


    public static Album parse(String json){

        Album album = new Album();

        if(json != null  && json.length() != 0) {

            try {

                // A top value that is not an object, such as an array, throws ClassCastException;
                // it is caught below and an empty album is returned.
                JSONObject data = (JSONObject) new JSONTokener(json).nextValue();

                if (data != null)
                    album = fromJson(data);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return album;
    }


    public static Album fromJson(JSONObject data){

        Album album = new Album();

        if(data != null) {

            try {

                // The opt getters give 0 or an empty string for missing keys, so these setters do
                // not throw.
                album.setId(data.optLong("id"));
                album.setTitle(data.optString("title"));
                album.setCover(data.optString("cover"));

                JSONObject tracks = data.optJSONObject("tracks");

                if(tracks != null){

                    // Throws if "tracks" lacks a "data" array; the catch keeps the fields already
                    // set and any tracks added so far.
                    JSONArray jArray = tracks.getJSONArray("data");

                    if (jArray != null) {

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject track = jArray.getJSONObject(i);
                            Track t = Track.fromJson(track);
                            album.getTracks().add(t);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return album;
    }


    @Override
    public String toString() {
        return "Album{" +
                "listTrack=" + tracks +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
