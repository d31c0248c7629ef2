/*
 * Names a table whose rows pair a run, extra and out type with columns for batsman and bowler
 * counts, team score, over and strike change.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class ScoringRulesTable implements BaseColumns {

    /**
     * Unlike the other tables in this package, its name has no tbl_ prefix and its columns use
     * snake_case.
     */
    public static String TABLE_NAME = "scoring_rules";
    public static String RUN_TYPE = "run_type";
    public static String EXTRA_TYPE = "extra_type";
    public static String OUT_TYPE = "out_type";
    public static String COUNT_RUN_BATSMAN = "count_run_batsman";
    public static String COUNT_BALL_BATSMAN = "count_ball_batsman";
    public static String COUNT_RUN_BOWLER = "count_run_bowler";
    public static String COUNT_BALL_BOWLER = "count_ball_bowler";
    public static String UPDATE_SCORE_TEAM = "update_score_team";
    public static String UPDATE_OVER = "update_over";
    public static String CHANGE_STRIKE = "change_strike";
    public static String FORMULA = "formula";//Formula for calculation if any
}
