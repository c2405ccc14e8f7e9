/*
 * Holds four strings about a channel and carries them through a Parcel. The Parcel constructor
 * reads them in the order writeToParcel writes them, so the two must change together. Constructors
 * that take fewer values leave the other fields null, and null strings survive the round trip.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeChannel implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<HomeChannel> CREATOR = new Creator<HomeChannel>() {
        @Override
        public HomeChannel createFromParcel(Parcel in) {
            return new HomeChannel(in);
        }

        @Override
        public HomeChannel[] newArray(int size) {
            return new HomeChannel[size];
        }
    };
    String mTitle;
    String mThumbnail;
    String mChannelId;
    String mChannelTitle;

    public HomeChannel(String title,String thumbnail,String channelId,String channelTitle) {
        mTitle = title;
        mThumbnail = thumbnail;
        mChannelId = channelId;
        mChannelTitle = channelTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public void setChannelTitle(String mChannelTitle) {
        this.mChannelTitle = mChannelTitle;
    }

    /**
     * Only the channel id is set; the other three fields stay null.
     */
    public HomeChannel(String channelId) {
        mChannelId =channelId;
    }

    public HomeChannel() {
    }

    protected HomeChannel(Parcel in) {
        mTitle = in.readString();
        mThumbnail = in.readString();
        mChannelId = in.readString();
        mChannelTitle = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mThumbnail);
        dest.writeString(mChannelId);
        dest.writeString(mChannelTitle);
    }

}
