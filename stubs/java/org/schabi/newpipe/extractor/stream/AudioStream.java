/*
 * Stand-in for the stream extractor's audio stream (NewPipeExtractor is not served).
 */
package org.schabi.newpipe.extractor.stream;

public class AudioStream extends Stream {
    private int bitrate;

    /** Bits per second. */
    public int getAverageBitrate() {
        return bitrate;
    }
}
