// Stand-in for the Firebase Storage SDK (not served by the registry): files come from
// <data folder>/storage, where the data folder is the one FirebaseFirestore names (system
// property "firebase.data.dir", by default "stubs/firebase-data" relative to the working
// directory). Only the members this app calls.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.data.dir", "stubs/firebase-data"), "storage"), "");
    }
}
