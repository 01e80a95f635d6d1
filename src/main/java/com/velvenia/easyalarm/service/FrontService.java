/*
 * An empty started service: onBind always returns null, so it can be started but never bound.
 */
package com.velvenia.easyalarm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the preference screens when they close; it binds nothing.
 */
public class FrontService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
