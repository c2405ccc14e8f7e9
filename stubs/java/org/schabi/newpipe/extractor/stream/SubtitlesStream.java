/*
 * Stand-in for the stream extractor's subtitles stream (NewPipeExtractor is not served).
 */
package org.schabi.newpipe.extractor.stream;

public class SubtitlesStream extends Stream {
}
