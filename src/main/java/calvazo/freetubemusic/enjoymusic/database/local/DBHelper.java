/*
 * Persists folders and their saved videos in a local DAO session, plus search records. Folders
 * come in three kinds set by folder_type: USER folders are matched by name, while DATABASE and
 * FOLDER_TYPE_YOUTUBE folders are matched by unique id and db type. createUserFolder inserts or
 * upserts according to that kind. Videos are VideoCache rows linked to a folder by its ID; they
 * are added through saveToFolder and read back as MusicBean objects. History and Favorites are
 * found by fixed names and created on first lookup, so helpers built on them may insert a folder
 * as a side effect.
 */
package calvazo.freetubemusic.enjoymusic.database.local;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.database.local.bean.FolderDao;
import calvazo.freetubemusic.enjoymusic.database.local.bean.SearchRecord;
import calvazo.freetubemusic.enjoymusic.database.local.bean.SearchRecordDao;
import calvazo.freetubemusic.enjoymusic.database.local.bean.VideoCache;
import calvazo.freetubemusic.enjoymusic.database.local.bean.VideoCacheDao;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

public class DBHelper {
    private static final String TAG = "DBHelper";

    /**
     * Inserts a folder or returns the stored match, choosing the matching rules by folder_type,
     * which must be non-null. USER folders match on name alone, and an existing match is returned
     * untouched, so a second folder with the same name is never made. DATABASE and
     * FOLDER_TYPE_YOUTUBE folders are upserted: the found row's ID is copied onto the argument,
     * which then overwrites that row. Any other type returns null without writing.
     */
    public static Folder createUserFolder(Folder folder) {
        if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_USER)) {
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            Folder queryFolder = folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.eq(folder.getFolder_name()),
                    FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_USER)).unique();
            if (queryFolder == null) {
                // A new random ID replaces whatever ID the caller set, so the returned object
                // identifies the stored row, not a pre-set ID.
                folder.setID(UUID.randomUUID().toString());
                folderDao.insert(folder);
                return folder;
            } else {
                return queryFolder;
            }
        } else if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_DATABASE)) {
            Folder queryFolder;
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            // Genre folders also match on db_type_id. A folder with unique id X under genre type
            // ids 1 and 2 becomes two separate rows, while other database folders with unique id X
            // and the same db type share one row.
            if (FirestoreUtil.new_db_genres.equals(folder.getDb_type())) {
                queryFolder = folderDao.queryBuilder().where(FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                        FolderDao.Properties.Db_type_id.eq(folder.getDb_type_id()),
                        FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_DATABASE),
                        FolderDao.Properties.Db_type.eq(folder.getDb_type())).unique();
            } else {
                queryFolder = folderDao.queryBuilder().where(FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                        FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_DATABASE),
                        FolderDao.Properties.Db_type.eq(folder.getDb_type())).unique();
            }
            if (queryFolder == null) {
                folder.setID(UUID.randomUUID().toString());
                folderDao.insert(folder);
                return folder;
            } else {
                // Reusing the stored ID makes update replace that row with the new field values,
                // such as a changed name or thumbnail, instead of adding a duplicate.
                folder.setID(queryFolder.getID());
                folderDao.update(folder);
                return folder;
            }
        } else if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_YOUTUBE)) {
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            Folder queryFolder = folderDao.queryBuilder().where(FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                    FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_YOUTUBE),
                    FolderDao.Properties.Db_type.eq(folder.getDb_type())).unique();
            if (queryFolder == null) {
                folder.setID(UUID.randomUUID().toString());
                folderDao.insert(folder);
                return folder;
            } else {
                folder.setID(queryFolder.getID());
                folderDao.update(folder);
                return folder;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds the Favorites folder and sends it through the USER path, which either inserts it with
     * a fresh ID or returns an existing folder of that name.
     */
    private static Folder createFavoriteFolder() {
        Folder folder = new Folder();
        folder.setID(UUID.randomUUID().toString());
        folder.setFolder_name(DBConfig.FAVORITE);
        folder.setCreate_time(System.currentTimeMillis() + "");
        folder.setUpdate_time(System.currentTimeMillis() + "");
        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
        return DBHelper.createUserFolder(folder);
    }

    private static Folder createHistoryFolder() {
        Folder folder = new Folder();
        folder.setID(UUID.randomUUID().toString());
        folder.setFolder_name(DBConfig.HISTORY);
        folder.setCreate_time(System.currentTimeMillis() + "");
        folder.setUpdate_time(System.currentTimeMillis() + "");
        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
        return DBHelper.createUserFolder(folder);
    }

    /**
     * Adds the video only if no row with the same folder ID and video ID exists, so saving a song
     * twice keeps one entry. The folder thumbnail is set to this song's thumbnail and saved even
     * when the song was already present, so the folder shows the most recently saved song.
     */
    public static void saveToFolder(MusicBean musicBean, Folder folder) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();

        VideoCache videoCache = new VideoCache(musicBean);

        VideoCache query = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()),
                VideoCacheDao.Properties.MVideoId.eq(videoCache.getMVideoId())).unique();
        if (query == null) {
            videoCache.setMFolderId(folder.getID());
            videoCacheDao.insert(videoCache);
        }

        folder.setThumbnail(musicBean.getThumbnails());
        updateFolder(folder);
    }

    /**
     * A folder with a null ID is skipped, so changes to it stay only in memory.
     */
    public static void updateFolder(Folder folder) {
        if (folder.getID() != null) {
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            folderDao.update(folder);
        }
    }

    public static void saveToHistory(MusicBean musicBean) {
        saveToFolder(musicBean, getHistoryFolder());
    }

    public static void saveToFavorite(MusicBean musicBean) {
        saveToFolder(musicBean, getFavoriteFolder());
    }

    /**
     * Videos are removed before the folder row. deleteAllVideo only clears USER folders, so for
     * other folder types only the folder row goes, and video rows keyed to its ID stay.
     */
    public static void deleteFolder(Folder folder) {
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        deleteAllVideo(folder);
        folderDao.deleteByKey(folder.getID());
    }

    /**
     * Removes the one row matching folder ID and video ID; it does nothing when the song is not in
     * the folder.
     */
    public static void deleteVideoFromFolder(MusicBean musicBean, Folder folder) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();

        VideoCache videoCache = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()),
                VideoCacheDao.Properties.MVideoId.eq(musicBean.getVideoId())).unique();
        if (videoCache != null)
            videoCacheDao.delete(videoCache);
    }

    public static void deleteFromFavorite(MusicBean musicBean) {
        deleteVideoFromFolder(musicBean, getFavoriteFolder());
    }

    public static void deleteFromHistory(MusicBean musicBean) {
        deleteVideoFromFolder(musicBean, getHistoryFolder());
    }

    /**
     * Bulk-deletes every video row for the folder in one transaction, but only for USER folders;
     * other types are left as they are.
     */
    public static void deleteAllVideo(final Folder folder) {
        if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_USER)) {
            VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
            videoCacheDao.deleteInTx(videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID())).list());
        }
    }

    /**
     * Looks up History by its fixed name among USER folders and creates it on first use. The USER
     * path of createUserFolder never returns null, so callers always get a folder, and the call
     * may trigger an insert.
     */
    public static Folder getHistoryFolder() {
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        Folder folder = folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.eq(DBConfig.HISTORY),
                FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_USER)).unique();
        if (folder == null) {
            folder = createHistoryFolder();
        }
        return folder;
    }

    /**
     * Same lookup-or-create as getHistoryFolder, for the Favorites folder, matched on its exact
     * stored name.
     */
    public static Folder getFavoriteFolder() {
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        Folder folder = folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.eq(DBConfig.FAVORITE),
                FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_USER)).unique();
        if (folder == null) {
            folder = createFavoriteFolder();
        }
        return folder;
    }

    /**
     * Converts every stored video row of the folder to a MusicBean in query order; it returns an
     * empty list, never null, when the folder has none.
     */
    public static List<MusicBean> getVideoByFolder(Folder folder) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        List<VideoCache> list = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID())).list();
        List<MusicBean> musicBeanList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                musicBeanList.add(new MusicBean(list.get(i)));
            }
        }
        return musicBeanList;
    }

    //we only see user created, can't add any database to this
    public static List<Folder> getFoldersToAddMusic() {
        // Only History is excluded, so Favorites and every other USER folder are offered as
        // targets.
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();

        return folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.notEq(DBConfig.HISTORY)
                , FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_USER)).list();
    }

    //all folders except History and Favorites
    public static List<Folder> getFoldersToManage() {
        // Excludes by name only, with no type filter. DATABASE and FOLDER_TYPE_YOUTUBE folders are
        // returned too, while a folder of any type named History or Favorites is left out.
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();

        return folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.notIn(DBConfig.HISTORY, DBConfig.FAVORITE)).list();
    }

    /**
     * Returns the first row the query yields, or null when the folder is empty; no ordering is
     * set, so which row comes first is not fixed by this code.
     */
    public static MusicBean getOneMusicFromFolder(Folder folder) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        List<VideoCache> list = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID())).list();

        if (list != null && list.size() != 0) {
            return new MusicBean(list.get(0));
        }
        return null;
    }

    /**
     * Calls getFavoriteFolder, so checking a song can create the Favorites folder. It returns true
     * only when a row for this video ID is in it.
     */
    public static boolean isFavoriteVideo(MusicBean musicBean) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        Folder folder = getFavoriteFolder();
        VideoCache query = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()),
                VideoCacheDao.Properties.MVideoId.eq(musicBean.getVideoId())).unique();
        if (query != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether an equivalent folder is already stored, using rules that differ from
     * createUserFolder. USER folders match by name, spotlighton and mood database folders by
     * unique id, other database folders by name, and every other type by unique id as a
     * FOLDER_TYPE_YOUTUBE folder. Database matching ignores db type, so a stored database folder
     * of another db type with the same name also counts.
     */
    public static boolean isFavoritePlaylist(Folder folder) {
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        Folder query = null;
        if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_USER)) {
            query = folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.eq(folder.getFolder_name()),
                    FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_USER)).unique();
        } else if (folder.getFolder_type().equals(DBConfig.FOLDER_TYPE_DATABASE)) {
            // getDb_type must be non-null here, since equals is called on it.
            if (folder.getDb_type().equals(FirestoreUtil.db_spotlighton) || folder.getDb_type().equals(FirestoreUtil.db_mood)) {
                query = folderDao.queryBuilder().where(FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                        FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_DATABASE)).unique();
            } else {
                query = folderDao.queryBuilder().where(FolderDao.Properties.Folder_name.eq(folder.getFolder_name()),
                        FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_DATABASE)).unique();
            }
        } else
            query = folderDao.queryBuilder().where(FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                    FolderDao.Properties.Folder_type.eq(DBConfig.FOLDER_TYPE_YOUTUBE)).unique();

        if (query != null) {
            return true;
        }
        return false;
    }

    /**
     * Loads every saved search text in the order the DAO returns them.
     */
    public static List<SearchRecord> getAllSearchRecords() {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        return searchRecordDao.loadAll();
    }

    /**
     * The record text is the key, as deleteSearchRecord deletes by it, so insertOrReplace makes a
     * repeated search replace its entry instead of adding another.
     */
    public static void saveSearchRecord(String record) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.insertOrReplace(new SearchRecord(record));
    }

    public static void deleteSearchRecord(String record) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.deleteByKey(record);
    }

    public static void deleteAllSearchRecords() {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.deleteAll();
    }

    /**
     * Picks uniformly among the History rows. nextInt(size) yields 0 to size-1, so with 5 songs
     * each index from 0 to 4 is equally likely. It returns null when History is empty, and the
     * call also creates History if it did not exist.
     */
    public static MusicBean getRandomFromHistory() {
        Folder folder = getHistoryFolder();

        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        List<VideoCache> list = videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID())).list();
        if (list != null && list.size() != 0) {
            int index = new Random().nextInt(list.size());
            return new MusicBean(list.get(index));
        }
        return null;
    }
}
