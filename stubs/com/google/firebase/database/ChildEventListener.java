// Stand-in for the Firebase Realtime Database's ChildEventListener (not served here).
package com.google.firebase.database;

/** Gets the children of a path: each existing one at once, then each added, changed or removed. */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
