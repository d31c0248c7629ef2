// Stand-in for the Google Maps Android utility library's ClusterManager (com.google.maps.android,
// android-maps-utils; not served here). It keeps the items, groups the ones that stand at the same
// place (to about 100 m) when the camera stops, hands the groups to the renderer and passes marker
// taps on to the cluster and item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final List<T> items = new ArrayList<>();
    private final Set<Cluster<T>> clusters = new LinkedHashSet<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.markers = markerManager.newCollection();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return items;
    }

    public Set<Cluster<T>> getClusters() {
        return clusters;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Groups the items standing within about 100 m of each other and renders the groups. */
    public void cluster() {
        Map<String, StaticCluster<T>> byPlace = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = Math.round(p.latitude * 1000) + ":" + Math.round(p.longitude * 1000);
            StaticCluster<T> cluster = byPlace.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>(p);
                byPlace.put(key, cluster);
            }
            cluster.add(item);
        }
        clusters.clear();
        clusters.addAll(byPlace.values());
        if (renderer != null) {
            renderer.onClustersChanged(clusters);
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** A tap on a marker: the group's listener for a group of several, the item's for one. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Cluster<T> cluster : clusters) {
            if (cluster.getPosition().equals(marker.getPosition())) {
                if (cluster.getSize() > 1) {
                    return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
                }
                return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
            }
        }
        return false;
    }

    /** The items at one place. */
    public static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final ArrayList<T> items = new ArrayList<>();

        public StaticCluster(LatLng position) {
            this.position = position;
        }

        public void add(T item) {
            items.add(item);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
