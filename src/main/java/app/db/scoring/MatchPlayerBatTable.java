/*
 * Names the SQLite table and columns for one player's batting line in a match, keyed by match,
 * team, player and inning.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchPlayerBatTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchPlayerBat";
    public static String PK_PLAYER_BAT_ID = "pk_playerBatID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String INNING = "inning";
    public static String RUN_SCORED="runScored";
    public static String BALL_FACED="ballFaced";
    public static String MINUTES_BATTED="minutesBatted";
    /**
     * The rn-prefixed columns and the digit-named columns each come as a set for 0s, 1s, 2s, 3s,
     * 4s and 6s; neither set has a 5s column.
     */
    public static String RN_0S="rn0s";
    public static String RN_1S="rn1s";
    public static String RN_2S="rn2s";
    public static String RN_3S="rn3s";
    public static String RN_4S="rn4s";
    public static String RN_6S="rn6s";
    /**
     * These column names begin with a digit, so SQL must quote them, for example "4s" in double
     * quotes, or SQLite cannot parse them as column names.
     */
    public static String NUM_0S="0s";
    public static String NUM_1S="1s";
    public static String NUM_2S="2s";
    public static String NUM_3S="3s";
    public static String NUM_4S="4s";
    public static String NUM_6S="6s";
    public static String SR="SR";//strike rate
    public static String STATUS="status";
    public static String OUT_OTHER="outOther";
    public static String FK_DISMISS_TYPE_ID="fk_dismissTypeID";
    public static String FK_BOWLER_ID="fk_bowlerID";
    /**
     * DAP1, DAP2 and WK are player key columns kept beside FK_BOWLER_ID and FK_DISMISS_TYPE_ID.
     */
    public static String FK_DAP1_PLAYER_ID="fk_DAP1_playerID";
    public static String FK_DAP2_PLAYER_ID="fk_DAP2_playerID";
    public static String FK_WK_PLAYER_ID="fk_WK_playerID";
    public static String IS_BRILLIANT_CATCH="isBrilliantCatch";
    public static String POSITION="position";
    public static String CREATED_DATE="createdDate";
    public static String MODIFIED_DATE="modifiedDate";

}
