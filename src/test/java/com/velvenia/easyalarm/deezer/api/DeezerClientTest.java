/*
 * Exercises the Deezer API client and its model parsers. DeezerClient parses each response
 * according to a request code and hands the result to one callback of DeezerDataListener. This
 * class is that listener and the CoverUrlListener, and it turns each callback into a line in heard
 * that the tests compare in order. Network calls go to a CatalogueServer on real background
 * threads, so await polls while idling the main looper, where results are delivered. tearDown
 * settles those threads before the server address is cleared.
 */
package com.velvenia.easyalarm.deezer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvenia.easyalarm.alarmplay.AlarmPlayActivityTest;
import com.velvenia.easyalarm.deezer.data.Album;
import com.velvenia.easyalarm.deezer.data.Playlist;
import com.velvenia.easyalarm.deezer.data.RadioCategory;
import com.velvenia.easyalarm.deezer.data.Track;

import catalogue.CatalogueServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DeezerClient's requests against the catalogue server, its result types, the model parsers and
 * the cover address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerClientTest implements DeezerDataListener, CoverUrlListener {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * One line per callback, except that a list of tracks adds one line per track.
   */
  private final List<String> heard = new ArrayList<>();
  private CatalogueServer server;

  @Before
  public void setUp() throws IOException {
    server = CatalogueServer.start(new InputStreamReader(getClass().getResourceAsStream("/catalogue.json")), 0);
    System.setProperty("easyalarm.server", server.getAddress());
  }

  @After
  public void tearDown() throws Exception {
    // Look-ups still running finish against the catalogue, not the public services.
    AlarmPlayActivityTest.settle();
    System.clearProperty("easyalarm.server");
    server.stop();
  }

  /** Requests run on real threads: waits for them, delivering their results on the main looper. */
  private void await(int size) throws InterruptedException {
    // At most 1000 rounds of 10 ms, about 10 s, after which the assertions run on whatever has
    // arrived.
    for (int i = 0; i < 1000 && heard.size() < size; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Override
  public void onTracks(List<Track> tracks) {
    for (Track track : tracks) {
      // A track with no album object still yields an album whose title is null, as the expected
      // lines show.
      heard.add("track " + track.getId() + " of " + track.getAlbum().getTitle());
    }
  }

  @Override
  public void onRadioCategories(List<RadioCategory> radios) {
    // Only the first category is written, with its radios in their own string form.
    heard.add("genres " + radios.get(0).getTitle() + " " + radios.get(0).getRadios());
  }

  @Override
  public void onAlbum(Album album) {
    heard.add("album " + album.getTitle() + " " + album.getTracks().size());
  }

  @Override
  public void onPlaylist(Playlist playlist) {
    heard.add("playlist " + playlist.getTitle() + " " + playlist.getTracks().size());
  }

  @Override
  public void onError(int error) {
    heard.add("error " + error);
  }

  @Override
  public void onUrlReady(String url) {
    heard.add(url);
  }

  @Test
  public void eachResultTypeReachesItsCallback() {
    DeezerClient client = new DeezerClient(app, this);
    // Codes 0 to 6 choose the parser: 0 a single track, 1 and 2 objects holding tracks.data, 3
    // radio categories, 4 an album and 5 a playlist; code 6 on this empty object ends in onError
    // with 0.
    client.onResult("{\"id\":1}", 0);
    // Under code 1 the enclosing title A becomes each track's album title, replacing the nested B.
    client.onResult("{\"title\":\"A\",\"tracks\":{\"data\":[{\"id\":2,\"album\":{\"title\":\"B\"}}]}}", 1);
    client.onResult("{\"tracks\":{\"data\":[{\"id\":3},{\"id\":4}]}}", 2);
    client.onResult("{\"data\":[{\"id\":0,\"title\":\"All\",\"radios\":[{\"id\":6,\"title\":\"E\"}]}]}", 3);
    client.onResult("{\"title\":\"A\"}", 4);
    client.onResult("{\"title\":\"P\"}", 5);
    client.onResult("{}", 6);
    assertEquals(Arrays.asList("track 1 of null", "track 2 of A", "track 3 of null", "track 4 of null",
        "genres All [Radio{id=6, title='E', picture=''}]", "album A 0", "playlist P 0", "error 0"), heard);
  }

  @Test
  public void theCallsFetchFromTheServerAndFailuresReachOnError() throws Exception {
    DeezerClient client = new DeezerClient(app, this);
    client.loadAlbum(302127);
    client.loadPlaylist(908622995);
    client.loadRadioGenres();
    // Track 1 is not in the catalogue and reports error 4.
    client.loadTrack(1);
    await(4);
    // The address is read for each request, so pointing it here makes the next call fail, which
    // shows up as error 0.
    System.setProperty("easyalarm.server", "http://127.0.0.1:1");
    client.loadTrack(3135556);
    await(5);
    assertEquals(Arrays.asList("album Discovery 2", "playlist Wake 2",
        "genres All [Radio{id=6, title='Electro', picture='https://api.deezer.com/radio/6/image'}]",
        "error 4", "error 0"), heard);
  }

  @Test
  public void parsersKeepWhatTheyReadAndNeverGiveNull() {
    // A stream field holding false makes the track not streamable, while a string such as the one
    // in the next check makes it streamable.
    Track track = Track.parse("{\"id\":5,\"stream\":false,\"preview\":\"p\"}");
    assertEquals(5, track.getId());
    assertFalse(track.isStreamable());
    assertEquals("p", track.getPreview());
    // Even with no album in the JSON, getAlbum is not null; only its cover is.
    assertNull(track.getAlbum().getCover());
    assertTrue(Track.parse("{\"stream\":\"s\"}").isStreamable());
    // Text that is not JSON still gives a Track, with id 0.
    assertEquals(0, Track.parse("not json").getId());
    Album album = Album.parse("{\"title\":\"A\",\"tracks\":{}}");
    assertEquals("A", album.getTitle());
    assertTrue(album.getTracks().isEmpty());
    assertTrue(Album.parse("[]").getTracks().isEmpty());
    // The non-object entry 1 in data is skipped, which leaves one track.
    Playlist playlist = Playlist.parse("{\"title\":\"P\",\"tracks\":{\"data\":[{\"id\":7},1]}}");
    assertEquals("P", playlist.getTitle());
    assertEquals(1, playlist.getTracks().size());
    // A broken document still gives a Playlist object, with a null title.
    assertNull(Playlist.parse("{").getTitle());
    // The category without an id is dropped, while the empty radio object inside the other one is
    // kept.
    List<RadioCategory> genres = RadioCategory.parse("{\"data\":[{\"id\":1,\"radios\":[{}]},{\"title\":\"no id\"}]}");
    assertEquals(1, genres.size());
    assertEquals(1, genres.get(0).getRadios().size());
  }

  @Test
  public void theCoverAddressIsSizedToTheScreen() throws Exception {
    CoverImageTask task = new CoverImageTask(app, this);
    task.execute("https://api.deezer.com/album/302127/image");
    await(1);
    // The size comes from the task itself, so the expected address is built from it rather than
    // written out as a fixed value.
    String size = task.size + "x" + task.size;
    assertEquals(server.getAddress() + "/img/album302127-" + size + ".png", heard.get(0));
    // dispatchUrl replaces the 120x120 part of a CDN address with the screen size; the expected
    // result also uses http.
    task.dispatchUrl("https://cdn/images/120x120-0.jpg");
    assertEquals("http://cdn/images/" + size + "-0.jpg", heard.get(1));
  }
}
