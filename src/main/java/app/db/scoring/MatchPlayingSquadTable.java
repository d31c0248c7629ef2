/*
 * Names the SQLite table and columns that list the players picked for a match by team, with the
 * player's name and captain, wicket keeper and substitute flags.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchPlayingSquadTable implements BaseColumns {

    public static String TABLE_NAME = "tbl_MatchPlayingSquad";
    public static String PK_SQUAD_ID = "pk_squadID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String PLAYER_NAME = "playerName";
    public static String IS_CAPTAIN = "isCaptain";
    public static String IS_WICKET_KEEPER = "isWicketKeeper";
    public static String IS_SUBSTITUTE = "isSubstitute";
    /**
     * This is a column separate from IS_WICKET_KEEPER, so each can be set on its own.
     */
    public static String IS_ACTIVE_WICKET_KEEPER = "isActiveWicketKeeper";
    public static String TOTAL_BYE_RUN = "totalByeRun";
}
