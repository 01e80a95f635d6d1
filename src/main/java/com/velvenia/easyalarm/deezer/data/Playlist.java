/*
 * Playlist model parsed from Deezer JSON text. parse sets the id, title and picture, then builds a
 * Track from each entry of "tracks.data". JSON and cast errors are printed and whatever was filled
 * so far is returned, so the result is never null and the track list may be empty. DeezerClient
 * reads either the whole playlist or only its tracks.
 */
package com.velvenia.easyalarm.deezer.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Playlist {

    private long id;
    private String title;
    private String link;
    private String picture;
    private List<Track> tracks = new ArrayList<Track>();

    public Playlist(){ tracks = new ArrayList<Track>(); }

    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getPicture() { return picture; }

    public void setPicture(String picture) { this.picture = picture; }

    public List<Track> getTracks() { return tracks; }


    public static Playlist parse(String json){

        Playlist data = new Playlist();

        if(json != null  && json.length() != 0) {

            try {

                // A top value that is not an object throws ClassCastException, and an empty
                // playlist is returned.
                JSONObject json_playlist = (JSONObject) new JSONTokener(json).nextValue();

                if(json_playlist != null){

                    data.setId(json_playlist.optLong("id"));
                    data.setTitle(json_playlist.optString("title"));
                    data.setPicture(json_playlist.optString("picture"));

                    JSONObject tracks = json_playlist.optJSONObject("tracks");

                    if(tracks != null){

                        // Throws if "tracks" has no "data" array; tracks read before that stay in
                        // the list.
                        JSONArray jArray = tracks.getJSONArray("data");

                        if(jArray != null){

                            for(int i = 0; i < jArray.length(); i++){

                                JSONObject track = jArray.getJSONObject(i);
                                Track t = Track.fromJson(track);
                                data.getTracks().add(t);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return data;
    }




    @Override
    public String toString() {
        return "Playlist{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", picture='" + picture + '\'' +
                ", listTrack=" + tracks +
                '}';
    }
}
