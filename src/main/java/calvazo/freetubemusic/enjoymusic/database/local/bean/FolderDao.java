/*
 * Maps Folder to the FOLDER table. The Properties class gives each field its column index and
 * name, and createTable and dropTable issue the DDL. bindValues copies an entity into a statement,
 * and the readEntity pair and readKey rebuild one from a cursor row. All four use the same order,
 * ID first and update_time last. Bind positions are one higher than cursor indexes because SQLite
 * parameters count from 1. The key is the entity's own text ID, so nothing is assigned on insert.
 */
package calvazo.freetubemusic.enjoymusic.database.local.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in greenDAO 3.3.0's generated form: no generator runs under Maven.
/** 
 * DAO for table "FOLDER".
*/
public class FolderDao extends AbstractDao<Folder, String> {

    /**
     * This must match the quoted table name written out in createTable and dropTable; changing one
     * means changing the others.
     */
    public static final String TABLENAME = "FOLDER";

    /**
     * Properties of entity Folder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and the column name; only ID is the key. The ordinals equal the cursor offsets used in
         * readEntity.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property Folder_name = new Property(1, String.class, "folder_name", false, "FOLDER_NAME");
        public final static Property Folder_type = new Property(2, String.class, "folder_type", false, "FOLDER_TYPE");
        public final static Property Unique_id = new Property(3, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Db_type = new Property(4, String.class, "db_type", false, "DB_TYPE");
        public final static Property Db_type_id = new Property(5, String.class, "db_type_id", false, "DB_TYPE_ID");
        public final static Property Db_type_category = new Property(6, String.class, "db_type_category", false, "DB_TYPE_CATEGORY");
        public final static Property Playlist_id = new Property(7, String.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Video_count = new Property(8, String.class, "video_count", false, "VIDEO_COUNT");
        public final static Property Views = new Property(9, String.class, "views", false, "VIEWS");
        public final static Property Thumbnail = new Property(10, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Create_time = new Property(11, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(12, String.class, "update_time", false, "UPDATE_TIME");
    }


    /**
     * The one-argument form works without a DaoSession; DaoSession itself uses the two-argument
     * form.
     */
    public FolderDao(DaoConfig config) {
        super(config);
    }
    
    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call can run on a database that already has the table.
        // DaoMaster.OpenHelper.onCreate passes false, since it runs on a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of a Folder with a null or repeated
        // ID fails in SQLite. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"FOLDER_NAME\" TEXT ," + // 1: folder_name
                "\"FOLDER_TYPE\" TEXT ," + // 2: folder_type
                "\"UNIQUE_ID\" TEXT ," + // 3: unique_id
                "\"DB_TYPE\" TEXT ," + // 4: db_type
                "\"DB_TYPE_ID\" TEXT ," + // 5: db_type_id
                "\"DB_TYPE_CATEGORY\" TEXT ," + // 6: db_type_category
                "\"PLAYLIST_ID\" TEXT ," + // 7: playlist_id
                "\"VIDEO_COUNT\" TEXT ," + // 8: video_count
                "\"VIEWS\" TEXT ," + // 9: views
                "\"THUMBNAIL\" TEXT ," + // 10: thumbnail
                "\"CREATE_TIME\" TEXT ," + // 11: create_time
                "\"UPDATE_TIME\" TEXT);"); // 12: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing. DevOpenHelper.onUpgrade
        // passes true before recreating the tables.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Statements are reused between entities, so old bindings are cleared first. A null field
        // is then left unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            // Parameter 1 is ID. Positions run from 1 to 13 in Properties order, one above the
            // cursor offsets used in readEntity.
            stmt.bindString(1, ID);
        }
 
        String folder_name = entity.getFolder_name();
        if (folder_name != null) {
            stmt.bindString(2, folder_name);
        }
 
        String folder_type = entity.getFolder_type();
        if (folder_type != null) {
            stmt.bindString(3, folder_type);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(4, unique_id);
        }
 
        String db_type = entity.getDb_type();
        if (db_type != null) {
            stmt.bindString(5, db_type);
        }
 
        String db_type_id = entity.getDb_type_id();
        if (db_type_id != null) {
            stmt.bindString(6, db_type_id);
        }
 
        String db_type_category = entity.getDb_type_category();
        if (db_type_category != null) {
            stmt.bindString(7, db_type_category);
        }
 
        String playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindString(8, playlist_id);
        }
 
        String video_count = entity.getVideo_count();
        if (video_count != null) {
            stmt.bindString(9, video_count);
        }
 
        String views = entity.getViews();
        if (views != null) {
            stmt.bindString(10, views);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(11, thumbnail);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(12, create_time);
        }
 
        // update_time is the last parameter, 13. A new column would go after it here, in the
        // CREATE TABLE, in the other bindValues and in both readEntity methods.
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(13, update_time);
        }
    }

    /**
     * This is the same binding as above, but for a raw Android SQLiteStatement; the two must stay
     * in step when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
        }
 
        String folder_name = entity.getFolder_name();
        if (folder_name != null) {
            stmt.bindString(2, folder_name);
        }
 
        String folder_type = entity.getFolder_type();
        if (folder_type != null) {
            stmt.bindString(3, folder_type);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(4, unique_id);
        }
 
        String db_type = entity.getDb_type();
        if (db_type != null) {
            stmt.bindString(5, db_type);
        }
 
        String db_type_id = entity.getDb_type_id();
        if (db_type_id != null) {
            stmt.bindString(6, db_type_id);
        }
 
        String db_type_category = entity.getDb_type_category();
        if (db_type_category != null) {
            stmt.bindString(7, db_type_category);
        }
 
        String playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindString(8, playlist_id);
        }
 
        String video_count = entity.getVideo_count();
        if (video_count != null) {
            stmt.bindString(9, video_count);
        }
 
        String views = entity.getViews();
        if (views != null) {
            stmt.bindString(10, views);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(11, thumbnail);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(12, create_time);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(13, update_time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, in the Folder constructor's
        // argument order, so offset + 1 feeds folder_name and offset + 12 feeds update_time.
        Folder entity = new Folder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // folder_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folder_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unique_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // db_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // db_type_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // db_type_category
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // playlist_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // video_count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // views
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnail
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // create_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, nulls included.
        // The offsets match the version above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFolder_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolder_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnique_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDb_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDb_type_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDb_type_category(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlaylist_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideo_count(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setViews(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThumbnail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreate_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdate_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * With a text key there is no row id to copy back: the ID already on the entity is the key,
     * and rowId is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(Folder entity, long rowId) {
        return entity.getID();
    }
    
    @Override
    public String getKey(Folder entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Folder entity) {
        // Reports whether an ID has been set; an entity with a null ID has no key to update or
        // delete by.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Folder has a setter for every field, so its instances can be changed in place.
        return true;
    }
    
}
