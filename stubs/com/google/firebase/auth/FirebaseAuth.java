// Stand-in for Firebase Authentication's FirebaseAuth (not served here): nobody is ever signed in.
package com.google.firebase.auth;

/** Firebase sign-in; with this stand-in no Firebase user exists, so getCurrentUser() is null. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Custom-token sign-in needs the Firebase service, which this stand-in has not: the task fails. */
    public com.google.android.gms.tasks.Task<AuthResult> signInWithCustomToken(String token) {
        return com.google.android.gms.tasks.Tasks.forException(
                new IllegalStateException("Firebase sign-in is not available"));
    }
}
