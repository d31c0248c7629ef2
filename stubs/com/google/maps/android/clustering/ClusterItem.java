// Stand-in for the Google Maps Android utility library's ClusterItem (com.google.maps.android,
// android-maps-utils; not served here): a marker the clustering groups by its position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/** A marker to cluster: where it is, and the title and snippet of its info window. */
public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
