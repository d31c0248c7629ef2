package app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Texts of a partnership: how long it lasted and for which wicket it stands. */
public final class FormatUtils {

    /** The app's stored date-time ("yyyy-MM-dd'T'HH:mm:ss", local time). */
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private FormatUtils() {
    }

    /**
     * Whole minutes from start to end (both stored date-times), floored; "0" when end is not
     * after start, "" when either can't be read.
     */
    public static String getDuration(String start, String end) {
        Date from = parse(start);
        Date to = parse(end);
        if (from == null || to == null) {
            return "";
        }
        long minutes = (to.getTime() - from.getTime()) / (60 * 1000L);
        return String.valueOf(Math.max(0L, minutes));
    }

    /** The wicket a partnership stands for with wicketsDown wickets fallen: 2 down is "3". */
    public static String getWicketLabel(int wicketsDown) {
        return String.valueOf(wicketsDown + 1);
    }

    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text.trim());
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
