/*
 * Holds one chart artist, with rank and view figures kept as strings and a list of MusicBean
 * tracks, and passes it between components as a Parcel. musicList starts empty rather than null,
 * so tracks can be added before any list is set and the Parcel constructor has a list to fill.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package calvazo.freetubemusic.enjoymusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the charts, with the top tracks once they are loaded; Gson fills it by field name.
 */
public class ArtistBean implements Parcelable {
    private String id;
    /**
     * Gson matches JSON keys to these field names, so renaming a field stops it being filled.
     */
    private String title;
    private String thumbnail;
    private String viewCount;
    private String currentRanks;
    private String previousRanks;
    /**
     * Initialised here because the Parcel constructor fills this list in place instead of
     * assigning a new one.
     */
    private List<MusicBean> musicList = new ArrayList<>();

    public ArtistBean() {
    }

    protected ArtistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        viewCount = in.readString();
        currentRanks = in.readString();
        previousRanks = in.readString();
        // readTypedList adds into the existing list with MusicBean.CREATOR; it works because field
        // initialisers run before this constructor body, so musicList is already an empty list.
        in.readTypedList(musicList, MusicBean.CREATOR);
    }

    /**
     * Android finds this static field by name when it rebuilds ArtistBean instances and arrays
     * from a Parcel.
     */
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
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
        dest.writeString(viewCount);
        dest.writeString(currentRanks);
        dest.writeString(previousRanks);
        // Written last to match the Parcel constructor, which reads the tracks after all six
        // strings.
        dest.writeTypedList(musicList);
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

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCurrentRanks() {
        return currentRanks;
    }

    public void setCurrentRanks(String currentRanks) {
        this.currentRanks = currentRanks;
    }

    public String getPreviousRanks() {
        return previousRanks;
    }

    public void setPreviousRanks(String previousRanks) {
        this.previousRanks = previousRanks;
    }

    public List<MusicBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }
}
