/*
 * Artist model filled from a Deezer artist object. Track.fromJson calls fromJson for nested
 * artists, which sets only the id, name and picture, so the album list stays empty. Missing keys
 * give 0 or empty strings.
 */
package com.velvenia.easyalarm.deezer.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Artist {

    private long id = -1;
    private String name;
    private String picture;

    /**
     * Gson maps a "data" key to this list; fromJson does not touch it.
     */
    @SerializedName("data")
    private List<Album> albums = new ArrayList<Album>();


    public void setId(long id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public String getPicture() { return picture; }

    public void setPicture(String picture) { this.picture = picture; }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits; the default id -1 hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Artist{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", listAlbum=" + albums +
                '}';
    }


    public static Artist fromJson(JSONObject data){

        Artist artist = new Artist();

        if(data != null){

            artist.setId(data.optLong("id"));
            artist.setName(data.optString("name"));
            artist.setPicture(data.optString("picture"));
        }

        return artist;
    }
}
