/*
 * Drives the home tab's fragments, activities and HomeServices against a local HTTP server started
 * once for the class, whose address goes into NetConfig.HOST. Data reads come from a folder that
 * the system property firebase.data.dir can redirect, and brokenTopic points it at a folder
 * holding one unreadable document to make a read fail. Loads finish off the main thread, so
 * waitFor alternates idling the main looper with short sleeps until a condition holds or 5 s pass.
 * The property is JVM-wide, so every test that sets it clears it in finally, and the HomeData
 * singleton is shared across tests, so keys a test adds are removed again.
 */
package calvazo.freetubemusic.enjoymusic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.FirebasePageLoadActivity;
import calvazo.freetubemusic.enjoymusic.activity.GenresLoadActivity;
import calvazo.freetubemusic.enjoymusic.activity.NewTopListActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import stubs.server.LocalServer;

/**
 * The Home tab's jobs over the shipped data in stubs/firebase-data and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Port 0 lets the server pick a free port; the returned host is stored so the app's requests
     * reach it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        NetConfig.HOST = LocalServer.start(0);
    }

    /**
     * Clearing the host keeps later classes from pointing at a stopped server.
     */
    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        NetConfig.HOST = "";
    }

    /**
     * The final check after the loop turns a 5-second timeout into an assertion failure instead of
     * a silent return.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * commitNow makes the view exist on return, the visible hint lets work gated on visibility
     * run, and the idle drains what that posted.
     */
    static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The holder of row i of a list, made and bound by its adapter, whether on screen or not. */
    static View row(RecyclerView list, int i) {
        // Making and binding a holder directly skips layout, so rows off screen can be inspected;
        // each call yields a new holder with its own click listeners.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String started(FragmentActivity from) {
        // Consumes the next started intent and gives its class name, plus ":" and the db_name
        // extra when present, e.g. the FirebasePageLoadActivity name followed by ":country".
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("db_name") ? ":" + next.getStringExtra("db_name") : "");
    }

    /** The first song title of the playlist screen that a tap started, once loaded. */
    static String firstSongOfOpenedPlaylist(FragmentActivity from) throws Exception {
        // Fails unless the tap started TopListActivity, then waits up to 5 s for its songs before
        // reading row 0's title.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView songs = Robolectric.buildActivity(TopListActivity.class, next).setup().get().findViewById(R.id.rv_content);
        waitFor(() -> songs.getAdapter().getItemCount() > 0);
        return ((TextView) row(songs, 0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeTabShowsDiscoverSectionsThatOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeServices.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Charts", tabs.getTabAt(1).getText().toString());

        RecyclerView sections = main.findViewById(R.id.rv_content);
        waitFor(() -> sections.getAdapter() != null);
        assertEquals(7, sections.getAdapter().getItemCount());
        View topWorld = row(sections, 1);
        assertEquals("Top World", ((TextView) topWorld.findViewById(R.id.tv_head)).getText().toString());
        topWorld.findViewById(R.id.tv_view_all).performClick();
        assertEquals(FirebasePageLoadActivity.class.getName() + ":country", started(main));
        row(topWorld.findViewById(R.id.rv_section), 0).findViewById(R.id.cardView).performClick();
        assertEquals(TopListActivity.class.getName(), started(main));
        View genres = row(sections, 3);
        assertEquals("Rock", ((TextView) row(genres.findViewById(R.id.rv_section), 0).findViewById(R.id.title)).getText().toString());
        row(genres.findViewById(R.id.rv_section), 0).findViewById(R.id.cardView).performClick();
        assertEquals(GenresLoadActivity.class.getName(), started(main));
        assertEquals(View.GONE, row(sections, 2).findViewById(R.id.tv_view_all).getVisibility());
        row(sections, 5).findViewById(R.id.tv_view_all).performClick();
        assertEquals(NewTopListActivity.class.getName(), started(main));

        // Mood's view-all pages the preloaded Mood topic
        ArrayList<HomePlaylist> moods = new ArrayList<>();
        // Storing a Mood list in HomeData is what the Mood section's view-all passes on as
        // PLAY_LIST, here a single entry.
        moods.add(new HomePlaylist("Mood 1", "", "PL"));
        HomeData.getInstance().addHomePlaylist("Mood", moods);
        row(sections, 6).findViewById(R.id.tv_view_all).performClick();
        Intent loadAll = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadAllActivity.class.getName(), loadAll.getComponent().getClassName());
        assertEquals(1, loadAll.getParcelableArrayListExtra("PLAY_LIST").size());

        // within the week the page comes from the cache, even with Storage out of reach
        brokenTopic("Mood");
        try {
            FeaturedFragment again = show(FeaturedFragment.newInstance());
            assertEquals(7, again.mRvContent.getAdapter().getItemCount());
        } finally {
            System.clearProperty("firebase.data.dir");
        }
    }

    @Test
    public void chartsListsHottestPlaylistsWithTheirFirstSongTitles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_chart)).setCurrentItem(1);
        RecyclerView hottest = main.findViewById(R.id.rv_hottest);
        waitFor(() -> hottest.getAdapter() != null && hottest.getChildCount() > 0
                && ((TextView) hottest.getChildAt(0).findViewById(R.id.tv_song_three)).length() > 0);

        assertEquals(12, hottest.getAdapter().getItemCount());
        View first = hottest.getChildAt(0);
        // the oldest playlist by date, its videos' titles cut before "("
        assertEquals("1 Quiet Weather", ((TextView) first.findViewById(R.id.tv_song_one)).getText().toString());
        // The trailing space shows the title is cut just before "(" with the space in front of it
        // kept.
        assertEquals("2 Lanterns ", ((TextView) first.findViewById(R.id.tv_song_two)).getText().toString());
        assertEquals("3 Paper Hearts", ((TextView) first.findViewById(R.id.tv_song_three)).getText().toString());
        // Three parents up from the list is the page layout that holds its progress bar.
        View page = (View) hottest.getParent().getParent().getParent(); // fragment_second
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        // a card opens its playlist, whose songs are looked up by the card's video ids
        first.performClick();
        assertEquals("Quiet Weather", firstSongOfOpenedPlaylist(main));
    }

    /** Adds the fragment, then takes its view down (still added) before its loads answer. */
    static <F extends Fragment> F viewGoneBeforeAnswers(F fragment) {
        // Capping the lifecycle at CREATED destroys the view while the fragment stays added, so
        // answers arriving later find no view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isAdded());
        return fragment;
    }

    @Test
    public void aFailedOrCutDiscoverDownloadHidesTheSpinnerAndIsNotCached() throws Exception {
        File dir = Files.createTempDirectory("fb").toFile();
        System.setProperty("firebase.data.dir", dir.getPath());
        try {
            assertEquals(View.GONE, show(FeaturedFragment.newInstance()).mProgressBar.getVisibility());
            File json = new File(dir, "storage/music/home/discover.json");
            assertTrue(json.getParentFile().mkdirs());
            Files.write(json.toPath(), "{\"home_banner\":".getBytes());
            // the next view asks the server again instead of parsing a bad cache
            for (int i = 0; i < 2; i++) {
                assertEquals(View.GONE, show(FeaturedFragment.newInstance()).mProgressBar.getVisibility());
            }
            assertNull(SuperSp.getFireStorageCache(RuntimeEnvironment.getApplication()));
        } finally {
            System.clearProperty("firebase.data.dir");
        }
        // a good download that answers once the view is gone is still cached for the next view
        viewGoneBeforeAnswers(FeaturedFragment.newInstance());
        assertNotNull(SuperSp.getFireStorageCache(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void chartsHidesTheSpinnerWhenItsQueriesFailAndLeavesAGoneViewAlone() throws Exception {
        brokenTopic("null");
        try {
            assertEquals(View.GONE, show(new ChartsFragment()).mProgressBar.getVisibility());
            assertEquals(2, ShadowLog.getLogsForTag("ChartsFragment").size());
        } finally {
            System.clearProperty("firebase.data.dir");
        }
        assertNull(viewGoneBeforeAnswers(new ChartsFragment()).mHottestAdapter);
    }

    @Test
    public void homeServicesPreloadsEveryTopicAndTheConfig() throws Exception {
        Robolectric.buildService(HomeServices.class).create();
        HomeData data = HomeData.getInstance();
        waitFor(data::isFinishAll);

        String[] topics = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.music_type);
        for (String topic : topics) {
            assertEquals(topic, 4, data.getDataSet().get(topic).size());
        }
        // first four by rank
        assertEquals(Integer.valueOf(4), data.getDataSet().get("Mood").get(3).getRank());
        waitFor(() -> SuperSp.getDbCheckInfo(RuntimeEnvironment.getApplication()) != null);
        assertTrue(SuperSp.getDbCheckInfo(RuntimeEnvironment.getApplication()).contains("\"jsoup_running_ok\":true"));
    }

    /** Points the Firestore stand-in at a new data folder whose only document, in the topic, is broken. */
    static File brokenTopic(String topic) throws Exception {
        // Returns the document so a caller can rewrite it later, as the retry test does.
        File dir = Files.createTempDirectory("fb").toFile();
        File doc = new File(dir, "firestore/null/" + topic + "/null/bad.json");
        assertTrue(doc.getParentFile().mkdirs());
        Files.write(doc.toPath(), "{ broken".getBytes());
        System.setProperty("firebase.data.dir", dir.getPath());
        return doc;
    }

    static void scrollToEnd(RecyclerView list) {
        // Jumping to the top first makes the jump to the last row a real move even when the list
        // already sits at the end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAllPagesByRankAfterTheLastShownAndRetriesAFailedPage() throws Exception {
        // Four shown playlists of ranks 1 to 4: the next page of ten plus a footer row makes 4 +
        // 10 + 1 = 15 items.
        ArrayList<HomePlaylist> shown = new ArrayList<>();
        for (int rank = 1; rank <= 4; rank++) {
            HomePlaylist playlist = new HomePlaylist("Mood " + rank, "/home/hp01.webp", "PL");
            playlist.setRank(rank);
            shown.add(playlist);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadAllActivity.actionStart(host, shown, "Mood");
        LoadAllActivity activity = Robolectric.buildActivity(LoadAllActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the footer shows at once and asks for the ten after rank 4
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        // A failed page leaves the count at 15, clears isLoading and logs once; the property is
        // cleared before the next scroll so the retry reads the normal data.
        brokenTopic("Mood");
        scrollToEnd(list);
        System.clearProperty("firebase.data.dir");
        assertEquals(15, list.getAdapter().getItemCount());
        assertFalse(activity.isLoading);
        assertEquals(1, ShadowLog.getLogsForTag("LoadAllActivity").size());

        scrollToEnd(list);
        // The retried page adds one playlist, 16 rows with the footer, and fewer than ten results
        // set the footer to NO_RESULT; titles Mood 1 to 15 prove rank order.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < 15; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals("Mood " + (i + 1), ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(LoadState.NO_RESULT, activity.mLoadingAdapter.getLoadingState());

        // a tile opens its playlist with the songs of its playlist id
        row(list, 4).performClick();
        assertEquals("Velvet Moon", firstSongOfOpenedPlaylist(activity));
    }

    @Test
    public void aFailedTopicReadIsRetriedForThatTopic() throws Exception {
        File doc = brokenTopic("Retry");
        try {
            // The service is built without create(), so only this loadData call runs, not the
            // startup preload.
            Robolectric.buildService(HomeServices.class).get().loadData("Retry", 4);
            Files.write(doc.toPath(), "{\"title\":\"R\",\"rank\":1,\"date\":5}".getBytes());
            waitFor(() -> HomeData.getInstance().getDataSet().containsKey("Retry"));
        } finally {
            System.clearProperty("firebase.data.dir");
        }
        assertEquals("R", HomeData.getInstance().getDataSet().get("Retry").get(0).getTitle());
        // The retried read adds only its own topic; removing it keeps the shared singleton clean
        // for other tests.
        assertFalse(HomeData.getInstance().getDataSet().containsKey("HOME_BANNER"));
        HomeData.getInstance().getDataSet().remove("Retry");
    }
}
