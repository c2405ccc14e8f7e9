/*
 * Holds the content of a discover screen as one banner object plus seven lists of playlist or
 * music beans, reached through plain getters and setters. Every field starts as a fresh empty
 * object, so a new instance reads as empty sections rather than nulls until a setter stores
 * something else.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.ArrayList;
import java.util.List;

public class DiscoverModule {

    /**
     * Starts as a new HomeBanner whose own list and chart fields are still null.
     */
    HomeBanner home_banner = new HomeBanner();
    List<PlaylistBean> top_country = new ArrayList<>();
    List<PlaylistBean> spotlight_square = new ArrayList<>();
    List<PlaylistBean> genres = new ArrayList<>();
    List<PlaylistBean> artist = new ArrayList<>();
    List<PlaylistBean> topcharts = new ArrayList<>();
    List<PlaylistBean> mood = new ArrayList<>();
    /**
     * The only list typed as MusicBean; the other six hold PlaylistBean.
     */
    List<MusicBean> latest_music = new ArrayList<>();

    /**
     * Getters return the stored list itself, so a caller adding to it changes this object. Setters
     * keep the passed reference, and a null argument replaces the empty default.
     */
    public List<PlaylistBean> getMood() {
        return mood;
    }

    public void setMood(List<PlaylistBean> mood) {
        this.mood = mood;
    }

    public List<PlaylistBean> getTopcharts() {
        return topcharts;
    }

    public void setTopcharts(List<PlaylistBean> topcharts) {
        this.topcharts = topcharts;
    }

    public HomeBanner getHome_banner() {
        return home_banner;
    }

    public void setHome_banner(HomeBanner home_banner) {
        this.home_banner = home_banner;
    }

    public List<PlaylistBean> getArtist() {
        return artist;
    }

    public void setArtist(List<PlaylistBean> artist) {
        this.artist = artist;
    }

    public List<PlaylistBean> getTop_country() {
        return top_country;
    }

    public void setTop_country(List<PlaylistBean> top_country) {
        this.top_country = top_country;
    }

    public List<PlaylistBean> getSpotlight_square() {
        return spotlight_square;
    }

    public void setSpotlight_square(List<PlaylistBean> spotlight_square) {
        this.spotlight_square = spotlight_square;
    }

    public List<PlaylistBean> getGenres() {
        return genres;
    }

    public void setGenres(List<PlaylistBean> genres) {
        this.genres = genres;
    }

    public List<MusicBean> getLatest_music() {
        return latest_music;
    }

    public void setLatest_music(List<MusicBean> latest_music) {
        this.latest_music = latest_music;
    }
}
