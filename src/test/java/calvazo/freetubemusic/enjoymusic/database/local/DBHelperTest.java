/*
 * Tests the local library store through DBHelper's static methods on Robolectric's SQLite: user
 * folders, saved playlists, songs in folders, favourites, history and search records. The three
 * helpers build fixtures. userFolder makes a user-typed folder, song fills a MusicBean whose
 * fields all derive from its id, and names reduces a folder list to its names so assertions
 * compare plain strings. Several assertions count whole tables, such as a single managed folder,
 * so each test relies on starting with no rows of its own kind.
 */
package calvazo.freetubemusic.enjoymusic.database.local;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.database.local.bean.SearchRecord;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local library through DBHelper and the greenDAO classes, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Only the name and the user type are set. Each test takes the folder's id from the object
     * createUserFolder returns.
     */
    private static Folder userFolder(String name) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
        return folder;
    }

    private static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("title " + id);
        bean.setThumbnails("http://img/" + id);
        bean.setChannelTitle("channel");
        bean.setDuration("4:05");
        bean.setViewCount("1.2M");
        return bean;
    }

    /**
     * Keeps the order of the list it is given, so comparisons with singleton lists also check
     * order.
     */
    private static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder f : folders) names.add(f.getFolder_name());
        return names;
    }

    @Test
    public void folderCreateRenameDelete() {
        // A second create with the same user name "Rock" returns the first folder's id, so
        // duplicate names are not stored twice.
        Folder rock = DBHelper.createUserFolder(userFolder("Rock"));
        assertEquals(rock.getID(), DBHelper.createUserFolder(userFolder("Rock")).getID());
        // The favourite and history folders come into being through their getters. The next two
        // assertions show they are left out of the manage list, while the add-music list counts
        // two folders in all.
        DBHelper.getFavoriteFolder();
        DBHelper.getHistoryFolder();
        assertEquals(Collections.singletonList("Rock"), names(DBHelper.getFoldersToManage()));
        assertEquals(2, DBHelper.getFoldersToAddMusic().size());

        // Renaming works on the same object, so updateFolder writes the new name to the existing
        // row.
        rock.setFolder_name("Jazz");
        DBHelper.updateFolder(rock);
        assertEquals(Collections.singletonList("Jazz"), names(DBHelper.getFoldersToManage()));

        // Deleting a folder that still holds a song also leaves nothing behind for
        // getVideoByFolder.
        DBHelper.saveToFolder(song("a"), rock);
        DBHelper.deleteFolder(rock);
        assertTrue(DBHelper.getFoldersToManage().isEmpty());
        assertTrue(DBHelper.getVideoByFolder(rock).isEmpty());
    }

    /**
     * A YouTube folder saved twice with the same db_type and unique_id ("search_playlist", "PL1")
     * keeps the first id and takes the second name. It also counts as a favourite playlist and is
     * listed for managing.
     */
    @Test
    public void savedPlaylistIsOverwrittenNotDuplicated() {
        Folder first = new Folder();
        first.setFolder_type(DBConfig.FOLDER_TYPE_YOUTUBE);
        first.setDb_type("search_playlist");
        first.setUnique_id("PL1");
        first.setFolder_name("old");
        String id = DBHelper.createUserFolder(first).getID();

        Folder again = new Folder();
        again.setFolder_type(DBConfig.FOLDER_TYPE_YOUTUBE);
        again.setDb_type("search_playlist");
        again.setUnique_id("PL1");
        again.setFolder_name("new");
        assertEquals(id, DBHelper.createUserFolder(again).getID());
        assertEquals(Collections.singletonList("new"), names(DBHelper.getFoldersToManage()));
        assertTrue(DBHelper.isFavoritePlaylist(again));
    }

    @Test
    public void saveSongToFolderOnceAndRemoveIt() {
        Folder folder = DBHelper.createUserFolder(userFolder("Mix"));
        // Saving the same song twice stores it once. The stored copy keeps title and duration, and
        // the folder takes its thumbnail from the song.
        DBHelper.saveToFolder(song("a"), folder);
        DBHelper.saveToFolder(song("a"), folder);

        List<MusicBean> songs = DBHelper.getVideoByFolder(folder);
        assertEquals(1, songs.size());
        MusicBean stored = songs.get(0);
        assertEquals("a", stored.getVideoId());
        assertEquals("title a", stored.getTitle());
        assertEquals("4:05", stored.getDuration());
        assertEquals("http://img/a", DBHelper.getFoldersToManage().get(0).getThumbnail());

        // Once the last song is removed, getOneMusicFromFolder returns null rather than failing.
        DBHelper.deleteVideoFromFolder(song("a"), folder);
        assertTrue(DBHelper.getVideoByFolder(folder).isEmpty());
        assertNull(DBHelper.getOneMusicFromFolder(folder));
    }

    @Test
    public void favouriteOnOff() {
        // Favourite state is per song: marking "a" leaves "b" unmarked.
        assertFalse(DBHelper.isFavoriteVideo(song("a")));
        DBHelper.saveToFavorite(song("a"));
        assertTrue(DBHelper.isFavoriteVideo(song("a")));
        assertFalse(DBHelper.isFavoriteVideo(song("b")));
        DBHelper.deleteFromFavorite(song("a"));
        assertFalse(DBHelper.isFavoriteVideo(song("a")));
    }

    @Test
    public void historySaved() {
        // An empty history gives null. Saving to history does not mark the song as a favourite.
        assertNull(DBHelper.getRandomFromHistory());
        DBHelper.saveToHistory(song("a"));
        assertEquals(song("a"), DBHelper.getRandomFromHistory());
        assertEquals(1, DBHelper.getVideoByFolder(DBHelper.getHistoryFolder()).size());
        assertFalse(DBHelper.isFavoriteVideo(song("a")));
    }

    @Test
    public void searchRecordsNewestFirstAndDelete() {
        // Saving b, c, a, b returns c, a, b (oldest first): the repeated "b" moves to the end
        // instead of being added again. Reversing the list gives the newest-first order b, a, c.
        DBHelper.saveSearchRecord("b");
        DBHelper.saveSearchRecord("c");
        DBHelper.saveSearchRecord("a");
        DBHelper.saveSearchRecord("b");
        List<SearchRecord> records = DBHelper.getAllSearchRecords();
        Collections.reverse(records);
        assertEquals(Arrays.asList(new SearchRecord("b"), new SearchRecord("a"), new SearchRecord("c")), records);

        // Deleting by text removes one of the three records. deleteAllSearchRecords then empties
        // the table.
        DBHelper.deleteSearchRecord("a");
        assertEquals(2, DBHelper.getAllSearchRecords().size());
        DBHelper.deleteAllSearchRecords();
        assertTrue(DBHelper.getAllSearchRecords().isEmpty());
    }
}
