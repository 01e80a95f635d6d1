/*
 * Answers the app's HTTP calls from a JSON catalogue on a local server. handle routes on the raw
 * path, whose first segment names the imitated host, and builds each reply from the matching data
 * section. The server runs from start until stop, and per-radio positions persist across requests.
 */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the YouTube, Dailymotion and Deezer servers, which cannot be had here. It answers the
 * calls that the app's clients make, at the public host's name as the first part of the path (see
 * util.HttpUtils.address), computed from a catalogue data file (JSON: "youtube" videos and playlists,
 * "dailymotion" videos, "deezer" tracks, albums, playlists and radio genres):
 * <ul>
 * <li>www.googleapis.com/youtube/v3/search?q=words, videos?id=ID, playlists, playlistItems?playlistId=ID</li>
 * <li>www.youtube.com/get_video_info?video_id=ID (the stream address)</li>
 * <li>suggestqueries.google.com/complete/search?q=prefix</li>
 * <li>api.dailymotion.com/video/ID</li>
 * <li>api.deezer.com/track/ID, album/ID, playlist/ID, radio/genres, radio/ID/tracks (the next track)</li>
 * <li>api.deezer.com/TYPE/ID/image (a Deezer picture address): the address of its 120x120 image, as text</li>
 * <li>img/NAME.png: a small solid thumbnail</li>
 * </ul>
 * Run alone with: java catalogue.CatalogueServer data.json [port]
 */
public class CatalogueServer implements HttpHandler {

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Integer> radioPositions = new HashMap<String, Integer>();

    private CatalogueServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static CatalogueServer start(Reader dataFile, int port) throws IOException {
        return new CatalogueServer(JsonParser.parseReader(dataFile).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer s = start(new FileReader(new File(args[0])), args.length > 1 ? Integer.parseInt(args[1]) : 8123);
        System.out.println("catalogue at " + s.getAddress());
    }

    /** @return the address to put in the "easyalarm.server" system property */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", thumbnail(path));
            } else if (path.startsWith("/www.googleapis.com/youtube/v3/")) {
                sendJson(exchange, youtube(path.substring(path.lastIndexOf('/') + 1), query));
            } else if (path.equals("/www.youtube.com/get_video_info")) {
                JsonObject video = find(section("youtube", "videos"), "id", query.get("video_id"));
                String stream = "url=" + encode(video != null ? video.get("stream").getAsString() : "") + "&itag=18&type=video%2Fmp4";
                send(exchange, 200, "text/plain", (video == null ? "status=fail&reason=not+found"
                        : "status=ok&title=" + encode(video.get("title").getAsString())
                        + "&url_encoded_fmt_stream_map=" + encode(stream)).getBytes("UTF-8"));
            } else if (path.equals("/suggestqueries.google.com/complete/search")) {
                sendJson(exchange, suggestions(query.get("q")));
            } else if (path.startsWith("/api.dailymotion.com/video/")) {
                JsonObject video = find(section("dailymotion", "videos"), "id", path.substring(27));
                if (video == null) {
                    send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"not found\"}}".getBytes("UTF-8"));
                } else {
                    JsonObject answer = new JsonObject();
                    answer.add("id", video.get("id"));
                    answer.add("stream_h264_url", video.get("stream"));
                    sendJson(exchange, answer);
                }
            } else if (path.startsWith("/api.deezer.com/") && path.endsWith("/image")) {
                String name = path.substring(16, path.length() - 6).replace("/", "");
                send(exchange, 200, "text/plain", (getAddress() + "/img/" + name + "-120x120.png").getBytes("UTF-8"));
            } else if (path.startsWith("/api.deezer.com/")) {
                JsonElement answer = deezer(path.substring(16));
                if (answer == null) {
                    answer = JsonParser.parseString("{\"error\":{\"type\":\"DataException\",\"message\":\"no data\",\"code\":800}}");
                }
                sendJson(exchange, answer);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private JsonObject youtube(String call, Map<String, String> query) {
        JsonArray items = new JsonArray();
        if (call.equals("search")) {
            // Unlike YouTube's ranked search, a video matches here only when its title,
            // description and channel together contain every query word. Matches come in file
            // order, up to maxResults (25 by default), and no q matches nothing.
            String[] words = query.containsKey("q") ? query.get("q").toLowerCase(Locale.US).split("\\s+") : new String[0];
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 25;
            for (JsonElement v : section("youtube", "videos")) {
                JsonObject video = v.getAsJsonObject();
                String text = (str(video, "title") + " " + str(video, "description") + " " + str(video, "channel")).toLowerCase(Locale.US);
                boolean all = words.length > 0;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all && items.size() < max) {
                    JsonObject item = new JsonObject();
                    JsonObject id = new JsonObject();
                    id.addProperty("videoId", str(video, "id"));
                    item.add("id", id);
                    item.add("snippet", snippet(video));
                    items.add(item);
                }
            }
        } else if (call.equals("videos")) {
            JsonObject video = find(section("youtube", "videos"), "id", query.get("id"));
            if (video != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(video, "id"));
                item.add("snippet", snippet(video));
                JsonObject details = new JsonObject();
                details.addProperty("duration", str(video, "duration"));
                item.add("contentDetails", details);
                JsonObject statistics = new JsonObject();
                statistics.addProperty("viewCount", str(video, "views"));
                item.add("statistics", statistics);
                items.add(item);
            }
        } else if (call.equals("playlists")) {
            for (JsonElement p : section("youtube", "playlists")) {
                JsonObject playlist = p.getAsJsonObject();
                if (!query.containsKey("channelId") || query.get("channelId").equals(str(playlist, "channelId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(playlist, "id"));
                    item.add("snippet", snippet(playlist));
                    items.add(item);
                }
            }
        } else if (call.equals("playlistItems")) {
            JsonObject playlist = find(section("youtube", "playlists"), "id", query.get("playlistId"));
            if (playlist == null) {
                throw new IllegalArgumentException("no playlist " + query.get("playlistId"));
            }
            for (JsonElement id : playlist.getAsJsonArray("videos")) {
                JsonObject video = find(section("youtube", "videos"), "id", id.getAsString());
                JsonObject item = new JsonObject();
                JsonObject snippet = snippet(video);
                JsonObject resource = new JsonObject();
                resource.addProperty("videoId", id.getAsString());
                snippet.add("resourceId", resource);
                item.add("snippet", snippet);
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private JsonObject snippet(JsonObject entry) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", str(entry, "title"));
        snippet.addProperty("description", str(entry, "description"));
        snippet.addProperty("channelTitle", str(entry, "channel"));
        snippet.addProperty("publishedAt", str(entry, "published"));
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", getAddress() + "/img/" + str(entry, "id") + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", thumbnail);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private JsonArray suggestions(String prefix) {
        JsonArray words = new JsonArray();
        for (JsonElement v : section("youtube", "videos")) {
            String title = str(v.getAsJsonObject(), "title").toLowerCase(Locale.US);
            if (prefix != null && title.startsWith(prefix.toLowerCase(Locale.US)) && words.size() < 10) {
                words.add(title);
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(prefix);
        answer.add(words);
        return answer;
    }

    /** Answers a Deezer API path, or null when nothing matches it. */
    private JsonElement deezer(String path) {
        String[] parts = path.split("/");
        if (path.equals("radio/genres")) {
            JsonArray genres = new JsonArray();
            for (JsonElement g : section("deezer", "genres")) {
                JsonObject genre = g.getAsJsonObject().deepCopy();
                for (JsonElement radio : genre.getAsJsonArray("radios")) {
                    radio.getAsJsonObject().remove("tracks");
                }
                genres.add(genre);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", genres);
            return answer;
        } else if (parts.length == 3 && parts[0].equals("radio") && parts[2].equals("tracks")) {
            for (JsonElement g : section("deezer", "genres")) {
                JsonObject radio = find(g.getAsJsonObject().getAsJsonArray("radios"), "id", parts[1]);
                if (radio != null) {
                    JsonArray tracks = radio.getAsJsonArray("tracks");
                    synchronized (radioPositions) {
                        Integer position = radioPositions.get(parts[1]);
                        int next = position == null ? 0 : position + 1;
                        radioPositions.put(parts[1], next);
                        // next % size wraps around: with three tracks the calls give the first,
                        // second and third, then the first again.
                        return find(section("deezer", "tracks"), "id", tracks.get(next % tracks.size()).getAsString());
                    }
                }
            }
            return null;
        } else if (parts.length == 2 && parts[0].equals("track")) {
            return find(section("deezer", "tracks"), "id", parts[1]);
        } else if (parts.length == 2 && (parts[0].equals("album") || parts[0].equals("playlist"))) {
            JsonObject entry = find(section("deezer", parts[0] + "s"), "id", parts[1]);
            if (entry == null) {
                return null;
            }
            JsonObject answer = entry.deepCopy();
            JsonArray tracks = new JsonArray();
            for (JsonElement id : entry.getAsJsonArray("tracks")) {
                tracks.add(find(section("deezer", "tracks"), "id", id.getAsString()));
            }
            JsonObject list = new JsonObject();
            list.add("data", tracks);
            answer.add("tracks", list);
            return answer;
        }
        return null;
    }

    private JsonArray section(String service, String name) {
        JsonObject s = data.getAsJsonObject(service);
        return s != null && s.has(name) ? s.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonArray entries, String key, String value) {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject entry, String key) {
        return entry.has(key) && !entry.get(key).isJsonNull() ? entry.get(key).getAsString() : "";
    }

    private static byte[] thumbnail(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static void sendJson(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
