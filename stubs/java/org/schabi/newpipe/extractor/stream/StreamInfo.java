/*
 * Stand-in for the stream extractor's StreamInfo (NewPipeExtractor is not served). getInfo asks
 * the video site's host, reached through NetConfig.url (the local server in stubs/ when
 * NetConfig.HOST is set), for GET /streams?v=ID and reads the JSON stream list it returns.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StreamInfo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String name;
    private List<VideoStream> videoStreams;
    private List<VideoStream> videoOnlyStreams;
    private List<AudioStream> audioStreams;
    private List<SubtitlesStream> subtitles;

    /** The video's watch URL (its v parameter names the video). */
    public static StreamInfo getInfo(String url) throws IOException {
        Matcher m = Pattern.compile("[?&]v=([^&#]+)").matcher(url);
        if (!m.find()) throw new IOException("No video id in " + url);
        Request request = new Request.Builder()
                .url(NetConfig.url("https://www.youtube.com/streams?v=" + m.group(1))).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Streams of " + m.group(1) + ": HTTP " + response.code());
            return new Gson().fromJson(response.body().charStream(), StreamInfo.class);
        }
    }

    public String getName() {
        return name;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<SubtitlesStream> getSubtitles() {
        return subtitles;
    }
}
