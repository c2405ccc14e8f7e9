package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * 开始播放操作
 */
public class PlayingEvent {
}
