/*
 * Formats dates with a caller-supplied SimpleDateFormat pattern, building a new format object on
 * every call so no instance is shared between callers.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        new SimpleDateFormat("yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        DateFormat format = createFormat(pattern);
        return format.format(date);
    }

    public static final DateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }
}
