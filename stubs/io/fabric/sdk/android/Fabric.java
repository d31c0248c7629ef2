// Stand-in for Fabric (io.fabric.sdk.android, not served here): starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts the given kits (Crashlytics); with this stand-in nothing is reported anywhere. */
public class Fabric {

    private static Fabric fabric;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (fabric == null)
            fabric = new Fabric();
        return fabric;
    }
}
