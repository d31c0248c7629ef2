// Stand-in for the Firebase Realtime Database's DatabaseReference (not served here).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A path in the in-memory database: setValue keeps the value under the path (as JSON, the way
 * the database stores objects) and tells the listeners of the path and of its parents; push
 * makes a new child with a unique key that sorts after the earlier ones.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(Store.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        Store.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        Store.set(path, null);
        return Tasks.forResult(null);
    }
}
