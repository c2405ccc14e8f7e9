/*
 * Holds one song's text fields and carries them between screens and the service as a Parcelable.
 * It can be built empty for Gson, from a cached VideoCache row, or from a Parcel. writeToParcel
 * and the Parcel constructor must handle the eight fields in the same order. equals and hashCode
 * use the video id alone, so list lookups treat two beans of the same video as one song.
 */
package calvazo.freetubemusic.enjoymusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import calvazo.freetubemusic.enjoymusic.database.local.bean.VideoCache;

/**
 * One song (a video). Gson reads the JSON keys named as the fields; ranks are numeric text from
 * the charts. Two beans are equal when their video ids are.
 */
public class MusicBean implements Parcelable {
    /**
     * Key of the song: equals and hashCode use it, and the service passes it to the player page
     * through JavaScript.loadVideo.
     */
    private String videoId;
    private String title;
    private String thumbnails;
    private String channelTitle;
    private String duration;
    private String viewCount;
    /**
     * Both ranks stay null unless set, for instance when the bean comes from a VideoCache, which
     * carries none.
     */
    private String currentRanks;
    private String previousRanks;

    public MusicBean() {
    }

    /**
     * Copies six fields from the cache row and leaves both ranks null; a null videoCache throws
     * NullPointerException at the first getter.
     */
    public MusicBean(VideoCache videoCache) {
        videoId = videoCache.getMVideoId();
        title = videoCache.getMTitle();
        thumbnails = videoCache.getMThumbnails();
        channelTitle = videoCache.getMChannelTitle();
        duration = videoCache.getMDuration();
        viewCount = videoCache.getMViewCount();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same place in both, or every later field shifts by one.
     */
    protected MusicBean(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        thumbnails = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        viewCount = in.readString();
        currentRanks = in.readString();
        previousRanks = in.readString();
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(thumbnails);
        dest.writeString(channelTitle);
        dest.writeString(duration);
        dest.writeString(viewCount);
        dest.writeString(currentRanks);
        dest.writeString(previousRanks);
    }

    @Override
    public boolean equals(Object o) {
        // Only a non-null videoId can match, and only the videoId of another MusicBean; title and
        // the other fields play no part.
        return o instanceof MusicBean && videoId != null && videoId.equals(((MusicBean) o).videoId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equal beans share an id, so they also share a hash.
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Changing the id changes equals and hashCode, so a bean already kept in a hash set or as a
     * map key would no longer be found there.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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
}
