/*
 * Names the SQLite table and columns for undo records, each tied to a match, team, inning and
 * ball, with a table_old_row column.
 */
package app.db.scoring;

import android.provider.BaseColumns;

/**
 * pk_TransactionID
 * fk_matchID
 * fk_teamID
 * inning
 * ball
 * table_old_row
 */
public class UndoTransactionTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_UndoTransaction";
    public static String PK_TRANSACTION_ID = "pk_TransactionID";
    public static String FK_MATCH_ID = "fk_matchID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String INNING = "inning";
    public static String BALL = "ball";
    public static String TABLE_OLD_ROW = "table_old_row";



}
