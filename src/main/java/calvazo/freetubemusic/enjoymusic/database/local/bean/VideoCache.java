/*
 * A greenDAO entity for one video saved to a folder: a row id assigned by the database, the folder
 * it belongs to, and the video's id and display text as strings. The MusicBean constructor copies
 * only the display fields. The all-argument constructor is what the DAO calls when it rebuilds a
 * row in column order.
 */
package calvazo.freetubemusic.enjoymusic.database.local.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * One video saved in one folder: the same video in two folders is two rows, so the key is a row
 * id and not the video id.
 */
@Entity
public class VideoCache {
    /**
     * Stays null until the entity is inserted; the DAO then sets it from the row id that SQLite
     * assigns.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Not filled by the MusicBean constructor, so it stays null until setMFolderId is called.
     */
    private String mFolderId;
    private String mVideoId;
    private String mTitle;
    private String mThumbnails;
    private String mChannelTitle;
    private String mDuration;
    private String mViewCount;

    /**
     * Copies six display fields from the bean; id stays null so an insert gets a fresh row id, and
     * the folder is left unset.
     */
    public VideoCache(MusicBean musicBean) {
        this.mVideoId = musicBean.getVideoId();
        this.mTitle = musicBean.getTitle();
        this.mThumbnails = musicBean.getThumbnails();
        this.mChannelTitle = musicBean.getChannelTitle();
        this.mDuration = musicBean.getDuration();
        this.mViewCount = musicBean.getViewCount();
    }

    /**
     * The argument order matches the table's column order, which readEntity relies on.
     */
    public VideoCache(Long id, String mFolderId, String mVideoId, String mTitle, String mThumbnails, String mChannelTitle, String mDuration, String mViewCount) {
        this.id = id;
        this.mFolderId = mFolderId;
        this.mVideoId = mVideoId;
        this.mTitle = mTitle;
        this.mThumbnails = mThumbnails;
        this.mChannelTitle = mChannelTitle;
        this.mDuration = mDuration;
        this.mViewCount = mViewCount;
    }

    public VideoCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMFolderId() {
        return this.mFolderId;
    }

    public void setMFolderId(String mFolderId) {
        this.mFolderId = mFolderId;
    }

    public String getMVideoId() {
        return this.mVideoId;
    }

    public void setMVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getMTitle() {
        return this.mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getMThumbnails() {
        return this.mThumbnails;
    }

    public void setMThumbnails(String mThumbnails) {
        this.mThumbnails = mThumbnails;
    }

    public String getMChannelTitle() {
        return this.mChannelTitle;
    }

    public void setMChannelTitle(String mChannelTitle) {
        this.mChannelTitle = mChannelTitle;
    }

    public String getMDuration() {
        return this.mDuration;
    }

    public void setMDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getMViewCount() {
        return this.mViewCount;
    }

    public void setMViewCount(String mViewCount) {
        this.mViewCount = mViewCount;
    }
}
