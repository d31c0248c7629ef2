package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Log of match events (start, pause, resume ...) with the innings, over and ball they happened at.
 */
public class MatchAuditLogColumns implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchAuditLog";
    public static String PK_MATCH_AUDIT_LOG_ID = "pk_matchAuditLogID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String INNINGS = "innings";
    /**
     * "over" is an SQL keyword, so statements built with this name may need it quoted.
     */
    public static String OVER = "over";
    public static String BALL = "ball";
    public static String EVENT = "event";
    public static String EVENT_DATE_TIME = "eventDateTime";
}
