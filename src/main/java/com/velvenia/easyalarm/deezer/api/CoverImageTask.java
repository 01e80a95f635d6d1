/*
 * Turns a cover image link into a URL sized for the device screen, off the UI thread. The
 * constructor measures the display once and keeps its smaller side as the target size.
 * doInBackground takes the first string argument and returns it unchanged if it already carries
 * that size; otherwise it hands the link to HttpUtils.readUrl. onPostExecute then rewrites the
 * "120x120" size token and switches https to http before passing the result to the
 * CoverUrlListener.
 */
package com.velvenia.easyalarm.deezer.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velvenia.easyalarm.util.HttpUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class CoverImageTask extends AsyncTask {

    private Context context;
    private DisplayMetrics metrics;
    private CoverUrlListener callback;
    /**
     * Shorter screen side in pixels, used as the square cover edge; a 1080x1920 display gives
     * 1080.
     */
    int size;

    public CoverImageTask(Context ctx, CoverUrlListener callback){

        super();
        context = ctx;
        this.callback = callback;
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        size = (h < w ? h : w);
    }

    /**
     * The raw AsyncTask hands over Object[], so the arguments are copied into a String[] to match
     * download's varargs.
     */
    @Override
    protected Object doInBackground(Object[] params) { return download(Arrays.copyOf(params, params.length, String[].class)); }

    @Override
    protected void onPostExecute(Object o) { dispatchUrl((String) o); }


    protected String download(String... params){

        String result = null;

        if(params != null && params.length != 0 && params[0].length() != 0) {

            // With size 1080, a link already containing "1080x1080" is returned as is and no
            // request is made.
            if (params[0].contains(size+"x"+size))
                result = params[0];

            else{
                URL url;
                try { url = new URL(params[0]); } catch (MalformedURLException e) {
                    url = null; e.printStackTrace(); }

                // Waits up to 10000 on the read; whatever readUrl returns becomes the task result.
                result = HttpUtils.readUrl(url, 10000);
            }
        }

        return result;
    }


    protected void dispatchUrl(String result){

        // A link of ".../120x120-..." on a 1080 screen becomes ".../1080x1080-...".
        if(result != null && result.contains("120x120"))
            result = result.replace("120x120", size+"x"+size);

        if(result != null && result.contains("https://"))
            result = result.replace("https://", "http://");

        callback.onUrlReady(result);
    }
}
