// Stand-in for Firebase Instance ID (not served here): there is no push token.
package com.google.firebase.iid;

/** The device's Firebase push token; without Firebase there is none (null). */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
