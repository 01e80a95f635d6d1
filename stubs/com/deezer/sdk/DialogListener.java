package com.deezer.sdk;

/**
 * Stand-in for the Deezer SDK's sign-in callbacks: told whether the user signed in or gave up.
 */
public interface DialogListener {

    /** The connection now holds the user's access token. */
    void onComplete();

    void onCancel();
}
