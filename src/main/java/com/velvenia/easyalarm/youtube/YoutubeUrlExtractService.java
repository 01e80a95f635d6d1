/*
 * Scans text for the first YouTube video link in any of four forms and returns its 11-character
 * id.
 */
package com.velvenia.easyalarm.youtube;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a YouTube video in shared text, such as "Watch this - https://youtu.be/dQw4w9WgXcQ".
 */
public final class YoutubeUrlExtractService {

  // youtu.be/ID, youtube.com/watch?...v=ID, youtube.com/embed/ID and youtube.com/v/ID; an id has
  // exactly 11 characters.
  private static final Pattern VIDEO = Pattern.compile(
      "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:\\S*?&)?v=|embed/|v/))([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

  private YoutubeUrlExtractService() {
  }

  /**
   * @return the bare video id, or null when the text holds no YouTube video link
   */
  public static String extract(final String text) {
    // The text must not be null. find takes the first link, so "youtu.be/AAAAAAAAAAA and
    // youtu.be/BBBBBBBBBBB" yields AAAAAAAAAAA, while a 12-character run fails the lookahead.
    final Matcher matcher = VIDEO.matcher(text);
    return matcher.find() ? matcher.group(1) : null;
  }
}
