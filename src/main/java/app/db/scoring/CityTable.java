package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Cities, each tied to a state and a country by id.
 */
public class CityTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_CityMaster";
    public static String PK_CITY_ID = "pk_cityID";
    public static String FK_STATE_ID = "fk_stateID";
    public static String FK_COUNTRY_ID = "fk_countryID";
    public static String FK_REGION_ID = "fk_regionID";
    public static String CITY_NAME = "cityName";
    public static String IS_ACTIVE = "isActive";
    /**
     * Sent by the server with each city; not stored in the table.
     */
    public static String ACTIVE_USERS = "activeUsers";
}
