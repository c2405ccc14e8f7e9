package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * notification停止电台
 */
public class RadioStopEvent {
}
