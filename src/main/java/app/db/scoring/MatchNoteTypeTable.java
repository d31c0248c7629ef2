/*
 * Names the SQLite table and columns for match note types; its key column pk_matchNoteTypeID pairs
 * by name with fk_matchNoteTypeID in MatchNoteTable.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class MatchNoteTypeTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_MatchNoteType";
    public static String PK_MATCH_NOTE_TYPE_ID = "pk_matchNoteTypeID";
    public static String TYPE_CODE = "typeCode";
    public static String TYPE = "type";
    public static String DISPLAY_TEMPLATE = "displayTemplate";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
    public static String IS_ACTIVE = "isActive";

}
