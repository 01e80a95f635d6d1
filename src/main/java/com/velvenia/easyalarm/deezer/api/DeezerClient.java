/*
 * Runs Deezer API calls and turns their JSON replies into model objects for a DeezerDataListener.
 * Each load method builds a request path and pairs it with a result type code; sendRequest runs
 * the request through its own DeezerRequestListener, which later calls onResult with the raw reply
 * and that same code. onResult picks a parser by code and forwards tracks, genres, an album or a
 * playlist. Album and playlist paths are each requested under two codes, which differ only in
 * whether the listener gets the whole object or its track list.
 */
package com.velvenia.easyalarm.deezer.api;

import android.content.Context;

import com.velvenia.easyalarm.deezer.data.Album;
import com.velvenia.easyalarm.deezer.data.Playlist;
import com.velvenia.easyalarm.deezer.data.RadioCategory;
import com.velvenia.easyalarm.deezer.data.Track;
import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.DeezerConnectImpl;
import com.deezer.sdk.DeezerRequest;
import com.deezer.sdk.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class DeezerClient implements DeezerResultListener {

    private Context context;
    private DeezerConnect connect = null;
    private DeezerDataListener listener;

    public DeezerClient(Context context, DeezerDataListener listener){

        this.context = context;
        this.listener = listener;
        connect = new DeezerConnectImpl(this.context, "YOUR_DEEZER_APP_ID");
        // Loads any saved login into the connection; the return value is ignored here, so no login
        // screen is shown from this class.
        new SessionStore().restore(connect, this.context);
    }


    /*********************************************************************
     * DEEZER API METHODS
     * Result types: 0 tracks, 1 album tracks, 2 playlist tracks,
     * 3 radio genres, 4 album, 5 playlist
     *********************************************************************/

    public void loadTrack(long trackId){
        sendRequest(new DeezerRequest("track/" + trackId), 0);
    }

    public void loadAlbum(long albumId){ sendRequest(new DeezerRequest("album/" + albumId), 4); }

    public void loadAlbumTracks(long albumId){
        sendRequest(new DeezerRequest("album/" + albumId), 1);
    }

    public void loadPlaylist(long playlistId){ sendRequest(new DeezerRequest("playlist/" + playlistId), 5); }

    public void loadPlaylistTracks(long playlistId){
        sendRequest(new DeezerRequest("playlist/" + playlistId), 2);
    }

    public void loadRadioGenres(){ sendRequest(new DeezerRequest("radio/genres"), 3); }

    public void loadRadioTracks(long radioId){
        // Radio tracks reuse code 0, so their reply goes through the single-track Track.parse
        // branch.
        sendRequest(new DeezerRequest("radio/" + radioId + "/tracks?next=true"), 0);
    }



    /*********************************************************************
     * CONNECTION METHODS
     *********************************************************************/

    private void sendRequest(DeezerRequest request, int resultType){

        // A fresh listener per request keeps each request's result type separate, so replies to
        // overlapping requests are not mixed up.
        DeezerRequestListener requestListener = new DeezerRequestListener(connect, this);
        requestListener.execute(request, resultType);
    }


    /**
     * Codes 0 to 5 match the table above; any other code reaches the final branch and is reported
     * as onError(0).
     */
    @Override
    public void onResult(String result, int resultType) {

        List<Track> listTrack = new ArrayList<Track>();

        if(resultType == 0) {

            Track track = Track.parse(result);

            if(track != null) {
                listTrack.add(track);

                if(listener != null)
                    listener.onTracks(listTrack);
            }
        }

        else if(resultType == 2){

            Playlist data = Playlist.parse(result);
            // Playlist.parse never returns null, so a bad reply yields zero tracks and the
            // listener still gets an empty list.
            final int nbTracks = data.getTracks().size();

            for(int i = 0; i < nbTracks; i++){
                Track track = data.getTracks().get(i);

                if (track != null)
                    listTrack.add(track);
            }

            if(listener != null)
                listener.onTracks(listTrack);
        }

        else if(resultType == 1){

            Album data = Album.parse(result);
            final int nbTracks = data.getTracks().size();

            for(int i = 0; i < nbTracks; i++){
                Track track = data.getTracks().get(i);

                if (track != null) {
                    // Each listed track is pointed at the parent album, replacing the album that
                    // Track.fromJson gave it.
                    track.setAlbum(data);
                    listTrack.add(track);
                }
            }

            if(listener != null)
                listener.onTracks(listTrack);
        }

        else if(resultType == 3){

            // A reply without a "data" array gives an empty list, which is still forwarded.
            List<RadioCategory> categories = RadioCategory.parse(result);

            if(categories != null){
                if(listener != null)
                    listener.onRadioCategories(categories);
            }
        }

        else if(resultType == 4){

            Album data = Album.parse(result);

            if(listener != null)
                listener.onAlbum(data);
        }

        else if(resultType == 5) {

            Playlist data = Playlist.parse(result);

            if(listener != null)
                listener.onPlaylist(data);
        }

        else if(listener != null)
            listener.onError(0);
    }


    /**
     * SDK error codes from DeezerRequestListener pass straight through to the data listener.
     */
    @Override
    public void onError(int error) {

        if(listener != null)
            listener.onError(error);
    }
}
