// Stand-in for the Firebase Realtime Database SDK: one JSON-like tree held in memory for the life of the process.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp setup here, unlike Firebase.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
