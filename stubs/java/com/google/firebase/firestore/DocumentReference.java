// Stand-in for the Cloud Firestore SDK: a document is <collection folder>/<id>.json in the local
// data folder, and its subcollections are folders under <collection folder>/<id>/.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class DocumentReference {
    private final File parentDir;
    private final String id;

    DocumentReference(File parentDir, String id) {
        this.parentDir = parentDir;
        this.id = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(parentDir, id + "/" + collectionPath));
    }

    /**
     * Every source reads the data folder. A document without a file gives a snapshot whose
     * toObject is null; an unreadable file fails the task.
     */
    public Task<DocumentSnapshot> get(Source source) {
        try {
            File file = new File(parentDir, id + ".json");
            return Tasks.forResult(new DocumentSnapshot(id, file.isFile() ? Query.read(file) : null));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
