/*
 * Names the SQLite table and columns for notes on a match, placing each note by match, team,
 * player, inning, day, run and ball.
 */
package app.db.scoring;

import android.provider.BaseColumns;

/**
 * pk_matchNoteID
 * fk_matchID
 * fk_teamID
 * fk_playerID
 * inning
 * day
 * run
 * ball
 * fk_matchNoteTypeID
 * data
 * isCloseOfPlay
 * fk_createdBy
 * createdDate
 * modifiedDate
 */
public class MatchNoteTable implements BaseColumns {
    /**
     * The constants follow the same order as the column list in the comment above the class.
     */
    public static String TABLE_NAME = "tbl_MatchNote";
    public static String PK_MATCH_NOTE_ID = "pk_matchNoteID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String INNING = "inning";
    public static String DAY = "day";
    public static String RUN = "run";
    public static String BALL = "ball";
    /**
     * Its name pairs with pk_matchNoteTypeID, the key column of MatchNoteTypeTable.
     */
    public static String FK_MATCH_NOTE_TYPE_ID = "fk_matchNoteTypeID";
    public static String DATA = "data";
    public static String IS_CLOSE_OF_PLAY = "isCloseOfPlay";
    public static String FK_CREATED_BY = "fk_createdBy";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";


}
