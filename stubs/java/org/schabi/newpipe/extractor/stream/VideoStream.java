/*
 * Stand-in for the stream extractor's video stream (NewPipeExtractor is not served).
 */
package org.schabi.newpipe.extractor.stream;

public class VideoStream extends Stream {
    private String resolution;
    private boolean videoOnly;

    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }
}
