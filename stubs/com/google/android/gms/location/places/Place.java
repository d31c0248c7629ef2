// Stand-in for Play services' legacy Places Place (play-services-places, not served here).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place picked on the map. */
public interface Place {
    LatLng getLatLng();
}
