/*
 * Handles Deezer login and turns shared Deezer links into Media entries. login builds the
 * connection and restores a saved session; if none exists it starts LoginActivity for a result
 * with request code 258, so the calling Activity must handle that code. createMedia sets kind 5,
 * picks the type from the words in the link, and stores the last path segment as the media URI.
 */
package com.velvenia.easyalarm.deezer.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velvenia.easyalarm.deezer.ui.LoginActivity;
import com.velvenia.easyalarm.media.Media;
import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.DeezerConnectImpl;
import com.deezer.sdk.SessionStore;

public class DeezerSession{

    protected DeezerConnect connect = null;

    private Activity activity;

    public DeezerSession(Activity activity){ this.activity = activity; }

    public void login(){

        connect = new DeezerConnectImpl(activity, "YOUR_DEEZER_APP_ID");
        final SessionStore sessionStore = new SessionStore();

        if(!sessionStore.restore(connect, activity)){

            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(loginIntent, 258);
        }
    }

    public Media createMedia(String linkMedia){

        Media m = new Media();
        // kind 5: Deezer
        m.setKind(5);

        // media type: 0 track, 4 album, 1 playlist
        if (linkMedia.contains("track"))
            m.setType(0);

        else if (linkMedia.contains("album"))
            m.setType(4);

        else if (linkMedia.contains("playlist"))
            m.setType(1);

        else
            return null;


        // A link ending in "/album/302127" yields "302127"; with no slash at all, lastIndexOf
        // gives -1 and the whole link is kept.
        String mediaId = linkMedia.substring(linkMedia.lastIndexOf("/")+1);
        m.setUri(Uri.parse(mediaId));

        return m;
    }
}
