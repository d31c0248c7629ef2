/*
 * Names the SQLite table and columns for a per-over summary row of a match, team and inning, with
 * runs, wickets, score and run rate plus two batsman and two bowler slots.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchOverSummaryTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchOverSummary";
    public static String PK_MATCH_OVER_SUMMARY_ID = "pk_matchOverSummaryID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String INNING = "inning";
    public static String OVER = "over";
    public static String RUN = "run";
    public static String WICKET = "wicket";
    public static String SCORE = "score";
    public static String RUN_RATE = "runRate";
    /**
     * Each batsman and bowler slot pairs a key column with a data column, for example
     * fk_A_batsmanID with batsmanA_Data.
     */
    public static String FK_A_BATSMAN_ID = "fk_A_batsmanID";
    public static String FK_B_BATSMAN_ID = "fk_B_batsmanID";
    public static String BATSMAN_A_DATA = "batsmanA_Data";
    public static String BATSMAN_B_DATA = "batsmanB_Data";
    public static String FK_A_BOWLER_ID = "fk_A_bowlerID";
    public static String FK_B_BOWLER_ID = "fk_B_bowlerID";
    public static String BOWLER_A_DATA = "bowlerA_Data";
    public static String BOWLER_B_DATA = "bowlerB_Data";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
}
