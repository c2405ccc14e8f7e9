package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * 暂停播放操作
 */
public class PauseEvent {
}
