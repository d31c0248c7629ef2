// Stand-in for the Google Maps Android utility library's DefaultClusterRenderer
// (com.google.maps.android, android-maps-utils; not served here): one marker a group, in the
// manager's marker collection; a group of one shows its item's title and snippet.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Set;

/**
 * Redraws at once on each change, unlike the library's renderer, which works in the background
 * with animation: it clears the collection and adds one plain marker per group, a group's count
 * going into its title instead of an icon.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final ClusterManager<T> clusterManager;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clusterManager.getMarkerCollection().clear();
        for (Cluster<T> cluster : clusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            if (cluster.getSize() == 1) {
                T item = cluster.getItems().iterator().next();
                options.title(item.getTitle()).snippet(item.getSnippet());
                onBeforeClusterItemRendered(item, options);
            } else {
                options.title(String.valueOf(cluster.getSize()));
                onBeforeClusterRendered(cluster, options);
            }
            clusterManager.getMarkerCollection().addMarker(options);
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }
}
