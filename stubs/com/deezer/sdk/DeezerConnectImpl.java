package com.deezer.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the Deezer SDK's connection for one application id. Signing in is not rebuilt: the
 * token is whatever the session store or authorize gives it.
 */
public class DeezerConnectImpl implements DeezerConnect {

    private final String appId;
    private String accessToken;

    public DeezerConnectImpl(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Stands in for the Deezer sign-in dialog: "Sign in" gives the connection a made-up token and
     * completes, "Cancel" or back cancels.
     */
    public void authorize(Activity activity, final DialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Deezer")
                .setMessage("Sign in to Deezer (stand-in)")
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAccessToken("stand-in-token-" + appId);
                        listener.onComplete();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
