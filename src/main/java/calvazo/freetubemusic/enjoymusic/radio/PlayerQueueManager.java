package calvazo.freetubemusic.enjoymusic.radio;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * The radio's queue: the station list, the current station and whether it plays. One instance is
 * shared by RadioPlaying, which fills it, and RadioService, which plays its current item.
 */
public class PlayerQueueManager {
    private static PlayerQueueManager sManager;

    private List<MusicBean> mMusicList;
    private int mIndex;
    private boolean isPlaying;
    private boolean isLast;
    private long mCurrentResumeTime;
    private long mCurrentPauseTime;

    public static synchronized PlayerQueueManager getPlayerQueueManager() {
        if (sManager == null) {
            sManager = new PlayerQueueManager();
        }
        return sManager;
    }

    /**
     * Makes the item at index current. isLast then tells whether the service already holds it:
     * true when it was current before, or when nothing was, as a new service loads it itself.
     */
    public void setMusicList(List<MusicBean> musicList, int index) {
        MusicBean current = getCurrentMusic();
        isLast = current == null || current.equals(musicList.get(index));
        mMusicList = musicList;
        mIndex = index;
    }

    public MusicBean getCurrentMusic() {
        if (mMusicList == null || mIndex < 0 || mIndex >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(mIndex);
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setCurrentResumeTime(long currentResumeTime) {
        mCurrentResumeTime = currentResumeTime;
    }

    public void setCurrentPauseTime(long currentPauseTime) {
        mCurrentPauseTime = currentPauseTime;
    }

    /** Called when the service ends: the queue is emptied and nothing plays. */
    public void onDestroy() {
        mMusicList = null;
        mIndex = 0;
        isPlaying = false;
        isLast = false;
    }
}
