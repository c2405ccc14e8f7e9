/*
 * Runs the search screens in Robolectric against LocalServer, set as NetConfig.HOST for each test
 * and cleared before the server stops. open starts SearchActivity with an optional "search_key".
 * page digs through three fragment managers to the result tab of a given type whose view exists,
 * and list, adapter and row reach into that tab's RecyclerView. Results arrive from network
 * threads, so waitFor idles the main looper in 20 ms steps and sleeps between checks, failing
 * after 8 seconds. The tests cover suggestions, history, paging, retry after a failed page, query
 * encoding, the playlist and channel tabs, and lists that must reappear in rebuilt views.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.ChannelActivity;
import calvazo.freetubemusic.enjoymusic.activity.SearchActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.SearchRecord;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.home.HomeChannel;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.SearchUtil;
import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screens against the local video-site server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Used to build intents and, through its shadow, to read the services the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can point HOST at a failing path and then restore it.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        base = LocalServer.start(0);
        NetConfig.HOST = base;
    }

    @After
    public void stopServer() {
        // HOST is cleared before the server stops, so nothing is sent to a closed port.
        NetConfig.HOST = "";
        LocalServer.stop();
    }

    /**
     * The timeout is checked before each round, so the test fails once 8 seconds pass with the
     * condition still false. idleFor also moves the looper clock forward, which lets delayed posts
     * run.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A null key opens the screen with no query, which shows the history list.
     */
    private SearchActivity open(String key) {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("search_key", key);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** The page of the current results of type, once its view exists. */
    private static <T extends Fragment> T page(SearchActivity act, Class<T> type) {
        // There are three levels: the activity's container holds the search fragment, its
        // container holds the result fragment, and that fragment's children are the tab pages. A
        // page without a view is skipped, so callers wait until this returns something other than
        // null.
        Fragment search = act.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment result = search.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : result.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_content);
    }

    /**
     * Returns null until the page has attached its adapter, which the waits rely on.
     */
    private static LoadingAdapter<?> adapter(Fragment f) {
        return (LoadingAdapter<?>) list(f).getAdapter();
    }

    /**
     * Scrolls the position into view and idles 50 ms so its holder is bound before it is read.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Keeps the order getAllSearchRecords returns.
     */
    private static List<String> records() {
        List<String> list = new ArrayList<>();
        for (SearchRecord r : DBHelper.getAllSearchRecords()) list.add(r.getRecord());
        return list;
    }

    @Test
    public void mainMenuSearchOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Typing "koto" fills the adapter from the suggest endpoint, with "koto beats" first. A page
     * with no suggestions parses to an empty list.
     */
    @Test
    public void typingShowsSuggestionsFromTheSuggestEndpoint() {
        SearchActivity act = open(null);
        AutoCompleteTextView edit = act.findViewById(R.id.search_edit);
        edit.setText("koto");
        waitFor(() -> edit.getAdapter() != null && edit.getAdapter().getCount() > 0);
        assertEquals("koto beats", edit.getAdapter().getItem(0));
        assertEquals(Arrays.asList(), SearchUtil.getSearchResultList("<html>no suggestions</html>"));
    }

    /**
     * The day part is ignored rather than added as 24 hours: "P1DT2H3M4S" gives "2:03:04". Minutes
     * and seconds are padded to two digits, as in "PT4M5S" giving "4:05".
     */
    @Test
    public void dataApiDurationDropsTheDayPart() {
        assertEquals("2:03:04", YUtils.formatVideoDuration("P1DT2H3M4S"));
        assertEquals("4:05", YUtils.formatVideoDuration("PT4M5S"));
    }

    @Test
    public void historyListsNewestFirstDeletesClearsAndChipsSearch() {
        DBHelper.saveSearchRecord("old");
        DBHelper.saveSearchRecord("new");
        // The two comma-separated hot keys become two chips on row 0. The records follow newest
        // first, so "new" is at row 1.
        SuperSp.setDBCheckInfo(app, "{\"hot_search_keys\":\"lofi,piano\"}");
        SearchActivity act = open(null);
        RecyclerView rv = act.findViewById(R.id.rv_content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new", ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getText().toString());
        row(rv, 1).findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("old"), records());

        ViewGroup chips = row(rv, 0).findViewById(R.id.flow_layout);
        assertEquals(2, chips.getChildCount());
        // Clicking the chip "piano" puts it in the search box and saves it as a record.
        chips.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("piano", ((TextView) act.findViewById(R.id.search_edit)).getText().toString());
        assertTrue(records().contains("piano"));

        ((TextView) act.findViewById(R.id.search_edit)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Emptying the search box brings the history back. Its row 0 carries the clear button,
        // which removes every record.
        RecyclerView history = act.findViewById(R.id.rv_content);
        row(history, 0).findViewById(R.id.history_clear).performClick();
        assertEquals(Arrays.asList(), records());
    }

    @Test
    public void musicTabPagesToTheEndAndARowPlays() {
        // The query is saved as typed, "O", even though it matches "o".
        SearchActivity act = open("O");
        waitFor(() -> page(act, SearchVideo.class) != null && adapter(page(act, SearchVideo.class)) != null);
        SearchVideo video = page(act, SearchVideo.class);
        RecyclerView rv = list(video);
        // "o" matches 23 songs, 8 a page: the footer fetches pages 2 and 3, then shows NO_RESULT.
        waitFor(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return adapter(video).getLoadingState() == LoadState.NO_RESULT;
        });
        // 8 + 8 + 7 songs plus the footer row gives 24.
        assertEquals(24, rv.getAdapter().getItemCount());
        assertTrue(records().contains("O"));

        // Playing a row starts YTService with the song in "ARG_VIDEO" and queues all 23 loaded
        // songs.
        row(rv, 0).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), started.getComponent().getClassName());
        MusicBean played = started.getParcelableExtra("ARG_VIDEO");
        assertEquals(23, QueueLab.getQueueLab().getQueues().size());
        assertTrue(QueueLab.getQueueLab().getQueues().contains(played));

        // The favourite icon stores the song and shows as selected. The more icon opens
        // BottomMoreDialog in the page's child fragment manager.
        row(rv, 0).findViewById(R.id.iv_favorite).performClick();
        assertTrue(DBHelper.isFavoriteVideo(played));
        assertTrue(row(rv, 0).findViewById(R.id.iv_favorite).isSelected());
        row(rv, 0).findViewById(R.id.more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getChildFragmentManager().findFragmentByTag("dialog") instanceof BottomMoreDialog);
    }

    @Test
    public void failedPageShowsRetryFooterAndRetryLoads() {
        // Under "/down" every request fails, so the list holds only the FAILED footer.
        NetConfig.HOST = base + "/down";
        SearchActivity act = open("koto");
        waitFor(() -> page(act, SearchVideo.class) != null && adapter(page(act, SearchVideo.class)) != null
                && adapter(page(act, SearchVideo.class)).getLoadingState() == LoadState.FAILED);
        SearchVideo video = page(act, SearchVideo.class);
        assertEquals(1, adapter(video).getItemCount());

        NetConfig.HOST = base;
        // With HOST restored, clicking the footer retries. Koto's five songs plus the footer gives
        // 6.
        row(list(video), 0).performClick();
        waitFor(() -> adapter(video).getItemCount() == 6);
        assertEquals("Koto Beats", ((TextView) row(list(video), 0).findViewById(R.id.channel_tv)).getText().toString());
    }

    @Test
    public void queryIsEncodedIntoTheResultsUrl() {
        // Sent raw, "&" would end the query at "koto" and list its five songs.
        SearchActivity act = open("koto & beats");
        waitFor(() -> page(act, SearchVideo.class) != null && adapter(page(act, SearchVideo.class)) != null
                && adapter(page(act, SearchVideo.class)).getLoadingState() == LoadState.NO_RESULT);
        assertEquals(1, adapter(page(act, SearchVideo.class)).getItemCount());
    }

    @Test
    public void playlistTabListsPlaylistsAndOpensOne() {
        // Tab 1 is playlists. Its row opens TopListActivity with a PlaylistBean of type
        // "search_playlist", the db_type DBHelper uses for saved playlists.
        SearchActivity act = open("Koto");
        ((ViewPager) act.findViewById(R.id.vp_chart)).setCurrentItem(1);
        waitFor(() -> page(act, SearchPlaylist.class) != null && adapter(page(act, SearchPlaylist.class)) != null);
        RecyclerView rv = list(page(act, SearchPlaylist.class));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Koto Beats Lofi Mix", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());

        row(rv, 0).performClick();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), opened.getComponent().getClassName());
        PlaylistBean bean = opened.getParcelableExtra("ARG_HOME_PLAYLIST");
        assertEquals("PLkb0KotoBeatsLofi00003", bean.getPlaylistId());
        assertEquals("search_playlist", bean.getType());
    }

    @Test
    public void channelTabOpensTheChannelAndItsPlaylists() {
        // Tab 2 is channels. A row opens ChannelActivity with the HomeChannel under "channel", and
        // that activity lists the channel's three playlists.
        SearchActivity act = open("koto");
        ((ViewPager) act.findViewById(R.id.vp_chart)).setCurrentItem(2);
        waitFor(() -> page(act, SearchChannel.class) != null && adapter(page(act, SearchChannel.class)) != null);
        RecyclerView rv = list(page(act, SearchChannel.class));
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Koto Beats", ((HomeChannel) opened.getParcelableExtra("channel")).getTitle());

        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, opened).setup().get();
        Fragment playlists = channel.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> adapter(playlists) != null);
        RecyclerView prv = list(playlists);
        assertEquals(3, prv.getAdapter().getItemCount());
        row(prv, 1).performClick();
        PlaylistBean bean = shadowOf(channel).getNextStartedActivity().getParcelableExtra("ARG_HOME_PLAYLIST");
        assertEquals("Club Night", bean.getTitle());
        assertEquals("PLkb0KotoBeatsClub00004", bean.getPlaylistId());
    }

    @Test
    public void channelTabShowsAPageThatCameWhileHiddenAndReloadsARebuiltView() {
        SearchActivity act = open("koto");
        ViewPager vp = act.findViewById(R.id.vp_chart);
        vp.setCurrentItem(2);
        SearchChannel ch = page(act, SearchChannel.class);
        // The page is hidden while its data loads, and the data must still be shown once it is
        // visible again.
        ch.getFragmentManager().beginTransaction().hide(ch).commitNow();
        waitFor(() -> adapter(ch) != null);
        ch.getFragmentManager().beginTransaction().show(ch).commitNow();
        assertEquals(2, adapter(ch).getItemCount());

        // Two tabs away the page loses its view; coming back builds a new one.
        vp.setCurrentItem(0);
        // Lets the move to tab 0 finish, so tab 2's view is really destroyed before returning to
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        vp.setCurrentItem(2);
        waitFor(() -> page(act, SearchChannel.class) != null && adapter(page(act, SearchChannel.class)) != null);
        assertEquals(2, adapter(page(act, SearchChannel.class)).getItemCount());
    }

    @Test
    public void channelPlaylistsShowAgainInARebuiltView() {
        // The channel is built directly, so this test does not depend on the search screen.
        HomeChannel koto = new HomeChannel("Koto Beats", null, "UCk3bT5KotoBeats000003c", "Koto Beats");
        ChannelActivity act = Robolectric.buildActivity(ChannelActivity.class,
                new Intent(app, ChannelActivity.class).putExtra("channel", koto)).setup().get();
        Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> adapter(f) != null);
        // Detaching and then attaching destroys and rebuilds the fragment's view. The same
        // fragment must fill the new list again with three playlists.
        act.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        act.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> adapter(f) != null);
        assertEquals(3, adapter(f).getItemCount());
    }

    @Test
    public void recreatedResultViewsShowTheirListAgain() {
        SearchActivity act = open("koto");
        // A count of 6 is five songs plus the footer, and 3 is the playlist tab's count.
        showsAgainAfterRecreate(act, SearchVideo.class, 6);
        ((ViewPager) act.findViewById(R.id.vp_chart)).setCurrentItem(1);
        showsAgainAfterRecreate(act, SearchPlaylist.class, 3);
    }

    /**
     * commitNow runs each transaction at once, so the detach fully completes before the attach.
     * The wait then checks that the rebuilt view has an adapter with the expected count.
     */
    private static void showsAgainAfterRecreate(SearchActivity act, Class<? extends Fragment> type, int count) {
        waitFor(() -> page(act, type) != null && adapter(page(act, type)) != null);
        Fragment f = page(act, type);
        f.requireFragmentManager().beginTransaction().detach(f).commitNow();
        f.requireFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> adapter(f) != null && adapter(f).getItemCount() == count);
    }
}
