/*
 * Names the SQLite table and columns for one team's innings in a match: runs, wickets, extras,
 * overs played, penalty runs and lead or trail.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchScoreTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchScore";
    public static String PK_MATCH_SCORE_ID = "pk_matchScoreID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String INNING = "inning";
    /**
     * Declare, forfeited, follow-on and all-out are each a column of their own, so one innings row
     * can carry more than one of them.
     */
    public static String IS_DECLARE = "isDeclare";
    public static String IS_FORFEITED = "isForfeited";
    public static String IS_FOLLOW_ON = "isFollowOn";
    public static String INNING_START_TIME = "inningStartTime";
    public static String INNING_END_TIME = "inningEndTime";
    public static String TOTAL_RUN = "totalRun";
    public static String TOTAL_WICKET = "totalWicket";
    public static String TOTAL_EXTRA ="totalExtra";
    public static String OVERS_PLAYED = "oversPlayed";
    /**
     * Revised target and revised overs sit beside the plain totals rather than replacing them.
     */
    public static String REVISED_TARGET = "revisedTarget";
    public static String REVISED_OVERS = "revisedOvers" ;
    public static String PENALTY_RUN ="penaltyRun";
    public static String LEAD_BY = "leadBy";
    public static String TRAIL_BY = "trailBy";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
    public static String IS_ALL_OUT = "isAllOut";
}
