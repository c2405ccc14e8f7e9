package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * 通知栏显示为播放状态
 */
public class NotificationPlayEvent {
}
