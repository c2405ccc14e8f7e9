/*
 * Gson-mapped pair of a title and its playlists: the JSON "type" field fills mTitle and the "data"
 * field fills mHomePlaylists.
 */
package calvazo.freetubemusic.enjoymusic.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeItem {
    @SerializedName("type")
    private String mTitle;
    @SerializedName("data")
    private List<HomePlaylist> mHomePlaylists ;

    public HomeItem() {
    }

    public HomeItem(String title) {
        mTitle = title;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getHomePlaylists.
     */
    public HomeItem(String title, ArrayList<HomePlaylist> homePlaylists) {
        mTitle = title;
        mHomePlaylists = homePlaylists;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<HomePlaylist> getHomePlaylists() {
        return mHomePlaylists;
    }

    public void setHomePlaylists(List<HomePlaylist> homePlaylists) {
        mHomePlaylists = homePlaylists;
    }
}
