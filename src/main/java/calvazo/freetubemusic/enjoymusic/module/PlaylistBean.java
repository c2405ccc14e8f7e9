/*
 * Describes one playlist as plain text fields plus a list of MusicBean, and passes it between
 * components as a Parcelable. The Parcel constructor reads the twelve strings and then the song
 * list, in the order writeToParcel writes them. Each song inside is parcelled by MusicBean's own
 * writeToParcel and CREATOR, so the two layouts depend on each other.
 */
package calvazo.freetubemusic.enjoymusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist of the cloud catalogue or of a search; Gson and Firestore fill it by field name.
 * The song list is never null unless a setter passes null.
 */
public class PlaylistBean implements Parcelable {
    private String id;
    private String title;
    private String thumbnail;
    private String type;
    private String type_id;
    private String type_category;
    private String playlistId;
    /**
     * count, views and both dates are kept as text exactly as read; nothing here parses them, so
     * callers must convert them themselves.
     */
    private String count;
    private String views;
    private String update_date;
    private String create_date;
    private String description;
    /**
     * Created eagerly, so a fresh bean has a list to add songs to; the Parcel constructor fills
     * this same instance rather than making a new one.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();

    public PlaylistBean() {
    }

    protected PlaylistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        type = in.readString();
        type_id = in.readString();
        type_category = in.readString();
        playlistId = in.readString();
        count = in.readString();
        views = in.readString();
        update_date = in.readString();
        create_date = in.readString();
        description = in.readString();
        // The field initializer has already run when this body starts, so readTypedList fills that
        // list; it comes last because writeToParcel writes the list after all twelve strings.
        in.readTypedList(musicBeanList, MusicBean.CREATOR);
    }

    public static final Creator<PlaylistBean> CREATOR = new Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel in) {
            return new PlaylistBean(in);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(type);
        dest.writeString(type_id);
        dest.writeString(type_category);
        dest.writeString(playlistId);
        dest.writeString(count);
        dest.writeString(views);
        dest.writeString(update_date);
        dest.writeString(create_date);
        dest.writeString(description);
        // writeTypedList writes each MusicBean through its own writeToParcel, so a change in
        // MusicBean's parcel layout changes this stream too.
        dest.writeTypedList(musicBeanList);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_category() {
        return type_category;
    }

    public void setType_category(String type_category) {
        this.type_category = type_category;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this playlist.
     */
    public List<MusicBean> getMusicBeanList() {
        return musicBeanList;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show here too.
     */
    public void setMusicBeanList(List<MusicBean> musicBeanList) {
        this.musicBeanList = musicBeanList;
    }
}
