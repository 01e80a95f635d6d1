/*
 * Track model built from Deezer JSON, either from text through parse or from an object through
 * fromJson, which album and playlist parsing also use. fromJson copies the scalar fields and
 * replaces the default artist and album only when nested objects are present. Album tracks get
 * their album reset later by DeezerClient.
 */
package com.velvenia.easyalarm.deezer.data;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Track {

    private long id;
    private String title;
    private String link;
    private int duration;
    private String stream; //"false" means the track is not streamable
    private String preview;
    /**
     * Start as empty objects so getArtist and getAlbum return non-null until a caller sets null.
     */
    private Artist artist = new Artist();
    private Album album = new Album();

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setLink(String link) { this.link = link; }

    public String getStream() { return stream; }

    public void setStream(String stream) { this.stream = stream; }

    /**
     * True for any value except exactly "false", including the empty string optString gives for a
     * missing key, and null.
     */
    public boolean isStreamable(){ return !"false".equals(stream); }

    public String getPreview() { return preview; }

    public void setPreview(String preview) { this.preview = preview; }

    public Artist getArtist() { return artist; }

    public void setArtist(Artist artist) { this.artist = artist; }

    public Album getAlbum() { return album; }

    public void setAlbum(Album album) { this.album = album; }


    @Override
    public String toString() {
        return "Track{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", duration=" + duration +
                ", stream='" + stream + '\'' +
                ", preview='" + preview + '\'' +
                ", artist=" + artist +
                ", album=" + album +
                '}';
    }


    public static Track parse(String json){

        Track track = new Track();

        try {

            // A top value that is not an object throws ClassCastException; it is caught and an
            // empty Track is returned.
            JSONObject data = (JSONObject) new JSONTokener(json).nextValue();
            track = fromJson(data);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }

        return track;
    }


    public static Track fromJson(JSONObject data){

        Track track = new Track();

        if (data != null){

            track.setId(data.optLong("id"));
            track.setTitle(data.optString("title"));
            track.setLink(data.optString("link"));
            track.setPreview(data.optString("preview"));
            track.setStream(data.optString("stream"));

            // optJSONObject returns null when the key is absent or not an object, and the default
            // stays.
            JSONObject album =  data.optJSONObject("album");

            if(album != null)
                track.setAlbum(Album.fromJson(album));

            JSONObject artist = data.optJSONObject("artist");

            if(artist != null)
                track.setArtist(Artist.fromJson(artist));
        }

        return track;
    }
}
