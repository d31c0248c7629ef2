package app.db.scoring;

import android.provider.BaseColumns;

/**
 * One row per wicket of an inning: the team score, the over and the wicket number when it fell.
 */
public class FallOfWicketTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_FallOfWicket";
    public static String PK_FALL_WICKET_ID = "pk_fallWicketID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_DISMISS_TYPE_ID = "fk_dismissTypeID";
    public static String FK_DISMISS_PLAYER_ID = "fk_dismissPlayerID";
    public static String RUN = "run";
    /**
     * "over" is an SQL keyword, so statements built with this name may need it quoted.
     */
    public static String OVER = "over";
    public static String WICKET = "wicket";
    public static String INNING = "inning";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
}
