package app.db.scoring;

import android.provider.BaseColumns;

/**
 * One row per spell of a batsman at the crease; the end time stays empty while the spell is open.
 */
public class BattingDurationTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_BattingDurations";
    public static String PK_BAT_DUR_ID = "pk_batDurID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String START_DATE_TIME = "startDateTime";
    public static String END_DATE_TIME = "endDateTime";
    public static String INNING = "inning";
}
