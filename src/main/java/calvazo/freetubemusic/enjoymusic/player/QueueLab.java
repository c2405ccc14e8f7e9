/*
 * Holds the single play queue for the process as a list of MusicBean and posts a DataChange on the
 * default EventBus when songs are added or the list is replaced. Lookups and membership tests rely
 * on the list's equals-based contains and indexOf. delete and clearQueues change the list without
 * posting any event.
 */
package calvazo.freetubemusic.enjoymusic.player;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.bus.DataChange;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

import org.greenrobot.eventbus.EventBus;

public class QueueLab {
    private static final String TAG = "QueueLab";
    private static QueueLab sQueueLab;
    private ArrayList<MusicBean> mQueues = new ArrayList<>();

    private QueueLab() {
    }

    /**
     * Created on the first call and kept in a static field, so every caller shares one queue.
     */
    public static QueueLab getQueueLab() {
        if (sQueueLab == null) {
            sQueueLab = new QueueLab();
        }
        return sQueueLab;
    }

    /**
     * 获取队列歌曲列表
     *
     * @return 队列
     */
    public ArrayList<MusicBean> getQueues() {
        // Returns the live list, so edits made through it post no DataChange.
        return mQueues;
    }

    /**
     * 清空队列
     */
    public void clearQueues() {
        mQueues.clear();
    }

    /**
     * 往队列中添加歌曲
     *
     * @param music 需要添加进队列的歌曲对象
     */
    public void addMusicToQueue(MusicBean music) {
        if (!mQueues.contains(music)) {
            mQueues.add(music);
        }
        // Posted even when the song was already present and nothing was added.
        EventBus.getDefault().post(new DataChange(false, 0));
    }


    public void addMusicListToQueue(List<MusicBean> musicList, MusicBean music) {
        // 防止重复添加
        if (getIndexOfMusic(music) == musicList.indexOf(music) && mQueues.equals(musicList)) {
            return;
        }
        mQueues.clear();
        mQueues.addAll(musicList);
        EventBus.getDefault().post(new DataChange(true, 0));
    }


    //从队列里删除歌曲
    public void delete(MusicBean music) {
        mQueues.remove(music);
    }


    //按索引（以0开始）获取歌曲，越界时返回 null
    public MusicBean getMusicByIndex(int index) {
        // Any index outside 0..size-1, such as -1, is caught and yields null.
        try {
            return mQueues.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取某首歌曲在队列中的位置（以 0 开始），找不到歌曲时返回 -1
     *
     * @param music 需要获取歌曲对象
     * @return position
     */
    public int getIndexOfMusic(MusicBean music) {
        return mQueues.indexOf(music);
    }

    /**
     * 获取队列的长度
     *
     * @return 队列长度
     */
    public int getSize() {
        return mQueues.size();
    }

    /**
     * 队列里是否存在该歌曲
     *
     * @param music 歌曲对象
     * @return 若存在则 true，否则 false
     */
    public boolean exist(MusicBean music) {
        return mQueues.contains(music);
    }
}
