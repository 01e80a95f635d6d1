/*
 * Starts Deezer authorization as soon as the activity is created, then finishes with a result when
 * the dialog reports completion or cancellation. On completion the session of this same connection
 * is saved through SessionStore before the result is set.
 */
package com.velvenia.easyalarm.deezer.ui;

import android.app.Activity;
import android.os.Bundle;

import com.deezer.sdk.DeezerConnectImpl;
import com.deezer.sdk.DialogListener;
import com.deezer.sdk.SessionStore;

/**
 * Signs the user in to Deezer and stores the session, so that SessionStore.restore succeeds from
 * then on. Returns RESULT_OK once signed in, RESULT_CANCELED otherwise.
 */
public class LoginActivity extends Activity {

    /**
     * Kept in a field because the completion callback must save this same connection once the
     * dialog ends.
     */
    private DeezerConnectImpl connect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connect = new DeezerConnectImpl(this, "YOUR_DEEZER_APP_ID");
        connect.authorize(this, new DialogListener() {
            @Override
            public void onComplete() {
                new SessionStore().save(connect, LoginActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
