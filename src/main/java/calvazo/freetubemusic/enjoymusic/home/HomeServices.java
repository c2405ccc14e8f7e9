/*
 * Prefetches home-screen playlists from Firestore when the service is created and hands each
 * result set to the shared HomeData singleton. onCreate issues one query per entry of the
 * music_type string array, plus three queries for a literal title. Every query completes
 * asynchronously in loadData's listener. Successful results become HomePlaylist lists passed to
 * HomeData with their title, and failures go to HomeData.handleError with the same title and
 * limit. Clients bind through HomeBinder to reach the service instance directly.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;

public class HomeServices extends Service {
    private static final String TAG = "HomeServices";

    /**
     * Process-wide singleton; in this service it is only written to, from the query callbacks.
     */
    private HomeData mHomeData = HomeData.getInstance();


    private String[] mMusicType;

    private int total = 12;

    /**
     * Returned for every bind, so bound clients in the same process get this service instance
     * itself.
     */
    private IBinder mBinder = new HomeBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Home Service onCreate: ");

        // Each music type gets a four-item query; the requests run concurrently and their
        // callbacks may arrive in any order.
        mMusicType = getResources().getStringArray(R.array.music_type);
        for (int i = 0; i < mMusicType.length; i++) {
            loadData(mMusicType[i], 4);
        }

        // Titles equal to this literal take the date-ordered branch of loadData, so these calls
        // fetch the newest entries, capped at five, one and one.
        loadData("null", 5);
        loadData("null", 1);
        loadData("null", 1);

        FirestoreUtil.checkFireStoreConfig();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Home Service onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    public class HomeBinder extends Binder {

        public HomeServices getService() {
            return HomeServices.this;
        }
    }


    /**
     * Queries the subcollection under the document named by title and reports to HomeData from the
     * completion listener, so nothing is stored yet when this method returns. title must be a
     * valid Firestore document id.
     */
    public void loadData(String title, int limit) {
        Log.d(TAG, "loadData: ------>" + title);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if ("null".equals(title) || "null".equals(title) || "null".equals(title)) {
            // Newest first: ordered by date descending and capped at limit documents.
            db.collection("null").document(title).collection("null")
                    .limit(limit).orderBy("date", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                ArrayList<HomePlaylist> collectList = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {
                                    collectList.add(document.toObject(HomePlaylist.class));
                                }
                                mHomeData.addHomePlaylist(title, collectList);
                                Log.d(TAG, "onComplete: title =  " + title + " size = " + collectList.size());

                            } else {
                                // On failure the title and limit are passed unchanged to HomeData.
                                mHomeData.handleError(title, limit);
                                Log.d(TAG, "Error getting documents: " + title + "--->", task.getException());
                            }
                        }
                    });

        } else {

            // Other titles are ordered by ascending rank, so limit 4 returns the four
            // lowest-ranked entries.
            db.collection("null").document(title).collection("null")
                    .limit(limit).orderBy("rank")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                ArrayList<HomePlaylist> collectList = new ArrayList<>();
                                for (DocumentSnapshot document : task.getResult()) {
                                    collectList.add(document.toObject(HomePlaylist.class));
                                }
                                mHomeData.addHomePlaylist(title, collectList);
                                Log.d(TAG, "onComplete: title =  " + title + " size = " + collectList.size());

                            } else {
                                Log.d(TAG, "Error getting documents: " + title + "--->", task.getException());
                                mHomeData.handleError(title, limit);
                            }
                        }
                    });
        }
    }


}
