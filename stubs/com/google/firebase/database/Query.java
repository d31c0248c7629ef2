// Stand-in for the Firebase Realtime Database's Query (not served here).
package com.google.firebase.database;

/**
 * A location in the in-memory database that can be listened to: value listeners get the whole
 * value at the location, child listeners each child as it is added, changed or removed.
 */
public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.addValueListener(path, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Store.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Store.removeListener(listener);
    }

    /** The stand-in keeps everything in memory, so every location is always in step. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }
}
