// Stand-in for the Google Maps Android utility library's MarkerManager (com.google.maps.android,
// android-maps-utils; not served here): markers kept in collections, each collection with its own
// info window adapter, which the manager answers for as the map's adapter.
package com.google.maps.android.collections;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only as the info window adapter, handing each marker to its collection's adapter; unlike
 * the library's manager, it does not route marker clicks, drags or info window clicks to the
 * collections.
 */
public class MarkerManager implements GoogleMap.InfoWindowAdapter {

    private final GoogleMap map;
    private final List<Collection> collections = new ArrayList<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        Collection collection = new Collection();
        collections.add(collection);
        return collection;
    }

    private Collection owner(Marker marker) {
        for (Collection c : collections) {
            if (c.markers.contains(marker)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection c = owner(marker);
        return c == null || c.infoWindowAdapter == null ? null : c.infoWindowAdapter.getInfoWindow(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection c = owner(marker);
        return c == null || c.infoWindowAdapter == null ? null : c.infoWindowAdapter.getInfoContents(marker);
    }

    public class Collection {
        private final List<Marker> markers = new ArrayList<>();
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            if (marker != null) {
                markers.add(marker);
            }
            return marker;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            return markers;
        }
    }
}
