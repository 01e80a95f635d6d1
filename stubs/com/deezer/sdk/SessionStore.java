package com.deezer.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Deezer SDK's session store: keeps the access token in the app's preferences.
 */
public class SessionStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("deezer-session", Context.MODE_PRIVATE);
    }

    /**
     * @return true when a stored token was put into the connection
     */
    public boolean restore(DeezerConnect connect, Context context) {
        String token = preferences(context).getString("access_token", null);
        if (token == null) {
            return false;
        }
        connect.setAccessToken(token);
        return true;
    }

    public boolean save(DeezerConnect connect, Context context) {
        return preferences(context).edit().putString("access_token", connect.getAccessToken()).commit();
    }
}
