package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Lookup of extra types (wide, no-ball, byes) by code.
 */
public class ExtraTypeTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_ExtraType";
    public static String PK_EXTRA_TYPE_ID = "pk_extraTypeID";
    public static String TYPE = "type";
    public static String TYPE_CODE = "typeCode";
    public static String IS_ACTIVE = "isActive";
}
