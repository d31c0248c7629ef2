/*
 * Blank checks in which null, empty and trim-to-empty whitespace strings all count as blank.
 */
package app.util;

public class StringUtils {

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static boolean isNotBlank(String string) {
        return string != null && string.trim().length() > 0;
    }
}
