// Stand-in for the Firebase Realtime Database's DatabaseReference (not served here).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A path in the database; setValue keeps the value in memory under the path. */
public class DatabaseReference {

    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        if (value == null)
            values.remove(path);
        else
            values.put(path, value);
        return Tasks.forResult(null);
    }
}
