// Stand-in for Firebase Authentication's AuthResult (not served here).
package com.google.firebase.auth;

/** The outcome of a sign-in: the signed-in user. */
public interface AuthResult {
    FirebaseUser getUser();
}
