/*
 * Checks that YoutubeUrlExtractService.extract takes the video id out of shared text in the
 * short-link, watch, mobile, embed and /v/ forms, whatever parameters follow. It must return null
 * for a bare id, an id of the wrong length, an id under a parameter other than v, a channel page
 * and another site.
 */
package com.velvenia.easyalarm.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class YoutubeUrlExtractServiceTest {

  @Test
  public void findsTheVideoIdInEachLinkForm() {
    final String[] shares = {
        "Watch \"Song\" on YouTube - https://youtu.be/dQw4w9WgXcQ",
        "https://youtu.be/dQw4w9WgXcQ?t=42",
        "https://www.youtube.com/watch?v=dQw4w9WgXcQ&list=PL123",
        "https://m.youtube.com/watch?feature=share&v=dQw4w9WgXcQ#t=1",
        "http://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1",
        "https://www.youtube.com/v/dQw4w9WgXcQ"};
    for (final String share : shares) {
      assertEquals(share, "dQw4w9WgXcQ", YoutubeUrlExtractService.extract(share));
    }
  }

  @Test
  public void refusesTextWithoutAVideoLink() {
    final String[] shares = {
        "dQw4w9WgXcQ",
        "https://youtu.be/short",
        "https://www.youtube.com/watch?v=dQw4w9WgXcQx",
        "https://www.youtube.com/watch?list=PL123&vv=dQw4w9WgXcQ",
        "https://www.youtube.com/user/somebody",
        "https://www.dailymotion.com/video/x2abc3d"};
    for (final String share : shares) {
      assertNull(share, YoutubeUrlExtractService.extract(share));
    }
  }
}
