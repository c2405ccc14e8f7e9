/*
 * Process-wide singleton that caches Firestore playlist lists by topic and tells
 * java.util.Observable observers each time one arrives. loadData runs an asynchronous query capped
 * at max documents. On success addHomePlaylist stores the parsed list under the topic and
 * notifies; on failure the error is only logged. isFinishAll reports whether exactly 12 topics
 * hold a non-null list.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class HomeData extends Observable {
    private final static String TAG = "HomeData";
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final HomeData ourInstance = new HomeData();
    /**
     * Topic to playlists; storing a topic again replaces its earlier list.
     */
    private Map<String, ArrayList<HomePlaylist>> mDataSet;
    private Map<String, Integer> mDataError;

    /**
     * Returns the live map itself, so callers see later additions and any change they make affects
     * every reader.
     */
    public Map<String, ArrayList<HomePlaylist>> getDataSet() {
        return mDataSet;
    }

    private HomeData() {
        mDataSet = new HashMap<>();
        mDataError = new HashMap<>();
    }

    public static HomeData getInstance() {
        return ourInstance;
    }

    public void addHomePlaylist(String title, ArrayList<HomePlaylist> playlists) {
        mDataSet.put(title, playlists);
        // setChanged must come first, or notifyObservers does nothing; observers get no argument
        // and read getDataSet() for the new list.
        setChanged();
        notifyObservers();
    }

    /**
     * Records the failed limit for the title, then requests the title again with that limit.
     */
    public void handleError(String title, int limit) {
        mDataError.put(title, limit);
        loadData(title, limit);
    }

    /**
     * Counts non-null values rather than keys, so a topic stored with null does not count; exactly
     * 12 gives true, while 11 or 13 give false.
     */
    public boolean isFinishAll() {
        int count = 0;
        for (Map.Entry<String, ArrayList<HomePlaylist>> entry : mDataSet.entrySet()) {
            if (entry.getValue() != null) {
                count++;
            }
        }
        return count == 12;
    }

    public void loadData(final String topic, int max) {
        Log.d(TAG, "loadData: ------>" + topic);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if ("null".equals(topic) || "null".equals(topic)) {
            // These topics sort newest date first; all others use ascending order. limit(max) caps
            // the documents fetched, and Firestore rejects a max that is not positive.
            db.collection("null")
                    .document(topic)
                    .collection("null")
                    .limit(max)
                    .orderBy("date", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                ArrayList<HomePlaylist> dataList = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.toObject(HomePlaylist.class));
                                }
                                // Stores and notifies even for an empty result, so a topic with no
                                // documents still counts toward isFinishAll.
                                addHomePlaylist(topic, dataList);
                            } else {
                                // A failed query stores nothing, so this topic does not count
                                // toward isFinishAll unless a later load succeeds.
                                Log.d(TAG, "Error getting documents: " + topic + "--->", task.getException());
                            }

                        }
                    });
        } else {
            db.collection("null")
                    .document(topic)
                    .collection("null")
                    .limit(max)
                    .orderBy("date")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                ArrayList<HomePlaylist> dataList = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.toObject(HomePlaylist.class));
                                }
                                addHomePlaylist(topic, dataList);
                            } else {
                                Log.d(TAG, "Error getting documents: " + topic + "--->", task.getException());
                            }

                        }
                    });
        }
    }

}
