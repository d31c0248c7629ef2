// Stand-in for FirebaseUI's FirebaseRecyclerOptions (FirebaseUI for the Realtime Database, not served here).
package com.firebase.ui.database;

import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

/** What a FirebaseRecyclerAdapter lists: the children of a location, each parsed into an item. */
public class FirebaseRecyclerOptions<T> {

    final Query query;
    final SnapshotParser<T> parser;
    final List<T> snapshots = new ArrayList<>();

    private FirebaseRecyclerOptions(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    /** The items listed so far (none before the adapter starts listening). */
    public List<T> getSnapshots() {
        return snapshots;
    }

    public static class Builder<T> {
        private Query query;
        private SnapshotParser<T> parser;

        public Builder<T> setQuery(Query query, SnapshotParser<T> parser) {
            this.query = query;
            this.parser = parser;
            return this;
        }

        public Builder<T> setQuery(Query query, final Class<T> modelClass) {
            return setQuery(query, snapshot -> snapshot.getValue(modelClass));
        }

        public FirebaseRecyclerOptions<T> build() {
            return new FirebaseRecyclerOptions<>(query, parser);
        }
    }
}
