/*
 * Wraps a download folder given either as a file: URI or as a Storage Access Framework tree URI,
 * with create and list operations that behave the same for both. The constructor decides the kind:
 * for a file directory docUri stays null, and for a tree it resolves the tree's root document and
 * checks that it can be queried. Every method then branches on docUri being null, using
 * java.io.File on one side and DocumentsContract with the ContentResolver on the other.
 */
package calvazo.freetubemusic.enjoymusic.download.giga.io;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A download folder: a file directory (file: URI) or a folder tree the system picker granted
 * (content: tree URI).
 */
public class StoredDirectoryHelper {
    private static final String TAG = "StoredDirectoryHelper";
    /**
     * Read and write together: the access a download folder needs, and the grant that is asked to
     * persist.
     */
    private static final int RW = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private final Context context;
    private final Uri uri;
    /** The tree's own document; null for a file directory. */
    private Uri docUri;

    /**
     * Throws if the folder is missing. A tree's grant is kept across restarts where the picker made
     * it persistable.
     */
    public StoredDirectoryHelper(Context context, Uri path, String tag) throws IOException {
        this.context = context;
        this.uri = path;
        // Any scheme other than file is treated as a tree URI.
        if (ContentResolver.SCHEME_FILE.equals(path.getScheme())) {
            if (!new File(path.getPath()).isDirectory()) throw new IOException("Not a folder: " + path);
            // A file directory needs no document URI and no permission grant.
            return;
        }
        try {
            // getTreeDocumentId throws IllegalArgumentException for a URI that is not a tree; it
            // is rethrown below as IOException, so callers handle one exception type.
            docUri = DocumentsContract.buildDocumentUriUsingTree(path, DocumentsContract.getTreeDocumentId(path));
        } catch (IllegalArgumentException e) {
            throw new IOException("Not a folder tree: " + path, e);
        }
        try {
            // Throws SecurityException when the grant was not persistable. The folder is still
            // usable for now, so only a warning is logged.
            context.getContentResolver().takePersistableUriPermission(path, RW);
        } catch (SecurityException e) {
            Log.w(TAG, "Grant on " + path + " lasts until the app stops", e);
        }
        // flags() returns -1 when the root document cannot be queried, which here means the tree
        // is gone or access was lost.
        if (flags() < 0) throw new IOException("Folder tree not found: " + path);
    }

    public boolean canWrite() {
        if (docUri == null) return new File(uri.getPath()).canWrite();
        // Writable only with a write grant on the tree and a root document that accepts new
        // documents.
        return context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                == PackageManager.PERMISSION_GRANTED && (flags() & Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
    }

    /** A new file in the folder (an existing file of that name is overwritten); its URI. */
    public Uri createFile(String name, String mime) throws IOException {
        if (docUri == null) {
            File file = new File(uri.getPath(), name);
            // An existing file of that name is returned as it is rather than failing.
            if (!file.exists() && !file.createNewFile()) throw new IOException("Cannot create " + file);
            return Uri.fromFile(file);
        }
        Uri file = DocumentsContract.createDocument(context.getContentResolver(), docUri, mime, name);
        // A null result means the provider did not create the document.
        if (file == null) throw new IOException("Cannot create " + name + " in " + uri);
        return file;
    }

    /** The files in the folder (not its sub-folders). */
    public List<Entry> listFiles() {
        List<Entry> entries = new ArrayList<>();
        if (docUri == null) {
            File[] files = new File(uri.getPath()).listFiles();
            // listFiles returns null when the path is not a readable directory, so an empty list
            // is returned for that case.
            if (files == null) return entries;
            for (File f : files) {
                if (f.isFile()) {
                    // The type is guessed from the extension alone and may be null.
                    entries.add(new Entry(f.getName(), URLConnection.guessContentTypeFromName(f.getName()),
                            Uri.fromFile(f), f.length()));
                }
            }
            return entries;
        }
        // Children are listed through the tree URI, so the tree's grant covers the query.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(docUri));
        try (Cursor c = context.getContentResolver().query(children, new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE}, null, null, null)) {
            // A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 name, 2 MIME type, 3 size.
                // Sub-folders are skipped by their directory MIME type.
                if (Document.MIME_TYPE_DIR.equals(c.getString(2))) continue;
                entries.add(new Entry(c.getString(1), c.getString(2),
                        DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)), c.getLong(3)));
            }
        }
        return entries;
    }

    /** The tree document's flags; -1 where it cannot be read. */
    private int flags() {
        try (Cursor c = context.getContentResolver().query(docUri, new String[]{Document.COLUMN_FLAGS}, null, null, null)) {
            // An empty or null cursor gives -1, and so does any runtime error from the provider
            // caught below.
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static class Entry {
        public final String name;
        /** May be null where the type is unknown. */
        public final String mime;
        public final Uri uri;
        public final long size;

        Entry(String name, String mime, Uri uri, long size) {
            this.name = name;
            this.mime = mime;
            this.uri = uri;
            this.size = size;
        }
    }
}
