// Stand-in for Firebase's FirebaseApp (com.google.firebase, not served here): no Firebase project.
package com.google.firebase;

import android.content.Context;

/** The app's Firebase handle; this stand-in connects to nothing. */
public class FirebaseApp {

    private static FirebaseApp app;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (app == null)
            app = new FirebaseApp();
        return app;
    }
}
