/*
 * Carries one home-screen playlist between screens as a Parcel, and also acts as a bean with a
 * no-argument constructor and getter and setter pairs so it can be filled by property name. One of
 * the two value constructors sets playlistId and the other sets videoListId, which leaves the
 * other one null. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A home-screen playlist: either a playlist id or a list of video ids. Firestore documents fill it
 * by property name; "date" (epoch milliseconds) and "rank" order the lists.
 */
public class HomePlaylist implements Parcelable {
    private String title;
    private String thumbnail;
    private String playlistId;
    private List<String> videoListId;
    private String channelTitle;
    /**
     * Boxed types let an absent date or rank stay null; writeValue and readValue carry that null
     * through the Parcel, which a primitive field could not.
     */
    private Long date;
    private Integer rank;

    /**
     * Required by mappers that first create an empty instance and then call the setters.
     */
    public HomePlaylist() {
    }

    public HomePlaylist(String title, String thumbnail, String playlistId) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.playlistId = playlistId;
    }

    public HomePlaylist(String title, String thumbnail, List<String> videoListId) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.videoListId = videoListId;
    }

    protected HomePlaylist(Parcel in) {
        title = in.readString();
        thumbnail = in.readString();
        playlistId = in.readString();
        // The read order here has to match writeToParcel field for field; reading one out of turn
        // shifts every later value to the wrong field.
        videoListId = in.createStringArrayList();
        channelTitle = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
        rank = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it rebuilds instances and arrays from a Parcel.
     */
    public static final Creator<HomePlaylist> CREATOR = new Creator<HomePlaylist>() {
        @Override
        public HomePlaylist createFromParcel(Parcel in) {
            return new HomePlaylist(in);
        }

        @Override
        public HomePlaylist[] newArray(int size) {
            return new HomePlaylist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(playlistId);
        // A null list is written as a null marker, and createStringArrayList reads it back as
        // null, so a playlist built by id still has no video list after the round trip.
        dest.writeStringList(videoListId);
        dest.writeString(channelTitle);
        dest.writeValue(date);
        dest.writeValue(rank);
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

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public List<String> getVideoListId() {
        return videoListId;
    }

    public void setVideoListId(List<String> videoListId) {
        this.videoListId = videoListId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
