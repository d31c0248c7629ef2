/*
 * Collects the SQLite table name and the column names of the match master table as string
 * constants, so code that builds queries for a match uses one spelling of each name. Implementing
 * BaseColumns also brings in the platform's _ID and _COUNT names. Other tables in this package,
 * such as the score, batting and bowling tables, store a match's key in a column named fk_matchID.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchMasterTable implements BaseColumns {

    public static String TABLE_NAME = "tbl_MatchMaster";
    public static String PK_MATCH_ID = "pk_matchID";
    public static String MATCH_TYPE = "matchType";
    public static String INNING = "inning";
    /**
     * CURRENT_INNING is a column separate from INNING, so a match row carries both values.
     */
    public static String CURRENT_INNING= "currentInning";
    public static String BALL_TYPE = "ballType";
    public static String MATCH_RESULT = "matchResult";
    public static String OVERS = "overs";
    public static String OVER_REDUCE = "overReduce";
    public static String IS_DL = "isDL";
    public static String FK_GROUND_ID="fk_groundID";
    public static String FK_CITY_ID = "fk_cityID";
    /**
     * Each side has a key column with its own name column next to it, for example fk_A_teamID with
     * teamA_Name.
     */
    public static String FK_A_TEAM_ID = "fk_A_teamID";
    public static String TEAM_A_NAME = "teamA_Name";
    public static String FK_B_TEAM_ID = "fk_B_teamID";
    public static String TEAM_B_NAME = "teamB_Name";
    public static String FK_TOSS_WON_TEAM_ID = "fk_tossWonTeamID";
    public static String FK_BAT_FIRST_TEAM_ID = "fk_batFirstTeamID";
    public static String FK_FIELD_FIRST_TEAM_ID = "fk_fieldFirstTeamID";
    public static String FK_WON_TEAM_ID = "fk_wonTeamID";
    public static String TYPE = "type";
    public static String FK_POM_PLAYER_ID = "fk_POM_PlayerID";
    public static String FK_BBO_PLAYER_ID = "fk_BBo_PlayerID";
    public static String FK_BBA_PLAYER_ID = "fk_BBa_PlayerID";
    public static String FK_BF_PLAYER_ID = "fk_BF_PlayerID";
    public static String MATCH_DATE_TIME = "matchDateTime";
    public static String MATCH_END_DATE_TIME = "matchEndDateTime";
    public static String FK_CREATED_BY = "fk_createdBy";
    public static String CREATED_DATE = "createdDate";
    public static String FK_TOURNAMENT_GROUP_ID = "fk_tournamentGroupID";
    public static String FK_TOURNAMENT_ID = "fk_tournamentID";
    public static String FK_TOURNAMENT_ROUND_ID = "fk_tournamentRoundID";
    public static String FK_PATH_ID = "fk_pathID";
    public static String WIN_BY = "winBy";
    public static String OVERS_PER_BOWLER = "oversPerBowler";//max over bowler can bowl
    public static String MODIFIED_DATE = "modifiedDate";
}
