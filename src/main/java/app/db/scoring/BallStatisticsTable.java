package app.db.scoring;

import android.provider.BaseColumns;

/**
 * One row per delivery of an inning: who bowled and faced it, the runs, extras and dismissal it
 * carried, and where it went on the wagon wheel. The ball column holds the "over.ball" label.
 */
public class BallStatisticsTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_BallByBallStatistics";
    public static String PK_MATCH_STAT_ID = "pk_matchStatID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_BOWLER_PLAYER_ID = "fk_bowler_playerID";
    /**
     * Striker (SB) and non-striker (NSB) at the time of the delivery.
     */
    public static String FK_SB_PLAYER_ID = "fk_SB_playerID";
    public static String FK_NSB_PLAYER_ID = "fk_NSB_playerID";
    public static String FK_CREATED_BY = "fk_createdBy";
    public static String RUN = "run";
    public static String FK_EXTRA_TYPE_ID = "fk_extraTypeID";
    /**
     * The wide or no-ball penalty run, kept apart from the extra runs taken on the ball.
     */
    public static String EXTRA_TYPE_RUN = "extraTypeRun";
    public static String EXTRA_RUN = "extraRun";
    public static String IS_OUT = "isOut";
    public static String FK_DISMISS_TYPE_ID = "fk_dismissTypeID";
    public static String FK_DISMISS_PLAYER_ID = "fk_dismissPlayerID";
    public static String IS_BOUNDARY = "isBoundary";
    public static String CURRENT_OVER = "currentOver";
    public static String BALL = "ball";
    public static String INNING = "inning";
    public static String IS_COUNT_BALL = "isCountBall";
    public static String BALL_TYPE = "ballType";
    public static String WAGON_PART = "wagonPart";
    public static String WAGON_DEGREES = "wagonDegrees";
    public static String WAGON_PERCENTAGE = "wagonPercentage";
    /**
     * Fielders who dropped a catch (DC), saved runs (RS) or missed runs (RM) on the ball.
     */
    public static String FK_DROP_PLAYER_ID = "fk_DC_playerID";
    public static String FK_RS_PLAYER_ID = "fk_RS_playerID";
    public static String SAVED_RUNS = "savedRuns";
    public static String FK_RM_PLAYER_ID = "fk_RM_playerID";
    public static String MISSED_RUNS = "missedRuns";
    public static String BOWLING_SIDE = "bowlingSide";
    public static String FK_WK_PLAYER_ID = "fk_WK_playerID";
    public static String IS_BRILLIANT_CATCH = "isBrilliantCatch";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
}
