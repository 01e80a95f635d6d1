/*
 * readUrl decodes what readBytes fetches, and readBytes sends every URL through address first, so
 * the server override applies to all requests. Failures never throw to the caller; they come back
 * as null.
 */
package com.velvenia.easyalarm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small HTTP helpers for the project's own clients, which reach the public services or the server
 * that the "easyalarm.server" system property names.
 */
public final class HttpUtils {

  private HttpUtils() {
  }

  /**
   * Gives the address to call for a public address. When the system property "easyalarm.server"
   * names a server, such as http://127.0.0.1:8123, https://api.deezer.com/track/3 becomes
   * http://127.0.0.1:8123/api.deezer.com/track/3; addresses on that server stay as they are.
   */
  public static String address(final String publicUrl) {
    final String server = System.getProperty("easyalarm.server");
    // Without the property nothing is rewritten. The prefix test keeps an address already on the
    // server from being prefixed twice.
    if (server == null || publicUrl.startsWith(server)) {
      return publicUrl;
    }
    return server + "/" + publicUrl.substring(publicUrl.indexOf("://") + 3);
  }

  /**
   * Reads the whole body of a URL as UTF-8 text.
   *
   * @return the body, or null for a null URL, an error status or a failed connection
   */
  public static String readUrl(final URL url, final int timeoutMillis) {
    final byte[] body = readBytes(url, timeoutMillis);
    try {
      return body != null ? new String(body, "UTF-8") : null;
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * Reads the whole body of a URL.
   *
   * @return the body, or null for a null URL, an error status or a failed connection
   */
  public static byte[] readBytes(final URL url, final int timeoutMillis) {
    if (url == null) {
      return null;
    }
    HttpURLConnection connection = null;
    try {
      // The URL is rebuilt from its string so that the server override can change it.
      connection = (HttpURLConnection) new URL(address(url.toString())).openConnection();
      connection.setConnectTimeout(timeoutMillis);
      connection.setReadTimeout(timeoutMillis);
      // A 4xx or 5xx status gives null without reading the body.
      if (connection.getResponseCode() >= 400) {
        return null;
      }
      final InputStream in = connection.getInputStream();
      try {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1, so a body of any length fits, limited
        // only by memory.
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
        return out.toByteArray();
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (connection != null) {
        // Runs on every path, including the null return for an error status.
        connection.disconnect();
      }
    }
  }
}
