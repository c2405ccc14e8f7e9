// Stand-in for the Cloud Firestore SDK: a collection is a folder of <id>.json documents in the
// local data folder (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference extends Query {
    CollectionReference(File dir) {
        super(dir);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(dir, documentPath);
    }
}
