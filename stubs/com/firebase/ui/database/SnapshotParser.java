// Stand-in for FirebaseUI's SnapshotParser (FirebaseUI for the Realtime Database, not served here).
package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;

/** Turns one child of the listened location into an item of the list. */
public interface SnapshotParser<T> {
    T parseSnapshot(DataSnapshot snapshot);
}
