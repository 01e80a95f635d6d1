/*
 * Checks DailymotionService.extract, which takes shared text and returns the Dailymotion video id
 * found in it, or null when the text holds no video link.
 */
package com.velvenia.easyalarm.dailymotion.player.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DailymotionServiceTest {

  @Test
  public void findsTheVideoIdInEachLinkForm() {
    final String[] shares = {
        "https://www.dailymotion.com/video/x2abc3d_some-title_news",
        "http://www.dailymotion.com/video/x2abc3d?playlist=x6hynp",
        "https://www.dailymotion.com/embed/video/x2abc3d",
        "Look at this https://dai.ly/x2abc3d now"};
    for (final String share : shares) {
      // Passing the input as the message names the link that failed. Title suffixes, query
      // strings, the embed path and a dai.ly link inside other text all give the bare id.
      assertEquals(share, "x2abc3d", DailymotionService.extract(share));
    }
  }

  @Test
  public void refusesTextWithoutAVideoLink() {
    final String[] shares = {
        "x2abc3d",
        "https://www.dailymotion.com/video/",
        "https://www.dailymotion.com/playlist/x6hynp",
        "https://www.dailymotion.com/someone",
        "https://youtu.be/dQw4w9WgXcQ"};
    for (final String share : shares) {
      // A bare id, a video path with no id, playlist and user pages, and a YouTube link all give
      // null.
      assertNull(share, DailymotionService.extract(share));
    }
  }
}
