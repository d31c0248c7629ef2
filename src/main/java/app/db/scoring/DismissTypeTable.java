package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Lookup of dismissal types. The display template is the scorecard text of the dismissal, with
 * {{bowler_name}}, {{fielder_name}}, {{wicketkeeper_name}} and {{fielders}} placeholders.
 */
public class DismissTypeTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_DismissType";
    public static String PK_DISMISS_TYPE_ID = "pk_dismissTypeID";
    public static String TYPE = "type";
    public static String TYPE_CODE = "typeCode";
    public static String DISPLAY_TEMPLATE = "displayTemplate";
    public static String IS_ACTIVE = "isActive";
}
