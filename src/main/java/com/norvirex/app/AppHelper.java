package com.norvirex.app;

import android.content.Context;

/**
 * The app-wide helper a screen makes sure of before it starts its work: one instance, holding the
 * application context.
 */
public final class AppHelper {

    private static AppHelper instance;

    private final Context context;

    private AppHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
