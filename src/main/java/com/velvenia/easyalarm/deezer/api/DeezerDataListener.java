/*
 * Receives parsed Deezer data from DeezerClient: a track list for result types 0, 1 and 2, radio
 * genres for 3, one album for 4, one playlist for 5, or an integer error code.
 */
package com.velvenia.easyalarm.deezer.api;

import com.velvenia.easyalarm.deezer.data.Album;
import com.velvenia.easyalarm.deezer.data.Playlist;
import com.velvenia.easyalarm.deezer.data.RadioCategory;
import com.velvenia.easyalarm.deezer.data.Track;

import java.util.List;

public interface DeezerDataListener {

    public void onTracks(List<Track> listTracks);
    public void onRadioCategories(List<RadioCategory> radios);
    public void onAlbum(Album album);
    public void onPlaylist(Playlist playlist);
    public void onError(int error);
}
