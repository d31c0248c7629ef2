package crash.reporting.sdk.core;

import android.content.Context;

import app.logging.core.Logger;

/**
 * Stand-in for the crash-reporting SDK's start call (Fabric.with(context, kits)): nothing is
 * sent anywhere. It logs that reporting started and logs each uncaught exception before the
 * previous handler gets it.
 */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static boolean started;

    private CrashReporter() {
    }

    public static synchronized void init(Context context, Object... kits) {
        Logger.logWithTag(TAG, "crash reporting started with " + (kits == null ? 0 : kits.length) + " kit(s)");
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Logger.error(TAG, "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(error));
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
