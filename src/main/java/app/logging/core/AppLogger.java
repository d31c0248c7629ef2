/*
 * Every method makes a single call to Logger.write, and they differ only in priority and tag.
 * Logger.write turns the message into text with String.valueOf and replaces a null or empty tag
 * with the app tag. It also splits text longer than 4000 characters into several log lines, so any
 * of these calls can write more than one line.
 */
package app.logging.core;

import android.util.Log;

/**
 * The app's short-named log calls (d/i/e/v/w and their long names), written through Logger:
 * one-argument calls use the app tag, two-argument calls take the tag first.
 */
public final class AppLogger {

    /**
     * Holds only static calls and is never instantiated.
     */
    private AppLogger() {
    }

    public static void log(Object message) {
        Logger.write(Log.DEBUG, Logger.TAG, message);
    }

    public static void log(String tag, Object message) {
        Logger.write(Log.DEBUG, tag, message);
    }

    public static void debug(Object message) {
        Logger.write(Log.DEBUG, Logger.TAG, message);
    }

    public static void debug(String tag, Object message) {
        Logger.write(Log.DEBUG, tag, message);
    }

    public static void d(String tag, Object message) {
        Logger.write(Log.DEBUG, tag, message);
    }

    public static void i(Object message) {
        Logger.write(Log.INFO, Logger.TAG, message);
    }

    public static void i(String tag, Object message) {
        Logger.write(Log.INFO, tag, message);
    }

    public static void info(String tag, Object message) {
        Logger.write(Log.INFO, tag, message);
    }

    public static void e(Object message) {
        Logger.write(Log.ERROR, Logger.TAG, message);
    }

    public static void error(String tag, Object message) {
        Logger.write(Log.ERROR, tag, message);
    }

    public static void logError(String tag, Object message) {
        Logger.write(Log.ERROR, tag, message);
    }

    public static void w(Object message) {
        Logger.write(Log.WARN, Logger.TAG, message);
    }

    public static void v(String tag, Object message) {
        Logger.write(Log.VERBOSE, tag, message);
    }

    public static void verbose(Object message) {
        Logger.write(Log.VERBOSE, Logger.TAG, message);
    }

    public static void printLog(Object message) {
        Logger.write(Log.DEBUG, Logger.TAG, message);
    }

    public static void logWithTag(String tag, Object message) {
        Logger.write(Log.DEBUG, tag, message);
    }

    public static void logTagged(String tag, Object message) {
        Logger.write(Log.DEBUG, tag, message);
    }

    /** An id (of a match, a service ...) on its own line. */
    public static void logId(Object id) {
        // String concatenation writes a null id as "id = null"; an id of 42 gives "id = 42".
        Logger.write(Log.DEBUG, Logger.TAG, "id = " + id);
    }

    /** The label followed by each argument, separated by spaces. */
    public static void logArgs(String label, Object... args) {
        // Logger.join adds a space only when the text so far is non-empty. So ("score", 10, 2)
        // gives "score 10 2", a null label with (1, 2) gives "1 2", and a null array leaves only
        // the label.
        Logger.write(Log.DEBUG, Logger.TAG, Logger.join(label, args));
    }
}
