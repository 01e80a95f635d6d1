/*
 * Checks that DeezerSession.createMedia turns Deezer track, album and playlist links into media of
 * kind 5, with a type that depends on the link and the numeric id as uri, and returns null for
 * other links.
 */
package com.velvenia.easyalarm.deezer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvenia.easyalarm.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeezerSessionTest {

  @Test
  public void makesADeezerMediaOfEachLinkType() {
    // A null argument is enough because only link parsing is exercised.
    final DeezerSession session = new DeezerSession(null);
    // Each row holds the link, the expected type and the expected id; the /fr/ segment and the
    // http scheme do not change the result.
    final String[][] links = {
        {"https://www.deezer.com/track/3135556", "0", "3135556"},
        {"https://www.deezer.com/fr/album/302127", "4", "302127"},
        {"http://www.deezer.com/playlist/908622995", "1", "908622995"}};
    for (final String[] link : links) {
      final Media media = session.createMedia(link[0]);
      assertEquals(5, media.getKind());
      assertEquals(Integer.parseInt(link[1]), media.getType());
      assertEquals(link[2], media.getUri().toString());
    }
    assertNull(session.createMedia("https://www.deezer.com/artist/27"));
  }
}
