// Stand-in for the Cloud Firestore SDK: where a read is served from. Every read here comes from
// the local data folder (see FirebaseFirestore).
package com.google.firebase.firestore;

public enum Source {
    SERVER
}
