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

    /** The stand-in holds no profile: name, phone and photo are unknown. */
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
