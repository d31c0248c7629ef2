// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (FirebaseUI for the Realtime Database, not served here).
package com.firebase.ui.database;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the children of a location, in key order: while listening, each
 * child added, changed or removed there is added, replaced or dropped in the list.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final FirebaseRecyclerOptions<T> options;
    private final List<String> keys = new ArrayList<>();
    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            // Each child is placed by sorting on its key, and previousChildName is ignored.
            // FirebaseUI instead inserts the child after previousChildName, so it follows the
            // query's own order, such as orderByChild.
            int index = 0;
            while (index < keys.size() && keys.get(index).compareTo(snapshot.getKey()) < 0) index++;
            keys.add(index, snapshot.getKey());
            options.snapshots.add(index, options.parser.parseSnapshot(snapshot));
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int index = keys.indexOf(snapshot.getKey());
            if (index < 0) return;
            options.snapshots.set(index, options.parser.parseSnapshot(snapshot));
            notifyItemChanged(index);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int index = keys.indexOf(snapshot.getKey());
            if (index < 0) return;
            keys.remove(index);
            options.snapshots.remove(index);
            notifyItemRemoved(index);
        }

        // Does nothing, so a child that moves keeps its old place. FirebaseUI moves the item to
        // its new position here.
        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        options.query.addChildEventListener(listener);
    }

    public void stopListening() {
        options.query.removeEventListener(listener);
        keys.clear();
        options.snapshots.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return options.snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return options.snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
