// Stand-in for Firebase Authentication's FirebaseUser (not served here).
package com.google.firebase.auth;

/** A signed-in Firebase user. */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** The stand-in's users carry no profile: no name, number or photo. */
    public String getDisplayName() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public android.net.Uri getPhotoUrl() {
        return null;
    }
}
