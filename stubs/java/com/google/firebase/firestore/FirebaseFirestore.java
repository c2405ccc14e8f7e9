// Stand-in for the Cloud Firestore SDK (not served by the registry): reads documents from a local
// data folder instead of the cloud, with only the members this app calls.
// The folder is the system property "firebase.data.dir", by default "stubs/firebase-data"
// relative to the working directory (the repository root for tests and the README's start).
// Documents live under <folder>/firestore by path: collection/doc.json holds the fields of a
// document, and collection/doc/sub/ holds its subcollection "sub".
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    static File dataDir() {
        return new File(System.getProperty("firebase.data.dir", "stubs/firebase-data"));
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(dataDir(), "firestore/" + collectionPath));
    }
}
