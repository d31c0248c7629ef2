// Stand-in for the Places SDK compatibility library's Place (places-compat, not served here).
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

/** A place picked on the map: where it is, its id, address, rating and phone number. */
public interface Place {
    LatLng getLatLng();

    String getId();

    CharSequence getAddress();

    float getRating();

    CharSequence getPhoneNumber();
}
