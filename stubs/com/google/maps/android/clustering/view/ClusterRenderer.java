// Stand-in for the Google Maps Android utility library's ClusterRenderer (com.google.maps.android,
// android-maps-utils; not served here): draws the groups the ClusterManager made.
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);
}
