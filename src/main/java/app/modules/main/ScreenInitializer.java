package app.modules.main;

import android.content.Context;

import app.search.AnalyticsHelper;

/**
 * Readies what a screen uses before its layout is set: the analytics helper (the sibling screens
 * call {@code AnalyticsHelper.getInstance(this)} at the same point of onCreate).
 */
public final class ScreenInitializer {

    private ScreenInitializer() {
    }

    public static void prepare(Context context) {
        AnalyticsHelper.getInstance(context);
    }
}
