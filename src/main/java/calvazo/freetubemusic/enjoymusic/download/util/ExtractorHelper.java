package calvazo.freetubemusic.enjoymusic.download.util;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Loads a video's stream list off the caller's thread, whichever scheduler it subscribes on.
 */
public class ExtractorHelper {

    /**
     * serviceId 0 is the video site, the only service; nothing is cached, so forceLoad changes
     * nothing.
     */
    public static Single<StreamInfo> getStreamInfo(int serviceId, String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }
}
