/*
 * Names the SQLite table and columns for one player's bowling figures in a match, keyed by match,
 * team, player and inning.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchPlayerBowlTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchPlayerBowl";
    public static String PK_PLAYER_BOWL_ID = "pk_playerBowlID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String INNING = "inning";
    public static String OVERS = "overs";
    public static String MAIDENS="maidens";
    public static String RN_0S="rn0s";
    public static String RN_4S="rn4s";
    public static String RN_6S="rn6s";
    /**
     * As in the batting table, these names begin with a digit and must be quoted in SQL; only 0s,
     * 4s and 6s exist here, each in an rn-prefixed and a digit-named form.
     */
    public static String NUM_0S="0s";
    public static String NUM_4S="4s";
    public static String NUM_6S="6s";
    public static String WIDES="wides";
    public static String NO_BALL="noBall";
    public static String RUNS="runs";
    public static String WICKETS="wickets";
    public static String ECONOMY_RATE="economyRate";
    public static String CREATED_DATE="createdDate";
    public static String MODIFIED_DATE="modifiedDate";
}
