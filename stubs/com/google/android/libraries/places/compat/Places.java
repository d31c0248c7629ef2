// Stand-in for the Places SDK compatibility library's Places (places-compat, not served here).
package com.google.android.libraries.places.compat;

import android.content.Context;

/** Entry to the places service; the stand-in has no service behind it. */
public class Places {

    /** The client for place details; the stand-in gives none. */
    public static Object getGeoDataClient(Context context) {
        return null;
    }
}
