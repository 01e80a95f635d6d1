package com.deezer.sdk;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Deezer SDK's request callbacks.
 */
public interface RequestListener {

    void onComplete(String response, Object requestId);

    void onIOException(IOException e, Object requestId);

    void onMalformedURLException(MalformedURLException e, Object requestId);

    void onOAuthException(OAuthException e, Object requestId);

    void onDeezerError(DeezerError e, Object requestId);
}
