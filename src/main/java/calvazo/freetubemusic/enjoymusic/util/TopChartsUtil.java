package calvazo.freetubemusic.enjoymusic.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.adapter.listener.DataListener;
import calvazo.freetubemusic.enjoymusic.data.DataModule;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.TopCountry;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

/**
 * Reads the charts host's replies: the country charts (top_songs_list, top_mv_list,
 * trending_mv_list, artist_list) and an artist's top tracks (musicList). View counts come as raw
 * digits and are shortened for display; each parsed reply is cached in SuperSp.
 */
public class TopChartsUtil {
    private static final String TAG = "TopChartsUtil";

    /**
     * Runs on the UI thread: stores the charts in DataModule and in the top cache, then calls
     * success with the artists. A reply without top songs is logged and left unused.
     */
    public static void parseTopChartsData(String json, String countryCode, Context context, DataListener listener) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        TopCountry topCountry;
        try {
            topCountry = gson.fromJson(json, TopCountry.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "charts of " + countryCode + " unreadable", e);
            return;
        }
        if (topCountry == null || topCountry.getTop_songs_list() == null || topCountry.getTop_songs_list().isEmpty()) {
            Log.e(TAG, "no charts for " + countryCode);
            return;
        }
        formatViews(topCountry.getTop_songs_list());
        formatViews(topCountry.getTop_mv_list());
        formatViews(topCountry.getTrending_mv_list());
        for (ArtistBean artist : topCountry.getArtist_list()) {
            artist.setViewCount(shortViews(artist.getViewCount()));
        }
        DataModule.setTopCountry(topCountry);
        SuperSp.saveTopCache(gson.toJson(topCountry));
        // NewTopListActivity compares the cache code with SuperSp.getCountryCode().
        SuperSp.saveCacheCode(SuperSp.getCountryCode());
        listener.success(topCountry.getArtist_list());
    }

    /**
     * Returns the artist's top tracks and caches the artist with them under its id. Throws when the
     * reply holds no track list.
     */
    public static List<MusicBean> parseArtistData(String countryCode, String json, ArtistBean artistBean, Context context) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
        if (!reply.has("musicList")) {
            throw new JsonParseException("no tracks for artist " + artistBean.getId() + ": " + json);
        }
        ArtistBean artist = gson.fromJson(reply, ArtistBean.class);
        formatViews(artist.getMusicList());
        artist.setViewCount(shortViews(artist.getViewCount()));
        SuperSp.saveArtistCache(artistBean.getId(), gson.toJson(artist));
        return artist.getMusicList();
    }

    private static void formatViews(List<MusicBean> list) {
        for (MusicBean bean : list) {
            bean.setViewCount(shortViews(bean.getViewCount()));
        }
    }

    private static String shortViews(String count) {
        return count != null && count.matches("\\d+") ? YUtils.formatVideoViews(Long.parseLong(count)) : count;
    }
}
