/*
 * Pulls a Dailymotion video id out of free text with one precompiled regular expression.
 */
package com.velvenia.easyalarm.dailymotion.player.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a Dailymotion video in shared text.
 */
public final class DailymotionService {

  // dailymotion.com/video/ID_title, dailymotion.com/embed/video/ID and dai.ly/ID; the id ends at
  // the first character that is not a letter or digit.
  private static final Pattern VIDEO =
      Pattern.compile("(?:dailymotion\\.com/(?:embed/)?video/|dai\\.ly/)([A-Za-z0-9]+)");

  /**
   * Holds only static methods, so it has no instances.
   */
  private DailymotionService() {
  }

  /**
   * @return the bare video id, such as "x2abc3d", or null when the text holds no Dailymotion video
   * link
   */
  public static String extract(final String text) {
    final Matcher matcher = VIDEO.matcher(text);
    // The first link in the text wins: "see dailymotion.com/video/x2abc3d_title" gives "x2abc3d".
    // text must not be null.
    return matcher.find() ? matcher.group(1) : null;
  }
}
