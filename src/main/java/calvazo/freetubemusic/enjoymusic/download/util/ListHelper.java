package calvazo.freetubemusic.enjoymusic.download.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Orders the video streams offered for download.
 */
public class ListHelper {

    /**
     * Joins the streams with sound and the video-only ones, one per resolution (the one with sound
     * wins), sorted by resolution.
     */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, boolean ascendingOrder) {
        Map<String, VideoStream> byResolution = new LinkedHashMap<>();
        if (videoOnlyStreams != null) {
            for (VideoStream s : videoOnlyStreams) byResolution.put(s.getResolution(), s);
        }
        if (videoStreams != null) {
            for (VideoStream s : videoStreams) byResolution.put(s.getResolution(), s);
        }
        List<VideoStream> sorted = new ArrayList<>(byResolution.values());
        sorted.sort((a, b) -> ascendingOrder ? height(a) - height(b) : height(b) - height(a));
        return sorted;
    }

    /**
     * The first stream that has sound, else the first one; -1 for an empty list.
     */
    public static int getDefaultResolutionIndex(Context context, List<VideoStream> videoStreams) {
        if (videoStreams == null || videoStreams.isEmpty()) return -1;
        for (int i = 0; i < videoStreams.size(); i++) {
            if (!videoStreams.get(i).isVideoOnly()) return i;
        }
        return 0;
    }

    private static int height(VideoStream s) {
        String digits = s.getResolution() == null ? "" : s.getResolution().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
