/*
 * Drives the chart screens against a local HTTP server that is started before each test and whose
 * address replaces NetConfig.HOST. The tests check rows, toolbar titles, playback, caching per
 * country, and the error and retry views. Each test builds its activities with Robolectric and
 * waits for asynchronous loads with await. Chart data is compared with DataModule's in-memory
 * TopCountry and, for the first song, with stubs/catalogue.json. The static host and chart are
 * reset in setUp and tearDown, so one test never sees another's data.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.HottestAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.NewTopListAdapter;
import calvazo.freetubemusic.enjoymusic.data.DataModule;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.TopCountry;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import stubs.server.LocalServer;

/** Top charts and an artist's top tracks, read from the local charts host. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Tests point the host here to make requests fail, after which the error views must appear.
     */
    private static final String DEAD = "http://127.0.0.1:1";
    /**
     * Base address of this test's server; tests restore it after pointing the host elsewhere.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        NetConfig.HOST = server;
        // Dropping the in-memory chart forces each test to load it again, either from the saved
        // cache or from the host.
        DataModule.setTopCountry(null);
    }

    @After
    public void tearDown() {
        // Clears the static host and chart so that later tests start without this test's values.
        NetConfig.HOST = "";
        DataModule.setTopCountry(null);
    }

    @Test
    public void eachChartOpensFromTheChartsPageAtItsFirstEntry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_chart)).setCurrentItem(1);
        // Idles so that the page switch and its view setup finish before the entries are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Index i here pairs with index i of firsts below, so the two orders must match.
        int[] rows = {R.id.top_songs, R.id.top_music_video, R.id.top_trending, R.id.top_artist};
        for (int i = 0; i < rows.length; i++) {
            TextView entry = main.findViewById(rows[i]);
            entry.performClick();
            // Each click records an activity start, and the screen is built from that recorded
            // intent.
            NewTopListActivity a = Robolectric.buildActivity(NewTopListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView rv = a.findViewById(R.id.rv_content);
            await(() -> rv.getAdapter() != null);
            assertEquals(entry.getText().toString(), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
            TopCountry c = DataModule.getTopCountry();
            // This is read after the await, once the list has loaded its chart into DataModule.
            String[] firsts = {c.getTop_songs_list().get(0).getTitle(), c.getTop_mv_list().get(0).getTitle(),
                    c.getTrending_mv_list().get(0).getTitle(), c.getArtist_list().get(0).getTitle()};
            assertEquals(firsts[i], ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void countryChartsListFromTheFirstEntryAndASongPlays() throws Exception {
        // The saved country code decides which country's chart is requested.
        SuperSp.saveCountryCode("gb");
        NewTopListActivity a = top("top_songs_list");
        RecyclerView rv = a.findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);
        TopCountry gb = DataModule.getTopCountry();
        // The first video id of the loaded gb chart must equal the first song listed for gb in the
        // catalogue file.
        assertEquals(firstSong("gb"), gb.getTop_songs_list().get(0).getVideoId());
        // After the load, both the country code of the cache and the cached chart are saved.
        assertEquals("gb", SuperSp.getCacheCode());
        assertNotNull(SuperSp.getTopCache());
        // There is one row per song, so no extra row is added to this list.
        assertEquals(gb.getTop_songs_list().size(), rv.getAdapter().getItemCount());
        MusicBean first = gb.getTop_songs_list().get(0);
        View row = row(rv, 0);
        assertEquals(first.getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Ranks count from 1, so row 0 shows "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
        // raw digits from the host are shortened, e.g. "1.2M views"
        assertTrue(((TextView) row.findViewById(R.id.tv_view_count)).getText().toString().matches("[\\d.]+[kMG]? views"));

        row.performClick();
        // Tapping one song queues the whole chart.
        assertEquals(gb.getTop_songs_list().size(), QueueLab.getQueueLab().getSize());
        assertPlays(a, first);

        // Play all must start the queue's first song, which is the chart's first entry.
        shadowOf(a).clickMenuItem(R.id.menu_play_all);
        assertPlays(a, QueueLab.getQueueLab().getMusicByIndex(0));
        assertEquals(first, QueueLab.getQueueLab().getMusicByIndex(0));
    }

    @Test
    public void aCountryChangedInTheSettingsShowsThatCountrysChart() throws Exception {
        RecyclerView us = top("top_songs_list").findViewById(R.id.rv_content);
        await(() -> us.getAdapter() != null);
        // what SettingFragment does when Japan is picked
        SuperSp.saveCountryCode("jp");
        // The flag must make the next screen fetch the jp chart even though a chart was just
        // loaded; the last assertion checks that the load clears the flag.
        SuperSp.setUserCountryChange(true);
        RecyclerView rv = top("top_songs_list").findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);
        MusicBean first = DataModule.getTopCountry().getTop_songs_list().get(0);
        assertEquals(firstSong("jp"), first.getVideoId());
        assertEquals(first.getTitle(), ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(SuperSp.isUserCountryChange());
    }

    @Test
    public void cacheIsReusedOnlyForTheSameCountry() throws Exception {
        SuperSp.saveCountryCode("jp");
        RecyclerView first = top("top_mv_list").findViewById(R.id.rv_content);
        await(() -> first.getAdapter() != null);
        // With the in-memory chart dropped and the host at DEAD, only the saved jp cache is left,
        // and it must also serve a different chart type of that country.
        DataModule.setTopCountry(null);
        NetConfig.HOST = DEAD;
        RecyclerView rv = top("trending_mv_list").findViewById(R.id.rv_content);
        // This is checked without waiting: the cached rows are present as soon as the activity is
        // set up.
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertTrue(rv.getAdapter().getItemCount() > 0);

        DataModule.setTopCountry(null);
        // A different country code must not reuse the jp cache. With the host still dead, the
        // screen shows the error and no chart gets loaded.
        SuperSp.saveCountryCode("mx");
        NewTopListActivity other = top("top_songs_list");
        await(() -> other.findViewById(R.id.network_error_ll).getVisibility() == View.VISIBLE);
        assertNull(DataModule.getTopCountry());
    }

    @Test
    public void failedRequestShowsRetryAndRetryLoads() throws Exception {
        NetConfig.HOST = DEAD;
        NewTopListActivity a = top("top_songs_list");
        View error = a.findViewById(R.id.network_error_ll);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The spinner must be hidden once the error shows.
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());

        NetConfig.HOST = server;
        // Retry reads the host again, and by now it points back at the live server.
        a.findViewById(R.id.btn_retry).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(rv.getAdapter().getItemCount() > 0);
    }

    @Test
    public void artistChartOpensTheArtistsTopTracks() throws Exception {
        NewTopListActivity charts = top("artist_list");
        RecyclerView artists = charts.findViewById(R.id.rv_content);
        await(() -> artists.getAdapter() != null);
        ArtistBean artist = DataModule.getTopCountry().getArtist_list().get(0);
        // Tapping an artist row opens that artist's top-tracks screen, built below from the
        // recorded intent.
        row(artists, 0).performClick();
        Intent next = shadowOf(charts).getNextStartedActivity();
        assertEquals(NewArtistListActivity.class.getName(), next.getComponent().getClassName());

        NewArtistListActivity a = Robolectric.buildActivity(NewArtistListActivity.class, next).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);
        int tracks = rv.getAdapter().getItemCount();
        assertTrue(tracks > 0);
        // The title is the artist's title followed by " - Top 20"; for example, an artist titled
        // Nobody would show "Nobody - Top 20".
        assertEquals(artist.getTitle() + " - Top 20", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // The loaded tracks are cached under the artist id, which lets the last step show them
        // with no host.
        assertNotNull(SuperSp.getArtistCache(artist.getId()));

        shadowOf(a).clickMenuItem(R.id.menu_shuffle);
        // Shuffle queues every track shown.
        assertEquals(tracks, QueueLab.getQueueLab().getSize());
        shadowOf(a).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menu_save);
        Folder saved = null;
        // Saving must store a folder whose unique id is the artist id; if none matches, saved
        // stays null and the next line throws.
        for (Folder f : DBHelper.getFoldersToManage()) if (artist.getId().equals(f.getUnique_id())) saved = f;
        assertEquals("artist", saved.getDb_type());

        // the cached tracks show with the host gone
        NetConfig.HOST = DEAD;
        // Built from the same intent with the host at DEAD, this screen must show the same row
        // count from the cache alone.
        NewArtistListActivity again = Robolectric.buildActivity(NewArtistListActivity.class, next).setup().get();
        assertEquals(tracks, ((RecyclerView) again.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void artistPageShowsTheErrorForAnUnknownArtistOrNoHost() throws Exception {
        ArtistBean unknown = new ArtistBean();
        unknown.setId("UCnobody");
        unknown.setTitle("Nobody");
        // Both an artist id the server doesn't list and a dead host must end in the error view
        // with the spinner gone.
        for (String host : new String[]{server, DEAD}) {
            NetConfig.HOST = host;
            NewArtistListActivity a = Robolectric.buildActivity(NewArtistListActivity.class,
                    new Intent().putExtra("artist", unknown)).setup().get();
            await(() -> a.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
        }
    }

    @Test
    public void anEmptyChartCacheIsFetchedAndAReplyWithoutAChartShowsRetry() throws Exception {
        // A "{}" cache for the current country counts as empty, so the chart is still fetched and
        // rows appear.
        SuperSp.saveTopCache("{}");
        SuperSp.saveCacheCode(SuperSp.getCountryCode());
        RecyclerView rv = top("top_songs_list").findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);

        DataModule.setTopCountry(null);
        SuperSp.saveTopCache("{}");
        // Appending "/none" to the host gives a reply without a chart; together with the empty
        // cache, that must end in the retry view.
        NetConfig.HOST = server + "/none";
        NewTopListActivity a = top("top_songs_list");
        await(() -> a.findViewById(R.id.network_error_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void anEmptyArtistCacheIsFetchedAndAFailedPullStopsTheSpinner() throws Exception {
        ArtistBean artist = new ArtistBean();
        artist.setId("UCl7mQz1LumenTide00001a");
        artist.setTitle("Lumen Tide");
        // The same check for the artist cache: "{}" under the artist id still leads to a fetch.
        SuperSp.saveArtistCache(artist.getId(), "{}");
        Intent intent = new Intent().putExtra("artist", artist);
        RecyclerView rv = Robolectric.buildActivity(NewArtistListActivity.class, intent).setup().get().findViewById(R.id.rv_content);
        await(() -> rv.getAdapter() != null);

        NetConfig.HOST = DEAD;
        NewArtistListActivity a = Robolectric.buildActivity(NewArtistListActivity.class, intent).setup().get();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its refresh listener in a private field, and reading it by
        // reflection lets the test fire a pull without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> a.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // A failed pull must stop the refresh spinner as well as show the error.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void recycledRowsShowTheirFieldsAndShortListsBind() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        MusicBean bare = new MusicBean(), full = new MusicBean();
        bare.setVideoId("b");
        full.setVideoId("f");
        full.setDuration("3:10");
        full.setViewCount("5");
        NewTopListAdapter<MusicBean> songs = new NewTopListAdapter<>(a, Arrays.asList(bare, full), 0, null);
        RecyclerView.ViewHolder row = songs.onCreateViewHolder(parent, 0);
        // Binding the bare bean and then the full one into the same holder checks that the full
        // row's duration and view count show, whatever the earlier bind did to them.
        songs.onBindViewHolder(row, 0);
        songs.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_duration).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_view_count).getVisibility());

        ArtistBean artist = new ArtistBean();
        // A thumbnail address without a scheme; this bind only has to complete without throwing.
        artist.setThumbnail("//img.example/a.png");
        NewTopListAdapter<ArtistBean> artists = new NewTopListAdapter<>(a, Collections.singletonList(artist), 0, null);
        artists.onBindViewHolder(artists.onCreateViewHolder(parent, 0), 0);

        // A playlist with two video ids and an empty string argument, bound once; like the artist
        // bind, it only has to complete without throwing.
        HottestAdapter<HomePlaylist> hot = new HottestAdapter<>(a, null,
                Collections.singletonList(new HomePlaylist("Two", "/x.webp", Arrays.asList("v1", "v2"))), "", null);
        hot.onBindViewHolder(hot.onCreateViewHolder(parent, 0), 0);
    }

    /**
     * Opens the chart screen for the chart named by the "type" extra, for example
     * "top_songs_list".
     */
    private static NewTopListActivity top(String type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(NewTopListActivity.class, intent).setup().get();
    }

    /**
     * Reads stubs/catalogue.json relative to the working directory and returns
     * charts.<country>.songs[0] as a string.
     */
    private static String firstSong(String country) throws Exception {
        return JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject()
                .getAsJsonObject("charts").getAsJsonObject(country).getAsJsonArray("songs").get(0).getAsString();
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView only creates holders during layout, so the list is measured and laid out at
        // 480 by 1600 first. findViewHolderForAdapterPosition gives null for a position outside
        // that area.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertPlays(Activity a, MusicBean bean) {
        // getNextStartedService removes the intent it returns, so each call checks the next
        // service start in order.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(YTService.class.getName(), service.getComponent().getClassName());
        assertEquals(bean, service.getParcelableExtra("ARG_VIDEO"));
    }

    /**
     * Polls every 20 ms for up to 5 s and idles the main looper each time, so callbacks posted by
     * background loads run. Once time runs out, the assertion fails the test with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
