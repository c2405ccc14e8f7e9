/*
 * Carries configuration values as plain fields: a country list and hot search keywords as strings,
 * a data update time, a flag for the jsoup run, and a separate musicBean string.
 */
package calvazo.freetubemusic.enjoymusic.module;

public class MusicConfig {

    /**
     * Stored only as a String and set only through its setter.
     */
    private String musicBean;

    // 国家列表
    private String country_list;
    // 热门搜索关键词
    private String hot_search_keys;
    // 数据更新时间
    private long data_update_time;
    // jsoup运行结果——true（正确）
    private boolean jsoup_running_ok;
    /**
     * Leaves both strings and musicBean null, the time at 0 and the flag false.
     */
    public MusicConfig() {
        super();
    }

    public String getMusicBean() {
        return musicBean;
    }

    public void setMusicBean(String musicBean) {
        this.musicBean = musicBean;

    }
    /**
     * Sets the four configuration fields but not musicBean, which stays null.
     */
    public MusicConfig(String country_list, String hot_search_keys, long data_update_time, boolean jsoup_running_ok) {
        super();
        this.country_list = country_list;
        this.hot_search_keys = hot_search_keys;
        this.data_update_time = data_update_time;
        this.jsoup_running_ok = jsoup_running_ok;
    }

    public String getCountry_list() {
        return country_list;
    }

    public void setCountry_list(String country_list) {
        this.country_list = country_list;
    }

    public String getHot_search_keys() {
        return hot_search_keys;
    }

    public void setHot_search_keys(String hot_search_keys) {
        this.hot_search_keys = hot_search_keys;
    }

    public long getData_update_time() {
        return data_update_time;
    }

    public void setData_update_time(long data_update_time) {
        this.data_update_time = data_update_time;
    }

    public boolean isJsoup_running_ok() {
        return jsoup_running_ok;
    }

    public void setJsoup_running_ok(boolean jsoup_running_ok) {
        this.jsoup_running_ok = jsoup_running_ok;
    }

}
