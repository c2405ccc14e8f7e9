/*
 * Bundles one country's chart data: an update time string, three MusicBean lists for songs, MVs
 * and trending MVs, and a list of ArtistBean. The lists start empty, while update_time starts
 * null.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.ArrayList;
import java.util.List;

public class TopCountry {

    /**
     * Held as a String, unlike the long update time in MusicConfig.
     */
    private String update_time;
    private List<MusicBean> top_songs_list = new ArrayList<>();
    private List<MusicBean> top_mv_list = new ArrayList<>();
    private List<MusicBean> trending_mv_list = new ArrayList<>();

    private List<ArtistBean> artist_list = new ArrayList<>();

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Each getter returns the stored list, not a copy, so edits through it change this object.
     * Setters keep the given reference as is, including null.
     */
    public List<MusicBean> getTop_songs_list() {
        return top_songs_list;
    }

    public void setTop_songs_list(List<MusicBean> top_songs_list) {
        this.top_songs_list = top_songs_list;
    }

    public List<MusicBean> getTop_mv_list() {
        return top_mv_list;
    }

    public void setTop_mv_list(List<MusicBean> top_mv_list) {
        this.top_mv_list = top_mv_list;
    }

    public List<MusicBean> getTrending_mv_list() {
        return trending_mv_list;
    }

    public void setTrending_mv_list(List<MusicBean> trending_mv_list) {
        this.trending_mv_list = trending_mv_list;
    }

    public List<ArtistBean> getArtist_list() {
        return artist_list;
    }

    public void setArtist_list(List<ArtistBean> artist_list) {
        this.artist_list = artist_list;
    }
}
