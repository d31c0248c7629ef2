// Stand-in for the Firebase Realtime Database's DatabaseError (not served here).
package com.google.firebase.database;

/** Why a listener was cancelled; the in-memory stand-in never cancels one. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
