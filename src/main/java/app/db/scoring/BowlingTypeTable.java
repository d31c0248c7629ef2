package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Lookup of bowling styles; the code NA marks "not applicable".
 */
public class BowlingTypeTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_BowlingType";
    public static String PK_BOWLING_TYPE_ID = "pk_bowlingTypeID";
    public static String TYPE = "type";
    public static String TYPE_CODE = "typeCode";
    public static String IS_ACTIVE = "isActive";
}
