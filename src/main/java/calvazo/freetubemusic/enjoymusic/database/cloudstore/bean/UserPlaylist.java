/*
 * Plain data holder for a saved playlist: its name, thumbnail, creation date and type string.
 * Values are stored exactly as given, with no checks, so any of them may be null. The Date
 * reference is kept rather than copied, so later changes to that Date object show through
 * getCreateDate. The empty constructor lets a caller create one and fill it through the setters.
 */
package calvazo.freetubemusic.enjoymusic.database.cloudstore.bean;

import java.util.Date;

public class UserPlaylist {
    private String mPlaylistName;
    private String mThumbnail;
    private Date mCreateDate;
    private String mType;

    public UserPlaylist() {
    }

    public UserPlaylist(String playlistName, String thumbnail, Date createDate, String type) {
        mPlaylistName = playlistName;
        mThumbnail = thumbnail;
        mCreateDate = createDate;
        mType = type;
    }

    public String getPlaylistName() {
        return mPlaylistName;
    }

    public void setPlaylistName(String playlistName) {
        mPlaylistName = playlistName;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public Date getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(Date createDate) {
        mCreateDate = createDate;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
