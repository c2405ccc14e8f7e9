package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * 通知栏显示为暂停状态
 */
public class NotificationPauseEvent {
}
