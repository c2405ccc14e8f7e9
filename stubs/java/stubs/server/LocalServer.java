/*
 * Stand-in for the outside servers the app talks to, which cannot be reached here: the video
 * site's search results pages (/results) and its suggest endpoint (/complete/search), its Data API
 * v3 (/youtube/v3/...), the charts host (POST /youtubei/v1/browse), a video's stream list
 * (/streams?v=ID, asked by the StreamInfo stand-in), the media bytes (/media/...), thumbnails
 * (/img/..., and the site's default thumbnail under /yts/img/) and radio stations (/radio/...).
 * It works from stubs/catalogue.json: it searches, pages and lists that catalogue and generates
 * the bytes it serves (WAV tones for audio). It binds 127.0.0.1 only; the app reaches it when
 * net.NetConfig.HOST is set to the base URL start returns.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class LocalServer {

    /** Tiles per results page; small, so that the catalogue gives several pages. */
    static final int HTML_PAGE = 8;
    static final int RATE = 8000;

    static class Song { String id, title, channel; int duration, year; long views; }
    static class Channel { String id, title; }
    static class Playlist { String id, title, channel; List<String> songs; }
    static class Radio { String id, title, genre; }
    static class Catalogue {
        List<Channel> channels; List<Song> songs; List<Playlist> playlists; List<Radio> radios;
        JsonObject charts;
    }

    interface ByteAt { int at(long i); }

    private static HttpServer server;
    private static ExecutorService pool;
    private static String base;
    private static Catalogue cat;
    private static final Gson GSON = new Gson();

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with the catalogue named by the
     * system property stubs.catalogue, default stubs/catalogue.json, and returns its base URL.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return base;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(
                System.getProperty("stubs.catalogue", "stubs/catalogue.json"))), StandardCharsets.UTF_8)) {
            cat = GSON.fromJson(r, Catalogue.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", LocalServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (path.equals("/results")) {
                send(ex, 200, "text/html; charset=utf-8", results(q));
            } else if (path.equals("/complete/search")) {
                send(ex, 200, "text/javascript; charset=utf-8", suggest(q));
            } else if (path.startsWith("/youtube/v3/")) {
                JsonObject o = dataApi(path.substring(12), q);
                send(ex, o.has("error") ? 404 : 200, "application/json; charset=UTF-8", o.toString());
            } else if (path.equals("/youtubei/v1/browse") && "POST".equals(ex.getRequestMethod())) {
                JsonObject o = browse(JsonParser.parseReader(new InputStreamReader(
                        ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                send(ex, o.has("error") ? 404 : 200, "application/json; charset=UTF-8", o.toString());
            } else if (path.equals("/streams") && song(q.get("v")) != null) {
                send(ex, 200, "application/json; charset=UTF-8", streams(song(q.get("v"))).toString());
            } else if (path.equals("/radio/stations")) {
                send(ex, 200, "application/json; charset=UTF-8", stations().toString());
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/yts/img/")) {
                send(ex, 200, "image/png", png(path.substring(9)));
            } else if (!media(ex, path)) {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- video site: results page and suggest ----

    /**
     * The results page: search_query "words" lists matching videos; "words, playlist" lists
     * matching playlists. sp=pN picks page N; each page carries buttons "1".."N" for all pages.
     */
    private static String results(Map<String, String> q) {
        String query = q.getOrDefault("search_query", "");
        boolean playlists = query.matches("(?s).*,\\s*playlist\\s*$");
        if (playlists) query = query.substring(0, query.lastIndexOf(','));
        List<Object> hits = new ArrayList<>();
        for (Song s : sortedSongs()) if (matches(query, s.title, channel(s.channel).title)) hits.add(s);
        if (playlists) {
            hits.clear();
            for (Playlist p : cat.playlists) if (matches(query, p.title, channel(p.channel).title)) hits.add(p);
        }
        int pages = (hits.size() + HTML_PAGE - 1) / HTML_PAGE;
        int page = 1;
        String sp = q.get("sp");
        if (sp != null && sp.matches("p\\d+")) page = Integer.parseInt(sp.substring(1));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><title>")
                .append(esc(q.getOrDefault("search_query", ""))).append("</title></head><body><ol class=\"item-section\">\n");
        for (int i = (page - 1) * HTML_PAGE; i < Math.min(hits.size(), page * HTML_PAGE); i++) {
            b.append("<li>");
            if (hits.get(i) instanceof Song) {
                Song s = (Song) hits.get(i);
                b.append("<div class=\"yt-lockup yt-lockup-tile yt-lockup-video vve-check clearfix\">")
                        .append(thumbTile(s.id)).append("<span class=\"video-time\">").append(clock(s.duration))
                        .append("</span></div>").append(titleAndByline("/watch?v=" + s.id, s.title, channel(s.channel)))
                        .append("<ul class=\"yt-lockup-meta-info\"><li>").append(s.year).append("</li><li>")
                        .append(String.format(Locale.US, "%,d views", s.views)).append("</li></ul></div>");
            } else {
                Playlist p = (Playlist) hits.get(i);
                b.append("<div class=\"yt-lockup yt-lockup-tile yt-lockup-playlist vve-check clearfix\">")
                        .append(thumbTile(p.songs.get(0))).append("<span class=\"formatted-video-count-label\"><b>")
                        .append(p.songs.size()).append("</b> videos</span></div>")
                        .append(titleAndByline("/watch?v=" + p.songs.get(0) + "&list=" + p.id, p.title, channel(p.channel)))
                        .append("</div>");
            }
            b.append("</li>\n");
        }
        b.append("</ol><div class=\"search-pager\">");
        for (int n = 1; n <= pages; n++) {
            b.append("<a href=\"").append(esc("/results?search_query=" + enc(q.getOrDefault("search_query", "")) + "&sp=p" + n))
                    .append("\" class=\"yt-uix-button vve-check yt-uix-sessionlink yt-uix-button-default yt-uix-button-size-default\">")
                    .append("<span class=\"yt-uix-button-content\">").append(n).append("</span></a>");
        }
        return b.append("</div></body></html>").toString();
    }

    private static String thumbTile(String id) {
        return "<div class=\"yt-lockup-thumbnail\"><span class=\"yt-thumb-simple\"><img src=\"" + img(id)
                + "\" width=\"196\" height=\"110\"></span>";
    }

    private static String titleAndByline(String href, String title, Channel c) {
        return "<div class=\"yt-lockup-content\"><h3 class=\"yt-lockup-title\"><a href=\"" + esc(href)
                + "\" title=\"" + esc(title) + "\">" + esc(title) + "</a></h3><div class=\"yt-lockup-byline\"><a href=\"/channel/"
                + c.id + "\">" + esc(c.title) + "</a></div>";
    }

    /** JSONP (or plain JSON without jsonp): ["q",[["suggestion",0],...],{}], at most 10. */
    private static String suggest(Map<String, String> q) {
        String typed = q.getOrDefault("q", "").toLowerCase().trim();
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Song s : sortedSongs()) names.add(s.title.toLowerCase());
        for (Channel c : cat.channels) names.add(c.title.toLowerCase());
        for (Playlist p : cat.playlists) names.add(p.title.toLowerCase());
        JsonArray list = new JsonArray();
        for (String name : names) {
            if (!typed.isEmpty() && list.size() < 10 && (name.startsWith(typed) || name.contains(" " + typed))) {
                JsonArray one = new JsonArray();
                one.add(name);
                one.add(0);
                list.add(one);
            }
        }
        JsonArray out = new JsonArray();
        out.add(typed);
        out.add(list);
        out.add(new JsonObject());
        String cb = q.get("jsonp");
        return cb == null ? out.toString() : cb + "(" + out + ")";
    }

    // ---- Data API v3 ----

    private static JsonObject dataApi(String type, Map<String, String> q) {
        // Unlike the real Data API, which requires a part parameter and returns only the parts it
        // names, this stub ignores part, key and any parameter not read below, and always returns
        // the same fields for each resource type.
        List<JsonObject> items = new ArrayList<>();
        boolean paged = true;
        if (type.equals("search")) {
            // When type is absent the stub searches videos only; the real search endpoint then
            // returns videos, channels and playlists together.
            String kind = q.getOrDefault("type", "video"), query = q.getOrDefault("q", "");
            if (kind.equals("channel")) {
                for (Channel c : cat.channels) if (matches(query, c.title)) items.add(searchItem("channel", c.id, snippet(c.title, c, c.id)));
            } else if (kind.equals("playlist")) {
                for (Playlist p : cat.playlists) {
                    if (matches(query, p.title, channel(p.channel).title)) items.add(searchItem("playlist", p.id, snippet(p)));
                }
            } else {
                // Video hits come most viewed first from sortedSongs, whereas the real search
                // orders by relevance unless an order parameter is given.
                for (Song s : sortedSongs()) {
                    if (matches(query, s.title, channel(s.channel).title)) items.add(searchItem("video", s.id, snippet(s)));
                }
            }
        } else if (type.equals("videos")) {
            paged = false;
            for (String id : q.getOrDefault("id", "").split(",")) {
                Song s = song(id);
                if (s == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("kind", "youtube#video");
                o.addProperty("id", s.id);
                o.add("snippet", snippet(s));
                JsonObject cd = new JsonObject();
                cd.addProperty("duration", "PT" + (s.duration >= 3600 ? s.duration / 3600 + "H" : "")
                        + s.duration % 3600 / 60 + "M" + s.duration % 60 + "S");
                o.add("contentDetails", cd);
                JsonObject st = new JsonObject();
                st.addProperty("viewCount", String.valueOf(s.views));
                o.add("statistics", st);
                items.add(o);
            }
        } else if (type.equals("playlists")) {
            List<String> ids = q.containsKey("id") ? java.util.Arrays.asList(q.get("id").split(",")) : null;
            for (Playlist p : cat.playlists) {
                if (ids != null ? ids.contains(p.id) : p.channel.equals(q.get("channelId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("kind", "youtube#playlist");
                    o.addProperty("id", p.id);
                    o.add("snippet", snippet(p));
                    JsonObject cd = new JsonObject();
                    cd.addProperty("itemCount", p.songs.size());
                    o.add("contentDetails", cd);
                    items.add(o);
                }
            }
        } else if (type.equals("playlistItems")) {
            Playlist p = playlist(q.get("playlistId"));
            if (p == null) return error(404, "playlistNotFound");
            for (int i = 0; i < p.songs.size(); i++) {
                JsonObject o = new JsonObject(), cd = new JsonObject();
                o.addProperty("kind", "youtube#playlistItem");
                o.addProperty("id", p.id + "." + i);
                JsonObject sn = snippet(song(p.songs.get(i)));
                sn.addProperty("playlistId", p.id);
                sn.addProperty("position", i);
                o.add("snippet", sn);
                cd.addProperty("videoId", p.songs.get(i));
                o.add("contentDetails", cd);
                items.add(o);
            }
        } else {
            return error(404, "notFound");
        }
        int max = paged ? Math.max(0, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5")))) : items.size();
        String token = q.getOrDefault("pageToken", "");
        // Page tokens here are "o" followed by an item offset, not the opaque strings the real API
        // issues, and a token of any other form starts at the first item instead of failing. For
        // example, with 12 items, maxResults=5 and pageToken=o5, the page holds items 5 to 9,
        // nextPageToken is "o10" and prevPageToken is "o0".
        int from = token.matches("o\\d+") ? Math.min(items.size(), Integer.parseInt(token.substring(1))) : 0;
        int to = Math.min(items.size(), from + max);
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#" + type.replaceAll("s$", "") + "ListResponse");
        if (to < items.size()) out.addProperty("nextPageToken", "o" + to);
        if (from > 0) out.addProperty("prevPageToken", "o" + Math.max(0, from - max));
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", items.size());
        info.addProperty("resultsPerPage", max);
        out.add("pageInfo", info);
        JsonArray arr = new JsonArray();
        for (JsonObject o : items.subList(from, to)) arr.add(o);
        out.add("items", arr);
        return out;
    }

    private static JsonObject searchItem(String kind, String id, JsonObject snippet) {
        JsonObject o = new JsonObject(), i = new JsonObject();
        o.addProperty("kind", "youtube#searchResult");
        i.addProperty("kind", "youtube#" + kind);
        i.addProperty(kind + "Id", id);
        o.add("id", i);
        o.add("snippet", snippet);
        return o;
    }

    private static JsonObject snippet(Song s) {
        return snippet(s.title, channel(s.channel), s.id);
    }

    private static JsonObject snippet(Playlist p) {
        return snippet(p.title, channel(p.channel), p.songs.get(0));
    }

    private static JsonObject snippet(String title, Channel c, String imageId) {
        JsonObject o = new JsonObject(), th = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("description", "");
        o.addProperty("channelId", c.id);
        o.addProperty("channelTitle", c.title);
        for (String size : new String[]{"default", "medium", "high"}) {
            JsonObject t = new JsonObject();
            t.addProperty("url", img(imageId) + "?size=" + size);
            th.add(size, t);
        }
        o.add("thumbnails", th);
        return o;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject o = new JsonObject(), e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", reason);
        o.add("error", e);
        return o;
    }

    // ---- charts host ----

    /**
     * browseId FEmusic_analytics_charts_home: the chart whose "query" has
     * chart_params_id=weekly:0:0[:country] (no country, or one not in the catalogue = "global").
     * browseId FEmusic_analytics_insights_artist: the artist (channel) entity_params_id, with its
     * songs by views.
     */
    private static JsonObject browse(JsonObject body) {
        String browseId = body.has("browseId") ? body.get("browseId").getAsString() : "";
        Map<String, String> q = params(body.has("query") ? body.get("query").getAsString() : "");
        if (browseId.equals("FEmusic_analytics_charts_home")) {
            String[] parts = q.getOrDefault("chart_params_id", "").split(":");
            String code = parts.length > 3 ? parts[3].toLowerCase() : "global";
            if (!cat.charts.has(code)) code = "global";
            JsonObject chart = cat.charts.getAsJsonObject(code), last = chart.getAsJsonObject("last_week");
            JsonObject out = new JsonObject();
            out.addProperty("country", code);
            out.addProperty("update_time", cat.charts.get("update_time").getAsString());
            String[][] lists = {{"songs", "top_songs_list"}, {"videos", "top_mv_list"}, {"trending", "trending_mv_list"}, {"artists", "artist_list"}};
            for (String[] keys : lists) {
                JsonArray arr = new JsonArray();
                List<String> ids = ids(chart.getAsJsonArray(keys[0]));
                List<String> before = last != null && last.has(keys[0]) ? ids(last.getAsJsonArray(keys[0])) : Collections.<String>emptyList();
                for (int i = 0; i < ids.size(); i++) {
                    JsonObject o = keys[0].equals("artists") ? artist(channel(ids.get(i))) : chartSong(song(ids.get(i)));
                    o.addProperty("currentRanks", String.valueOf(i + 1));
                    if (before.contains(ids.get(i))) o.addProperty("previousRanks", String.valueOf(before.indexOf(ids.get(i)) + 1));
                    arr.add(o);
                }
                out.add(keys[1], arr);
            }
            return out;
        }
        Channel c = browseId.equals("FEmusic_analytics_insights_artist") ? channel(q.get("entity_params_id")) : null;
        if (c == null) return error(404, "unknown browseId or artist");
        JsonObject out = artist(c);
        JsonArray list = new JsonArray();
        for (Song s : sortedSongs()) {
            if (s.channel.equals(c.id)) {
                JsonObject o = chartSong(s);
                o.addProperty("currentRanks", String.valueOf(list.size() + 1));
                list.add(o);
            }
        }
        out.add("musicList", list);
        return out;
    }

    private static JsonObject chartSong(Song s) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", s.id);
        o.addProperty("title", s.title);
        o.addProperty("channelTitle", channel(s.channel).title);
        o.addProperty("thumbnails", img(s.id));
        o.addProperty("duration", clock(s.duration));
        o.addProperty("viewCount", String.valueOf(s.views));
        return o;
    }

    private static JsonObject artist(Channel c) {
        long views = 0;
        for (Song s : cat.songs) if (s.channel.equals(c.id)) views += s.views;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("thumbnail", img(c.id) + "?size=s120");
        o.addProperty("viewCount", String.valueOf(views));
        return o;
    }

    // ---- streams, media bytes, images, radio ----

    private static JsonObject streams(Song s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("url", "https://www.youtube.com/watch?v=" + s.id);
        o.addProperty("name", s.title);
        o.addProperty("uploaderName", channel(s.channel).title);
        o.addProperty("duration", s.duration);
        o.addProperty("thumbnailUrl", img(s.id));
        JsonArray audio = new JsonArray(), video = new JsonArray(), videoOnly = new JsonArray();
        audio.add(stream(s.id + ".wav", "WAV", "audio/wav", null, wavSize(s.duration)));
        video.add(stream(s.id + "-360p.mp4", "MPEG_4", "video/mp4", "360p", videoSize("360p", s.duration)));
        video.add(stream(s.id + "-720p.mp4", "MPEG_4", "video/mp4", "720p", videoSize("720p", s.duration)));
        videoOnly.add(stream(s.id + "-1080p.mp4", "MPEG_4", "video/mp4", "1080p", videoSize("1080p", s.duration)));
        o.add("audioStreams", audio);
        o.add("videoStreams", video);
        o.add("videoOnlyStreams", videoOnly);
        o.add("subtitles", new JsonArray());
        return o;
    }

    private static JsonObject stream(String file, String format, String mime, String resolution, long size) {
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/media/" + file);
        o.addProperty("format", format);
        o.addProperty("mimeType", mime);
        o.addProperty("suffix", file.substring(file.lastIndexOf('.') + 1));
        if (resolution == null) {
            o.addProperty("bitrate", RATE * 8);
        } else {
            o.addProperty("resolution", resolution);
            o.addProperty("videoOnly", resolution.equals("1080p"));
        }
        o.addProperty("size", size);
        return o;
    }

    private static JsonObject stations() {
        JsonArray arr = new JsonArray();
        for (Radio r : cat.radios) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("title", r.title);
            o.addProperty("genre", r.genre);
            o.addProperty("thumbnail", img(r.id));
            o.addProperty("url", base + "/radio/" + r.id + ".wav");
            arr.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("stations", arr);
        return out;
    }

    /**
     * /media/ID.wav: the song as a tone (8 kHz, 8-bit mono WAV, its full duration);
     * /media/ID-RES.mp4: generated filler bytes of a size that grows with resolution (not a
     * playable video); /radio/ID.wav: one minute of the station's tone. Range requests are served.
     */
    private static boolean media(HttpExchange ex, String path) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("/(media|radio)/([\\w-]+?)(?:-(\\d+p))?\\.(wav|mp4)").matcher(path);
        if (!m.matches()) return false;
        boolean radio = m.group(1).equals("radio");
        Song s = radio ? null : song(m.group(2));
        if (radio ? !radioIds().contains(m.group(2)) : s == null) return false;
        final String id = m.group(2), res = m.group(3);
        // The mp4 bytes generated below only fill the stated size and do not form a playable
        // video, unlike the real media host, so only the WAV streams can actually be played.
        if ((res == null) != m.group(4).equals("wav") || (res != null && videoSize(res, 1) < 0)) return false;
        long size;
        ByteAt gen;
        if (res == null) {
            final int seconds = radio ? 60 : s.duration;
            size = wavSize(seconds);
            final byte[] head = wavHeader(seconds);
            final double step = 2 * Math.PI * (220 + Math.abs(id.hashCode() % 440)) / RATE;
            gen = i -> i < head.length ? head[(int) i] & 0xff : (int) (128 + 60 * Math.sin(step * (i - head.length)));
        } else {
            size = videoSize(res, s.duration);
            final int h = id.hashCode();
            gen = i -> (int) ((i * 2654435761L + h) >>> 13) & 0xff;
        }
        long from = 0, to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher r = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        boolean partial = r != null && r.matches() && !(r.group(1).isEmpty() && r.group(2).isEmpty());
        if (partial) {
            if (r.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(r.group(2)));
            } else {
                from = Long.parseLong(r.group(1));
                if (!r.group(2).isEmpty()) to = Math.min(to, Long.parseLong(r.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return true;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Content-Type", res == null ? "audio/wav" : "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(partial ? 206 : 200, head ? -1 : to - from + 1);
        if (head) return true;
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        for (long i = from; i <= to; ) {
            int n = (int) Math.min(buf.length, to - i + 1);
            for (int k = 0; k < n; k++) buf[k] = (byte) gen.at(i + k);
            out.write(buf, 0, n);
            i += n;
        }
        return true;
    }

    private static long wavSize(int seconds) {
        return 44L + (long) RATE * seconds;
    }

    /** Bytes of a generated video file: 4, 8 or 16 KB a second; -1 for another resolution. */
    private static long videoSize(String res, int seconds) {
        int kb = res.equals("360p") ? 4 : res.equals("720p") ? 8 : res.equals("1080p") ? 16 : -1;
        return kb < 0 ? -1 : 1024L * kb * seconds;
    }

    private static byte[] wavHeader(int seconds) {
        int data = RATE * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    /** A 160x90 PNG of one colour taken from the id, so that items tell apart. */
    private static byte[] png(String id) throws IOException {
        BufferedImage im = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (id.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---- catalogue helpers ----

    /** Every word of the query (split at blanks and commas) occurs in one of the fields. */
    private static boolean matches(String query, String... fields) {
        String hay = String.join(" ", fields).toLowerCase();
        for (String w : query.toLowerCase().split("[\\s,]+")) if (!hay.contains(w)) return false;
        return true;
    }

    /** The songs, most viewed first, as the site ranks its results. */
    private static List<Song> sortedSongs() {
        List<Song> l = new ArrayList<>(cat.songs);
        l.sort((a, b) -> Long.compare(b.views, a.views));
        return l;
    }

    private static Song song(String id) {
        for (Song s : cat.songs) if (s.id.equals(id)) return s;
        return null;
    }

    private static Channel channel(String id) {
        for (Channel c : cat.channels) if (c.id.equals(id)) return c;
        return null;
    }

    private static Playlist playlist(String id) {
        for (Playlist p : cat.playlists) if (p.id.equals(id)) return p;
        return null;
    }

    private static List<String> radioIds() {
        List<String> l = new ArrayList<>();
        for (Radio r : cat.radios) l.add(r.id);
        return l;
    }

    private static List<String> ids(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private static String img(String id) {
        return base + "/img/" + id + ".png";
    }

    private static String clock(int s) {
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format("%d:%02d", s / 60, s % 60);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                m.put(kv, "");
            }
        }
        return m;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
