/*
 * Stand-in for the stream extractor's base stream type (NewPipeExtractor is not served): one
 * downloadable stream of a video as the local server lists it. Only the members the app calls.
 */
package org.schabi.newpipe.extractor.stream;

public abstract class Stream {
    private String url;
    private String format;
    private String mimeType;
    private String suffix;

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSuffix() {
        return suffix;
    }
}
