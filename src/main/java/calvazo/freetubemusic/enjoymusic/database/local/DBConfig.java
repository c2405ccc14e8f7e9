/*
 * Shared constants for the local database file name, the two built-in folder names and the three
 * folder_type values.
 */
package calvazo.freetubemusic.enjoymusic.database.local;

public class DBConfig {
    public static final String DB_NAME = "music.db";

    /**
     * The stored name includes a space and a heart, so name queries must use this exact constant.
     */
    public static final String FAVORITE = "Favorites" + " \u2665";
    public static final String HISTORY = "History";

    public static final String FOLDER_TYPE_USER = "FOLDER_TYPE_USER";
    public static final String FOLDER_TYPE_YOUTUBE = "FOLDER_TYPE_YOUTUBE";
    public static final String FOLDER_TYPE_DATABASE = "FOLDER_TYPE_DATABASE";
}
