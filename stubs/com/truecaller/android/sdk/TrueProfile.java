// Stand-in for the Truecaller SDK's TrueProfile (com.truecaller.android.sdk, not served here).
package com.truecaller.android.sdk;

/**
 * The profile the Truecaller sign-in hands back. The app only stores it (Gson) and sends it as
 * a request body; no sign-in through Truecaller happens with this stand-in, so it holds nothing.
 */
public class TrueProfile {
}
