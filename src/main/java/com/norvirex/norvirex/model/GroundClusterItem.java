/*
 * Wraps a ground's coordinates, title and snippet as a ClusterItem for the Maps utility clustering
 * library. The library reads those values through getPosition, getTitle and getSnippet.
 */
package com.norvirex.norvirex.model;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

public class GroundClusterItem implements ClusterItem {
    public final LatLng latLng;

    public String mTitle;

    public String mSnippet;

    /**
     * An int kept separate from getPosition, which returns the LatLng. setPosition changes only
     * this int, and the two-argument constructor leaves it at 0. The coordinates cannot change
     * after construction because latLng is final.
     */
    public int position;

    public GroundClusterItem(double lat, double lng) {
        latLng = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }

    public GroundClusterItem(double lat, double lng, String title, String snippet, int position) {
        latLng = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSnippet(String snippet) {
        this.mSnippet = snippet;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

}
