// Stand-in for the Google Maps Android utility library's Cluster (com.google.maps.android,
// android-maps-utils; not served here): the markers grouped at one place.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
