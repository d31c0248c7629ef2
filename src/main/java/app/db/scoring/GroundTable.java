package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Grounds (match venues), each in one city, with the map position.
 */
public class GroundTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_GroundMaster";
    public static String PK_GROUND_ID = "pk_groundID";
    public static String FK_CITY_ID = "fk_cityID";
    public static String GROUND_NAME = "groundName";
    public static String IS_ACTIVE = "isActive";
    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";
}
