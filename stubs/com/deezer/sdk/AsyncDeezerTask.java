package com.deezer.sdk;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the Deezer SDK's request task. It really fetches the request's path from the Deezer
 * API off the main thread and calls the listener on the main thread. The API address is
 * https://api.deezer.com/, or, when the system property "easyalarm.server" names a server such as
 * http://127.0.0.1:8123, that server's /api.deezer.com/ path.
 */
public class AsyncDeezerTask extends AsyncTask<DeezerRequest, Void, Object> {

    private final DeezerConnect connect;
    private final RequestListener listener;

    public AsyncDeezerTask(DeezerConnect connect, RequestListener listener) {
        this.connect = connect;
        this.listener = listener;
    }

    static String apiUrl() {
        String server = System.getProperty("easyalarm.server");
        return server != null ? server + "/api.deezer.com/" : "https://api.deezer.com/";
    }

    @Override
    protected Object doInBackground(DeezerRequest... requests) {
        try {
            String path = requests[0].getPath();
            if (connect != null && connect.getAccessToken() != null) {
                path += (path.contains("?") ? "&" : "?") + "access_token=" + connect.getAccessToken();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl() + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof MalformedURLException) {
            listener.onMalformedURLException((MalformedURLException) result, null);
        } else if (result instanceof IOException) {
            listener.onIOException((IOException) result, null);
        } else {
            String response = (String) result;
            JSONObject error = null;
            try {
                Object value = new JSONTokener(response).nextValue();
                if (value instanceof JSONObject) {
                    error = ((JSONObject) value).optJSONObject("error");
                }
            } catch (JSONException e) {
                // Not JSON: handed on as it is.
            }
            if (error == null) {
                listener.onComplete(response, null);
            } else if ("OAuthException".equals(error.optString("type"))) {
                listener.onOAuthException(new OAuthException(error.optString("message")), null);
            } else {
                listener.onDeezerError(new DeezerError(error.optString("message")), null);
            }
        }
    }
}
