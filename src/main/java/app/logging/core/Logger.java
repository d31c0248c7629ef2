package app.logging.core;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logging helpers over android.util.Log. Messages are any object (written with
 * String.valueOf); tags are Strings, and the one-argument calls use the app tag. Long messages
 * are written in pieces, because logcat cuts a line at about 4000 characters.
 */
public final class Logger {

    public static final String TAG = "NorviRex";

    private static final int MAX_LINE = 4000;

    private Logger() {
    }

    public static void log(Object message) {
        write(Log.DEBUG, TAG, message);
    }

    public static void log(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void debug(Object message) {
        write(Log.DEBUG, TAG, message);
    }

    public static void debug(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void info(Object message) {
        write(Log.INFO, TAG, message);
    }

    public static void info(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    public static void error(Object message) {
        write(Log.ERROR, TAG, message);
    }

    public static void error(String tag, Object message) {
        write(Log.ERROR, tag, message);
    }

    public static void logWithTag(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void logTagged(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void debugTag(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void debugArgs(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void logDebug(Object message) {
        write(Log.DEBUG, TAG, message);
    }

    public static void logDebug(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void logInfo(Object message) {
        write(Log.INFO, TAG, message);
    }

    public static void logInfo(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    /** An event of a screen: the tag names the screen, the message the event. */
    public static void logEvent(String tag, Object event) {
        write(Log.INFO, tag, event);
    }

    public static void print(Object message) {
        write(Log.DEBUG, TAG, message);
    }

    public static void trace(Object message) {
        write(Log.VERBOSE, TAG, message);
    }

    public static void traceTag(String tag, Object message) {
        write(Log.VERBOSE, tag, message);
    }

    /** The message is long (a whole response): it is written in 4000-character pieces. */
    public static void logLong(Object message) {
        write(Log.DEBUG, TAG, message);
    }

    /** The object as JSON (through Gson), e.g. a whole response object. */
    public static void logObject(Object object) {
        String text;
        try {
            text = object == null ? "null" : new Gson().toJson(object);
        } catch (RuntimeException e) {
            text = String.valueOf(object);
        }
        write(Log.DEBUG, TAG, text);
    }

    /** A JSON text, indented when it parses as an object or an array. */
    public static void logJson(String json) {
        write(Log.DEBUG, TAG, prettyJson(json));
    }

    public static void json(String json) {
        write(Log.DEBUG, TAG, prettyJson(json));
    }

    /** String.format(format, args). */
    public static void logf(String format, Object... args) {
        write(Log.DEBUG, TAG, format(format, args));
    }

    public static void logFormat(String format, Object... args) {
        write(Log.DEBUG, TAG, format(format, args));
    }

    /** The label followed by each argument, separated by spaces. */
    public static void logWithArgs(String label, Object... args) {
        write(Log.DEBUG, TAG, join(label, args));
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return join("", args);
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return join(format, args);
        }
    }

    static String join(String label, Object... args) {
        StringBuilder sb = new StringBuilder(label == null ? "" : label);
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    static String prettyJson(String json) {
        if (json == null) {
            return "null";
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON after all: written as it is
        }
        return json;
    }

    static void write(int priority, String tag, Object message) {
        String text = String.valueOf(message);
        String logTag = tag == null || tag.isEmpty() ? TAG : tag;
        if (text.length() <= MAX_LINE) {
            Log.println(priority, logTag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LINE) {
            Log.println(priority, logTag, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }
}
