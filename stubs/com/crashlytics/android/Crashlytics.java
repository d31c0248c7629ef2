// Stand-in for Crashlytics (com.crashlytics.android, Fabric; not served here): reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit handed to Fabric.with; this stand-in reports nothing. */
public class Crashlytics extends Kit {
}
