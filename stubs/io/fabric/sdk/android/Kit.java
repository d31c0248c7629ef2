// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served here).
package io.fabric.sdk.android;

/** A Fabric kit such as Crashlytics. */
public abstract class Kit {
}
