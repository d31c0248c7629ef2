// Stand-in for the Firebase Realtime Database (not served here): values are kept in memory only.
package com.google.firebase.database;

/** The app's Realtime Database; this stand-in keeps what is written in memory. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final DatabaseReference root = new DatabaseReference("");

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
