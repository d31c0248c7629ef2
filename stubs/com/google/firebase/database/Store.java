// Part of the Firebase Realtime Database stand-in (not served here): the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The database's one tree of values (JSON, as the database keeps them) and its listeners.
 * Listeners are told on the main thread, after the write, as the database does.
 */
final class Store {

    private static final Gson GSON = new Gson();
    private static final JsonObject root = new JsonObject();
    private static final List<Object[]> listeners = new ArrayList<>();
    private static long lastPushTime;
    private static int pushCount;

    private Store() {
    }

    /**
     * Gives a dash, the 13-digit millisecond time and a 4-digit count, not the database's
     * 20-character keys ending in random characters.
     */
    static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return String.format("-%013d%04d", now, pushCount);
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String s : segments(path)) {
            if (node == null || !node.isJsonObject()) return null;
            node = ((JsonObject) node).get(s);
        }
        return node == null ? null : node.deepCopy();
    }

    static void set(String path, Object value) {
        List<Object[]> calls = new ArrayList<>();
        synchronized (Store.class) {
            List<Object[]> childListeners = new ArrayList<>();
            List<Boolean> existed = new ArrayList<>();
            for (Object[] l : listeners) {
                // Only writes below a child listener's path raise its events here; the database
                // also reports children replaced by a write at or above that path.
                if (l[1] instanceof ChildEventListener && path.startsWith(l[0] + "/")) {
                    childListeners.add(l);
                    existed.add(get(childPath((String) l[0], path)) != null);
                }
            }
            String[] seg = segments(path);
            JsonObject node = root;
            for (int i = 0; i < seg.length - 1; i++) {
                JsonElement next = node.get(seg[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(seg[i], next);
                }
                node = (JsonObject) next;
            }
            if (seg.length > 0) {
                // An emptied parent stays as an empty object that exists; the database keeps no
                // empty nodes.
                if (value == null) node.remove(seg[seg.length - 1]);
                else node.add(seg[seg.length - 1], GSON.toJsonTree(value));
            }
            for (int i = 0; i < childListeners.size(); i++) {
                final ChildEventListener listener = (ChildEventListener) childListeners.get(i)[1];
                final String child = childPath((String) childListeners.get(i)[0], path);
                final DataSnapshot snapshot = new DataSnapshot(child, get(child));
                Runnable call;
                if (!snapshot.exists()) call = () -> listener.onChildRemoved(snapshot);
                else if (existed.get(i)) call = () -> listener.onChildChanged(snapshot, null);
                else call = () -> listener.onChildAdded(snapshot, null);
                calls.add(new Object[]{listener, call});
            }
            for (Object[] l : listeners) {
                final String at = (String) l[0];
                if (l[1] instanceof ValueEventListener && (path.startsWith(at) || at.startsWith(path))) {
                    final ValueEventListener listener = (ValueEventListener) l[1];
                    final DataSnapshot snapshot = new DataSnapshot(at, get(at));
                    calls.add(new Object[]{listener, (Runnable) () -> listener.onDataChange(snapshot)});
                }
            }
        }
        for (Object[] call : calls) post(call[0], (Runnable) call[1]);
    }

    /** The path of the child of parent that the write at path falls in. */
    private static String childPath(String parent, String path) {
        String rest = path.substring(parent.length() + 1);
        int slash = rest.indexOf('/');
        return parent + "/" + (slash < 0 ? rest : rest.substring(0, slash));
    }

    static void addValueListener(String path, ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (Store.class) {
            listeners.add(new Object[]{path, listener});
            snapshot = new DataSnapshot(path, get(path));
        }
        post(listener, () -> listener.onDataChange(snapshot));
    }

    static void addChildListener(String path, ChildEventListener listener) {
        final List<DataSnapshot> children = new ArrayList<>();
        synchronized (Store.class) {
            listeners.add(new Object[]{path, listener});
            JsonElement value = get(path);
            if (value != null && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) {
                    children.add(new DataSnapshot(path + "/" + e.getKey(), e.getValue()));
                }
            }
        }
        for (DataSnapshot child : children) post(listener, () -> listener.onChildAdded(child, null));
    }

    static synchronized void removeListener(Object listener) {
        // Drops the listener at every path; the database removes it only at the location called
        // on.
        listeners.removeIf(l -> l[1] == listener);
    }

    /** Runs the call on the main thread unless the listener was removed in the meantime. */
    private static void post(Object listener, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Store.class) {
                boolean listening = false;
                for (Object[] l : listeners) listening |= l[1] == listener;
                if (!listening) return;
            }
            call.run();
        });
    }
}
