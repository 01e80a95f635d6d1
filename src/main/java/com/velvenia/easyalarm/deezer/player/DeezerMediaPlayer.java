/*
 * Turns a Deezer item (track, playlist, album or radio) into a playlist of single-track Media,
 * then into playable sources. queueMedia parses the item's numeric id and asks DeezerClient to
 * load its tracks. The results come back through onTracks, which builds one Media per track,
 * caches each Track by id and hands the list to the callback. prepareMedia then looks up a cached
 * track and builds a source whose uri carries the track id and stream url. prepareMedia reads
 * currentMedia, so queueMedia must run first or it throws a NullPointerException.
 */
package com.velvenia.easyalarm.deezer.player;

import android.content.Context;
import android.net.Uri;

import com.velvenia.easyalarm.deezer.api.DeezerClient;
import com.velvenia.easyalarm.deezer.api.DeezerDataListener;
import com.velvenia.easyalarm.deezer.data.Album;
import com.velvenia.easyalarm.deezer.data.Artist;
import com.velvenia.easyalarm.deezer.data.Playlist;
import com.velvenia.easyalarm.deezer.data.RadioCategory;
import com.velvenia.easyalarm.deezer.data.Track;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSourceWrapper;
import com.velvenia.easyalarm.media.playback.control.BaseController;
import com.velvenia.easyalarm.media.playback.control.ControllerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeezerMediaPlayer extends BaseController implements DeezerDataListener {

    private DeezerClient client;
    /**
     * Filled by buildMedia and read by prepareMedia. Radio entries are removed once prepared, so
     * each radio track is handed out a single time.
     */
    private HashMap<Long, Track> trackCache = new HashMap<>();
    /**
     * The last item passed to queueMedia. Its type decides whether prepareMedia drops cached
     * tracks and refetches radio tracks on a miss.
     */
    private Media currentMedia;

    public DeezerMediaPlayer(Context context, ControllerCallback callback) {
        super(context, callback);
        this.context = context;
        this.callback = callback;
        // This controller is the client's data listener, so loaded tracks arrive in onTracks and
        // failures arrive in onError.
        client = new DeezerClient(this.context, this);
    }

    @Override
    public void setCallback(ControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void queueMedia(Media media) {
        currentMedia = media;
        // Types other than the four handled below load nothing and report no error.
        int mediaType = media.getType();
        long id;

        try {
            // The uri must be only a decimal id, such as "12345". Anything else reports code 4 and
            // loads nothing.
            id = Long.parseLong(media.getUri().toString());
        } catch(NumberFormatException e) {
            e.printStackTrace();
            notifyError(4);
            return;
        }

        // 0: track, 1: playlist, 4: album, 2: radio
        if (mediaType == 0) {
            client.loadTrack(id);
        } else if (mediaType == 1) {
            client.loadPlaylistTracks(id);
        } else if (mediaType == 4) {
            client.loadAlbumTracks(id);
        } else if (mediaType == 2) {
            client.loadRadioTracks(id);
        }
    }

    @Override
    public void prepareMedia(Media media) {
        // Only single tracks (type 0), as built by buildMedia, can be prepared. Other types report
        // code 4.
        if(media.getType() != 0) {
            callback.onControllerError(4);
            return;
        }
        // Unlike queueMedia, a non-numeric uri here throws NumberFormatException instead of
        // reporting an error.
        long id = Long.parseLong(media.getUri().toString());
        String url = null;
        Track track = null;

        if(trackCache.containsKey(id))
            track = trackCache.get(id);

        // When the queued item is a radio, a track is consumed when it is prepared. A later
        // prepare of the same id then misses the cache.
        if(currentMedia.getType() == 2 && track != null)
            trackCache.remove(id);

        // Streamable tracks use the full stream, and others fall back to the preview url. If the
        // chosen url is null, code 0 is reported.
        if(track != null) {
            if(track.isStreamable()) {
                url = track.getStream();
            } else {
                url = track.getPreview();
            }

            if(url != null) {
                // For example, id 42 with url "abc" gives "42&abc". DeezerPlayerService.playUri
                // splits this back into a track id and a token.
                Uri uri = Uri.parse(id + "&" + url);
                Media playbackMedia = new Media(0, 0L, 5, uri);
                MediaSourceWrapper mediaSource = new MediaSourceWrapper(playbackMedia);
                callback.onMediaSourceReady(mediaSource);
            } else {
                callback.onControllerError(0);
            }
        } else if(currentMedia.getType() == 2) {
            id = Long.parseLong(currentMedia.getUri().toString());
            client.loadRadioTracks(id);
        }
    }

    @Override
    public void removeMedia(Media media) {}

    @Override
    public boolean shouldRetry(int error) {
        return true;
    }

    private void notifyError(int errorCode) {
        if(callback != null)
            callback.onControllerError(errorCode);
    }

    /**
     * The Media uri is the decimal track id, so prepareMedia can parse it back and find the cached
     * Track. The cover is the album cover, or the artist picture when the album has none. A null
     * track gives null, and onTracks still adds that null to the list.
     */
    private Media buildMedia(Track track) {
        Media media = null;
        if(track != null) {
            String id = Long.toString(track.getId());
            Uri uri = Uri.parse(id);
            media = new Media(0, 0L, 5, uri);
            media.setIndex(0);

            String cover = null;
            Album album = track.getAlbum();
            if(album != null) {
                cover = album.getCover();
            }
            if(cover == null) {
                Artist artist = track.getArtist();
                if(artist != null)
                    cover = artist.getPicture();
            }
            if(cover != null)
                media.setCover(cover);

            trackCache.put(track.getId(), track);
        }

        return media;
    }

    @Override
    public void onTracks(List<Track> tracks) {
        ArrayList<Media> medias = new ArrayList<>();
        for(Track track : tracks)
            medias.add(buildMedia(track));

        if(medias.size() > 0)
            callback.onPlaylistChanged(medias);
        else
            callback.onControllerError(4);
    }

    @Override
    public void onRadioCategories(List<RadioCategory> radioCategories) {}

    @Override
    public void onAlbum(Album album) {}

    @Override
    public void onPlaylist(Playlist playlist) {}

    /**
     * Errors reported by DeezerClient go straight to the controller callback with their code
     * unchanged.
     */
    @Override
    public void onError(int errorCode) {
        if(callback != null)
            callback.onControllerError(errorCode);
    }
}
