/*
 * Sends analytics to two sinks, Firebase Analytics and the app-events logger held in appAnalytics.
 * getInstance creates one process-wide instance on its first call and returns that same instance
 * on every later call. logEvent packs alternating key/value strings into a Bundle and forwards the
 * same Bundle to both sinks. Screen views and user properties go to Firebase only.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    public static AnalyticsHelper instance;
    public FirebaseAnalytics firebaseAnalytics;
    public com.facebook.appevents.AppEventsLogger appAnalytics;

    public AnalyticsHelper(Context context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (appAnalytics  == null) {
            appAnalytics = com.facebook.appevents.AppEventsLogger.newLogger(context);
        }
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        // The application context is passed so that the cached static instance does not keep a
        // short-lived context alive.
        instance = new AnalyticsHelper(context.getApplicationContext());
        return instance;
    }

    public void logEvent(String event, String... params) {
        // params must alternate key, value; an odd count such as ("id", "5", "src") is logged as a
        // warning and the event is dropped.
        if (params.length % 2 != 0) {
            com.orhanobut.logger.Logger.w("Firebase logEvent: Invalid parameters. Can't log event '%s' with provided params %s", event, params);
            return;
        }

        Bundle bundle = new Bundle();
        for (int i = 0; i < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        firebaseAnalytics.logEvent(event, bundle);
        appAnalytics.logEvent(event, bundle);
    }

    public void trackScreen(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public void trackProperty(String propertyName, String propertyValue) {
        firebaseAnalytics.setUserProperty(propertyName, propertyValue);
    }
}
