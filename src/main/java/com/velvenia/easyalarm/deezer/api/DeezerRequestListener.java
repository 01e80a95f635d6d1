/*
 * Adapts the Deezer SDK request callbacks to a DeezerResultListener and carries the result type of
 * one request through to its reply. Successful replies go out as raw text with that type. Failures
 * are printed and mapped to codes: I/O and malformed URL become 0, OAuth 3, and Deezer API errors
 * 4.
 */
package com.velvenia.easyalarm.deezer.api;

import com.deezer.sdk.AsyncDeezerTask;
import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.DeezerError;
import com.deezer.sdk.DeezerRequest;
import com.deezer.sdk.OAuthException;
import com.deezer.sdk.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;

public class DeezerRequestListener implements RequestListener {

    private int resultType;
    private AsyncDeezerTask task;
    private DeezerResultListener listener;


    public DeezerRequestListener(DeezerConnect connect, DeezerResultListener listener){

        this.listener = listener;
        // The task reports back to this object, so the SDK callbacks below arrive here.
        task = new AsyncDeezerTask(connect, this);
    }

    public void execute(DeezerRequest request, int resultType){

        // Must be set before execute starts the task, because onComplete reads it when the reply
        // arrives.
        this.resultType = resultType;
        task.execute(request);
    }


    @Override
    public void onComplete(String response, Object requestId) {

        if(listener != null)
            listener.onResult(response, resultType);
    }

    @Override
    public void onIOException(IOException e, Object requestId) {

        e.printStackTrace();

        if(listener != null)
            listener.onError(0);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object requestId) {

        e.printStackTrace();

        if(listener != null)
            listener.onError(0);
    }

    @Override
    public void onOAuthException(OAuthException e, Object requestId) {

        e.printStackTrace();

        if(listener != null)
            listener.onError(3);
    }

    @Override
    public void onDeezerError(DeezerError e, Object requestId) {

        e.printStackTrace();

        if(listener != null)
            listener.onError(4);
    }
}
