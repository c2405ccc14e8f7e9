/*
 * Exercises the cloud playlist screens. These cover paged and full collection lists, genre and
 * country detail screens, and playlist detail opened from a bean, a playlist id or a saved folder,
 * along with saving, shuffling and recreation. waitForRows idles the main looper and lays the list
 * out again until the expected count appears. Screens are reached through the intents each click
 * records, then built with Robolectric. tearDown undoes the server, host and data-directory
 * property that single tests set.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.GlobalItemAdapter;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import stubs.server.LocalServer;

/**
 * The cloud playlist screens over the Firestore stand-in's data and the local Data API server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaylistTest {

    @After
    public void tearDown() {
        // This runs after every test, including those that never started the server.
        LocalServer.stop();
        NetConfig.HOST = "";
        System.clearProperty("firebase.data.dir");
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 100000 layout gives each row a
     * holder for title and clickRow. The loop doesn't sleep; it stops at the expected count or
     * after 5 s, and the final assert reports a wrong count.
     */
    private static RecyclerView waitForRows(Activity activity, int id, int rows) {
        RecyclerView rv = activity.findViewById(id);
        long end = System.currentTimeMillis() + 5000;
        while ((rv.getAdapter() == null || rv.getAdapter().getItemCount() != rows) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 100000);
        }
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static Intent clickRow(Activity activity, RecyclerView rv, int position) {
        // Clicks the view with id root inside the row and returns the activity start it recorded,
        // or null if there was none.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void topWorldLoadsAPageThenTheNextAndOpensACountry() {
        Intent intent = new Intent().putExtra("db_name", "country");
        Activity activity = Robolectric.buildActivity(FirebasePageLoadActivity.class, intent).setup().get();
        // 8 countries: a page of 6, then the last 2 after the newest-first cursor, then the footer
        RecyclerView rv = waitForRows(activity, R.id.recycler_view, 9);
        assertEquals("Japan", title(rv, 0));
        // Index 7 is the last country, the row just before the footer.
        assertEquals("Global", title(rv, 7));

        // That country opens TopListActivity, whose list has 3 rows.
        Intent next = clickRow(activity, rv, 7);
        assertEquals(TopListActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TopListActivity.class, next).setup().get();
        waitForRows(detail, R.id.rv_content, 3);
    }

    @Test
    public void aGenreOpensItsSubPlaylists() {
        Intent intent = new Intent().putExtra("db_name", "genres");
        Activity activity = Robolectric.buildActivity(FirebasePageLoadActivity.class, intent).setup().get();
        // Again 9 rows, counting the footer; row 7 opens the genre screen.
        RecyclerView rv = waitForRows(activity, R.id.recycler_view, 9);
        Intent next = clickRow(activity, rv, 7);
        assertEquals(GenresLoadActivity.class.getName(), next.getComponent().getClassName());

        Activity genre = Robolectric.buildActivity(GenresLoadActivity.class, next).setup().get();
        // The genre screen also ends up with 9 rows, and its first playlist opens TopListActivity.
        rv = waitForRows(genre, R.id.recycler_view, 9);
        assertEquals("Rock Mix 6", title(rv, 0));
        next = clickRow(genre, rv, 0);
        assertEquals(TopListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadAllListsTopWorldByTitle() {
        Intent intent = new Intent().putExtra("type_name", "Top World");
        Activity activity = Robolectric.buildActivity(FirebaseLoadAllActivity.class, intent).setup().get();
        // Loading all at once gives the 8 countries with no footer row.
        RecyclerView rv = waitForRows(activity, R.id.recycler_view, 8);
        assertEquals("Brazil", title(rv, 0));
        assertEquals(TopListActivity.class.getName(), clickRow(activity, rv, 0).getComponent().getClassName());
    }

    @Test
    public void anEmptyCollectionShowsRetryAndADetailWithoutPlaylistCloses() {
        Intent intent = new Intent().putExtra("db_name", "mood");
        Activity activity = Robolectric.buildActivity(FirebasePageLoadActivity.class, intent).setup().get();
        // With no rows to wait for, one idle brings up the retry view for the empty collection,
        // and retrying leaves it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_ll).getVisibility());
        activity.findViewById(R.id.btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_ll).getVisibility());

        // A detail screen started without a playlist finishes itself during setup.
        assertTrue(Robolectric.buildActivity(TopListActivity.class, new Intent()).setup().get().isFinishing());
    }

    private static PlaylistBean bean(String playlistId, String... videoIds) {
        PlaylistBean bean = new PlaylistBean();
        // The id is built by string concatenation, so a null playlistId gives "test-null", the
        // unique id that savedPlaylistReopensFromMyMusic looks up.
        bean.setId("test-" + playlistId);
        bean.setTitle("Test list");
        bean.setPlaylistId(playlistId);
        for (String id : videoIds) {
            MusicBean song = new MusicBean();
            song.setVideoId(id);
            song.setTitle("Song " + id);
            // The detail tests that run without a server rely on the songs carried in the bean
            // itself.
            bean.getMusicBeanList().add(song);
        }
        return bean;
    }

    private static Activity openDetail(PlaylistBean bean) {
        Intent intent = new Intent().putExtra("ARG_HOME_PLAYLIST", bean);
        return Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
    }

    @Test
    public void detailFromABeanWithoutTypePlaysTheTappedRowAndShuffles() {
        Activity activity = openDetail(bean(null, "a1", "a2", "a3"));
        RecyclerView rv = waitForRows(activity, R.id.rv_content, 3);
        // Tapping row 1 starts playback and queues all three songs.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(YTService.class.getName(), service.getComponent().getClassName());
        assertEquals(3, QueueLab.getQueueLab().getSize());

        // Shuffle starts playback again over the same three songs.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_shuffle));
        assertEquals(YTService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(3, QueueLab.getQueueLab().getSize());
    }

    @Test
    public void detailFromAPlaylistIdReadsTheDataApi() throws Exception {
        // Only this test starts the server; the playlist id makes the screen list five items, with
        // "Glass River" first.
        NetConfig.HOST = LocalServer.start(0);
        Activity activity = openDetail(bean("PLlt0Best0fLumenTide001"));
        RecyclerView rv = waitForRows(activity, R.id.rv_content, 5);
        assertEquals("Glass River", title(rv, 0));
    }

    @Test
    public void savedPlaylistReopensFromMyMusic() {
        PlaylistBean bean = bean(null, "s1", "s2");
        bean.setType("country");
        Activity activity = openDetail(bean);
        waitForRows(activity, R.id.rv_content, 2);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Saving twice must still leave exactly one folder with unique id "test-null", holding
        // both songs.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        List<Folder> saved = new ArrayList<>();
        for (Folder folder : DBHelper.getFoldersToManage()) {
            if ("test-null".equals(folder.getUnique_id())) {
                saved.add(folder);
            }
        }
        assertEquals(1, saved.size());
        List<String> ids = new ArrayList<>();
        for (MusicBean song : DBHelper.getVideoByFolder(saved.get(0))) {
            ids.add(song.getVideoId());
        }
        assertTrue(ids.containsAll(Arrays.asList("s1", "s2")));

        Intent intent = new Intent().putExtra("ARG_FOLDER", saved.get(0));
        // Reopening from the saved folder shows the same two rows.
        Activity reopened = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
        waitForRows(reopened, R.id.rv_content, 2);
    }

    @Test
    public void anyOtherListShowsEachPlaylistsTitleAndViews() throws Exception {
        // Builds firestore/music_db_201911/Chill/playlist under a temporary directory with seven
        // documents. For i = 10, the file 10.json holds id "10", title "Chill 10", views "10
        // views" and update_date "10".
        File root = Files.createTempDirectory("fs").toFile(), dir = new File(root, "firestore/music_db_201911/Chill/playlist");
        dir.mkdirs();
        for (int i = 10; i < 17; i++) {
            Files.write(new File(dir, i + ".json").toPath(), ("{\"id\":\"" + i + "\",\"title\":\"Chill " + i
                    + "\",\"views\":\"" + i + " views\",\"update_date\":\"" + i + "\"}").getBytes());
        }
        // The property points the screens at this tree, and tearDown clears it.
        System.setProperty("firebase.data.dir", root.getPath());
        Activity activity = Robolectric.buildActivity(FirebasePageLoadActivity.class, new Intent().putExtra("db_name", "Chill")).setup().get();
        // pages of 6 and 1, newest first, then the footer
        RecyclerView rv = waitForRows(activity, R.id.recycler_view, 8);
        // Rows come by update_date, highest first: row 0 is "Chill 16" and row 6 is "Chill 10",
        // each with its matching view count.
        for (int i = 0; i < 7; i++) {
            assertEquals("Chill " + (16 - i), title(rv, i));
            assertEquals((16 - i) + " views", ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_count)).getText().toString());
        }
    }

    @Test
    public void aRecreatedDetailKeepsItsMenuAndOnePlaylistIsOneCard() {
        ActivityController<TopListActivity> controller = Robolectric.buildActivity(TopListActivity.class,
                new Intent().putExtra("ARG_HOME_PLAYLIST", bean(null, "r1", "r2"))).setup();
        waitForRows(controller.get(), R.id.rv_content, 2);
        // recreate destroys the activity and builds a new instance from the same intent, and both
        // the list and the shuffle menu must still work on it.
        controller.recreate();
        waitForRows(controller.get(), R.id.rv_content, 2);
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_shuffle));
        assertEquals(YTService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());

        // A HomePlaylist built with a single id gives exactly one adapter item.
        GlobalItemAdapter adapter = new GlobalItemAdapter(controller.get(), null);
        adapter.setHomePlaylists(Collections.singletonList(new HomePlaylist("One", null, "PL1")));
        assertEquals(1, adapter.getItemCount());
    }
}
