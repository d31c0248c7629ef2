// Stand-in for the Firebase Realtime Database's ValueEventListener (not served here).
package com.google.firebase.database;

/** Gets the whole value at a path, at once and after each change. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
