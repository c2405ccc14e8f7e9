package calvazo.freetubemusic.enjoymusic.radio.radio;

/**
 * 音乐准备完成并开始播放
 */
public class MusicStartEvent {
}
