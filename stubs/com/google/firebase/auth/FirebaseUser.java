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
}
