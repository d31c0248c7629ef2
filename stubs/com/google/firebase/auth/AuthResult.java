// Stand-in for Firebase Authentication's AuthResult (not served here): the result of a sign-in.
package com.google.firebase.auth;

/** The outcome of a sign-in: the user it signed in. */
public interface AuthResult {
    FirebaseUser getUser();
}
