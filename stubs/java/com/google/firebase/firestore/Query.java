// Stand-in for the Cloud Firestore SDK: a query over one collection folder of the local data
// folder (see FirebaseFirestore). As in Firestore, a query is immutable; orderBy leaves out
// documents without the field, ties are broken by document id, startAfter skips up to and
// including the cursor, and limit is applied last.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final File dir;
    private final List<String> fields = new ArrayList<>();
    private final List<Direction> directions = new ArrayList<>();
    private long limit = -1;
    /** Values after which results start, in orderBy order; the document id follows when set from a snapshot. */
    private List<Object> cursor;

    Query(File dir) {
        this.dir = dir;
    }

    private Query copy() {
        Query q = new Query(dir);
        q.fields.addAll(fields);
        q.directions.addAll(directions);
        q.limit = limit;
        q.cursor = cursor;
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.fields.add(field);
        q.directions.add(direction);
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query startAfter(Object... fieldValues) {
        Query q = copy();
        q.cursor = new ArrayList<>();
        for (Object v : fieldValues) {
            q.cursor.add(v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
        }
        return q;
    }

    /** The snapshot's values for this query's orderBy fields, then its id, make the cursor. */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.cursor = new ArrayList<>();
        for (String f : fields) {
            q.cursor.add(snapshot.value(f));
        }
        q.cursor.add(snapshot.id);
        return q;
    }

    public Task<QuerySnapshot> get() {
        try {
            return Tasks.forResult(new QuerySnapshot(run()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private List<QueryDocumentSnapshot> run() throws Exception {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (f.isFile() && name.endsWith(".json")) {
                QueryDocumentSnapshot doc = new QueryDocumentSnapshot(name.substring(0, name.length() - 5), read(f));
                boolean hasAll = true;
                for (String field : fields) {
                    hasAll &= doc.value(field) != null;
                }
                if (hasAll) {
                    docs.add(doc);
                }
            }
        }
        Collections.sort(docs, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                return compareTo(key(a), key(b));
            }
        });
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if ((cursor == null || compareTo(key(doc), cursor) > 0) && (limit < 0 || result.size() < limit)) {
                result.add(doc);
            }
        }
        return result;
    }

    private List<Object> key(DocumentSnapshot doc) {
        List<Object> key = new ArrayList<>();
        for (String f : fields) {
            key.add(doc.value(f));
        }
        key.add(doc.id);
        return key;
    }

    /** Compares a document key with a key or cursor over the cursor's length, each part in its field's direction. */
    private int compareTo(List<Object> key, List<Object> other) {
        for (int i = 0; i < other.size(); i++) {
            int c = compareValues(key.get(i), other.get(i));
            // the document id follows the direction of the last orderBy
            Direction d = directions.isEmpty() ? Direction.ASCENDING : directions.get(Math.min(i, directions.size() - 1));
            if (c != 0) {
                return d == Direction.DESCENDING ? -c : c;
            }
        }
        return 0;
    }

    /** Firestore's order of types: null, then booleans, numbers and strings. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        List<Class<?>> types = Arrays.<Class<?>>asList(Boolean.class, Double.class, String.class);
        int ta = a == null ? -1 : types.indexOf(a.getClass());
        int tb = b == null ? -1 : types.indexOf(b.getClass());
        return ta != tb || a == null ? Integer.compare(ta, tb) : ((Comparable<Object>) a).compareTo(b);
    }

    static JsonObject read(File file) throws Exception {
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
