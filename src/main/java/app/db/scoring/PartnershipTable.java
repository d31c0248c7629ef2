/*
 * Names the SQLite table and columns for a batting partnership in a match innings, identified by
 * the wicket it is for and its two players.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class PartnershipTable implements BaseColumns {

    public static String TABLE_NAME = "tbl_Partnership";
    public static String PK_PARTNERSHIP_ID = "pk_partnershipID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String INNING = "inning";
    public static String FOR_WICKET = "forWicket";
    public static String RUNS = "runs";
    public static String OVERS = "overs";
    public static String RUN_RATE = "runRate";
    public static String FK_A_PLAYER_ID = "fk_A_playerID";
    public static String FK_B_PLAYER_ID = "fk_B_playerID";
    /**
     * Runs and balls are kept per player in A and B columns that line up with fk_A_playerID and
     * fk_B_playerID.
     */
    public static String PLAYER_A_RUNS = "playerA_Runs";
    public static String PLAYER_B_RUNS = "playerB_Runs";
    public static String PLAYER_A_BALLS = "playerA_Balls";
    public static String PLAYER_B_BALLS = "playerB_Balls";
    public static String DURATION = "duration";
    public static String START_DATE_TIME = "startDateTime";
    public static String END_DATE_TIME = "endDateTime";
    /**
     * A partnership's span is stored both as from and to over and run values and as start and end
     * date-times with a duration.
     */
    public static String TO_OVER = "toOver";
    public static String FROM_OVER = "fromOver";
    public static String FROM_RUN = "fromRun";
    public static String TO_RUN = "toRun";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
}
