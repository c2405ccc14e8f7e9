/*
 * Walks the local library through its screens with Robolectric: folder management, a folder's
 * songs, the more sheet and the My tab. The helpers put folders and songs straight into DBHelper,
 * and each test then checks both the rows on screen and what DBHelper returns. Dialog input goes
 * through answer. Rows are read through rowTexts, which lays the list out so that every row has a
 * holder. Clicks whose work is posted are followed by idling the main looper before results are
 * read.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.fragment.FolderListFragment;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local library through its screens: My tab, folder list, manage list and the more sheet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    static Folder folder(String name) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
        // Returns what createUserFolder hands back, so callers hold the stored folder, whose id
        // later checks compare.
        return DBHelper.createUserFolder(folder);
    }

    static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        // Title and channel come from the id; for example, song("a") has the title "title a",
        // which the folder rows show.
        bean.setTitle("title " + id);
        bean.setChannelTitle("channel " + id);
        return bean;
    }

    static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder f : folders) names.add(f.getFolder_name());
        return names;
    }

    static List<String> rowTexts(RecyclerView rv, int textId) {
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080 by 5000 layout gives each row a
        // holder. A list without an adapter yields an empty list.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void answer(String text) {
        // Takes the most recent dialog, types into its folder-name field and confirms it; the idle
        // lets the posted updates reach the list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manageListRenamesAndDeletesFolders() {
        Folder rock = folder("Rock");
        folder("Jazz");
        DBHelper.saveToFolder(song("a"), rock);
        ManageListActivity activity = Robolectric.buildActivity(ManageListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Rows follow the order in which the folders were created.
        assertEquals(List.of("Rock", "Jazz"), rowTexts(rv, R.id.tv_title));

        row(rv, 0).findViewById(R.id.iv_rename).performClick();
        answer("Blues");
        assertEquals(List.of("Blues", "Jazz"), names(DBHelper.getFoldersToManage()));
        assertEquals(List.of("Blues", "Jazz"), rowTexts(rv, R.id.tv_title));

        // Renaming Blues to the existing name Jazz, then creating another Jazz, must leave the
        // names unchanged, because neither path adds a duplicate.
        row(rv, 0).findViewById(R.id.iv_rename).performClick();
        answer("Jazz");
        folder("Jazz");
        assertEquals(List.of("Blues", "Jazz"), names(DBHelper.getFoldersToManage()));

        // Deleting the first folder also drops its songs, and rock still refers to that folder,
        // now named Blues.
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("Jazz"), names(DBHelper.getFoldersToManage()));
        assertEquals(List.of("Jazz"), rowTexts(rv, R.id.tv_title));
        assertTrue(DBHelper.getVideoByFolder(rock).isEmpty());
    }

    static FolderActivity openFolder(Folder folder) {
        return Robolectric.buildActivity(FolderActivity.class,
                new Intent().putExtra(FolderActivity.ARGS_FOLDER, folder)).setup().get();
    }

    static RecyclerView songs(FolderActivity activity) {
        return activity.findViewById(R.id.rv_content);
    }

    static BottomMoreDialog openMore(FolderActivity activity, int row) {
        // The sheet is a fragment tagged "dialog" in the child manager of the FolderListFragment
        // inside fragment_container; a result of null means the sheet didn't open.
        row(songs(activity), row).findViewById(R.id.more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FolderListFragment list = (FolderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (BottomMoreDialog) list.getChildFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void folderScreenPlaysRemovesAndCleans() {
        // The queue is static and shared, so clearing it first makes the size checks count only
        // this test's songs.
        QueueLab.getQueueLab().clearQueues();
        Folder rock = folder("Rock");
        for (String id : new String[]{"a", "b", "c"}) DBHelper.saveToFolder(song(id), rock);
        FolderActivity activity = openFolder(rock);
        assertEquals("Rock", activity.mGenresToolbar.getTitle().toString());
        assertEquals(List.of("title a", "title b", "title c"), rowTexts(songs(activity), R.id.title_tv));

        row(songs(activity), 1).findViewById(R.id.ll_root).performClick();
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals(YTService.class.getName(), play.getComponent().getClassName());
        // Tapping row 1 plays "b" and queues all three songs.
        assertEquals("b", ((MusicBean) play.getParcelableExtra("ARG_VIDEO")).getVideoId());
        assertEquals(3, QueueLab.getQueueLab().getQueues().size());

        BottomMoreDialog more = openMore(activity, 1);
        more.getView().findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("title a", "title c"), rowTexts(songs(activity), R.id.title_tv));
        // The delete from the sheet removes the song from the database as well as from the list.
        assertEquals(2, DBHelper.getVideoByFolder(rock).size());
        // The row that moved up plays its own song.
        row(songs(activity), 1).findViewById(R.id.ll_root).performClick();
        // Once b is gone from a, b, c, row 1 holds c, so the recorded start must carry c.
        assertEquals("c", ((MusicBean) shadowOf(activity).getNextStartedService().getParcelableExtra("ARG_VIDEO")).getVideoId());

        QueueLab.getQueueLab().clearQueues();
        // Clean empties the folder in the database and on screen.
        shadowOf(activity).clickMenuItem(R.id.menu_clean);
        assertTrue(DBHelper.getVideoByFolder(rock).isEmpty());
        assertEquals(0, rowTexts(songs(activity), R.id.title_tv).size());
        shadowOf(activity).clickMenuItem(R.id.menu_play_all);
        // An empty folder makes play all start nothing; earlier starts were already removed from
        // the recorded list by getNextStartedService.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(QueueLab.getQueueLab().getQueues().isEmpty());
    }

    @Test
    public void moreSheetTogglesFavourite() {
        // Called first so that the favourite folder exists before the sheet lists its targets.
        DBHelper.getFavoriteFolder();
        Folder history = DBHelper.getHistoryFolder();
        DBHelper.saveToHistory(song("a"));
        folder("Rock");
        FolderActivity activity = openFolder(history);
        assertEquals(activity.getString(R.string.recent_played), activity.mGenresToolbar.getTitle().toString());

        BottomMoreDialog more = openMore(activity, 0);
        LinearLayout folders = more.getView().findViewById(R.id.ll_folders);
        List<String> targets = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) targets.add(((TextView) folders.getChildAt(i)).getText().toString());
        // The sheet offers the favourite folder first and then the user folder; it doesn't offer
        // the history folder being shown.
        assertEquals(List.of(DBConfig.FAVORITE, "Rock"), targets);
        folders.getChildAt(0).performClick();
        // A new bean with the same id counts as a favourite, so the lookup doesn't depend on the
        // instance.
        assertTrue(DBHelper.isFavoriteVideo(song("a")));

        FolderActivity favourites = openFolder(DBHelper.getFavoriteFolder());
        // Deleting on the favourites screen removes the song from favourites only, and the history
        // copy stays.
        openMore(favourites, 0).getView().findViewById(R.id.tv_delete).performClick();
        assertFalse(DBHelper.isFavoriteVideo(song("a")));
        assertEquals(0, rowTexts(songs(favourites), R.id.title_tv).size());
        assertEquals(1, DBHelper.getVideoByFolder(history).size());
    }

    static Intent next(android.app.Activity activity) {
        // Idles first so that a click which posts its activity start has it recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myTabListsTheLibraryAndOpensIt() throws Exception {
        // ButterKnife's click debounce is one static flag that an earlier test may have left off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Folder rock = folder("Rock");
        Folder mix = new Folder();
        mix.setFolder_name("Mix");
        mix.setFolder_type(DBConfig.FOLDER_TYPE_YOUTUBE);
        // The db type decides where a YouTube folder opens: search_playlist opens TopListActivity
        // and artist opens NewArtistListActivity, as the clicks below check.
        mix.setDb_type("search_playlist");
        mix.setUnique_id("PL1");
        DBHelper.createUserFolder(mix);
        Folder artist = new Folder();
        artist.setFolder_name("Band");
        artist.setFolder_type(DBConfig.FOLDER_TYPE_YOUTUBE);
        artist.setDb_type("artist");
        artist.setUnique_id("UC1");
        DBHelper.createUserFolder(artist);
        // A favourite song adds no folder row: the tab lists only the three created folders.
        DBHelper.saveToFavorite(song("f"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_my);
        shadowOf(Looper.getMainLooper()).idle();
        // The download-task bar is hidden here.
        assertEquals(View.GONE, main.findViewById(R.id.rl_download_task).getVisibility());
        RecyclerView rv = main.findViewById(R.id.rv_playlist);
        assertEquals(List.of("Rock", "Mix", "Band"), rowTexts(rv, R.id.tv_title));

        row(rv, 0).performClick();
        Intent open = next(main);
        assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
        // The folder passed on is compared by id, because the parcel gives back a different
        // instance.
        assertEquals(rock.getID(), ((Folder) open.getParcelableExtra(FolderActivity.ARGS_FOLDER)).getID());
        row(rv, 1).performClick();
        assertEquals(TopListActivity.class.getName(), next(main).getComponent().getClassName());
        row(rv, 2).performClick();
        assertEquals(NewArtistListActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.rl_my_favorite).performClick();
        assertEquals(DBConfig.FAVORITE, ((Folder) next(main).getParcelableExtra(FolderActivity.ARGS_FOLDER)).getFolder_name());
        main.findViewById(R.id.rl_recently).performClick();
        assertEquals(DBConfig.HISTORY, ((Folder) next(main).getParcelableExtra(FolderActivity.ARGS_FOLDER)).getFolder_name());
        main.findViewById(R.id.btn_edit).performClick();
        assertEquals(ManageListActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.rl_create_folder).performClick();
        answer("Chill");
        // A newly created folder is appended after the existing rows.
        assertEquals(List.of("Rock", "Mix", "Band", "Chill"), rowTexts(rv, R.id.tv_title));
        main.findViewById(R.id.rl_create_folder).performClick();
        // A second "Rock" is not created, so the count stays at four: Rock, Mix, Band and Chill.
        answer("Rock");
        assertEquals(4, DBHelper.getFoldersToManage().size());
    }
}
