/*
 * Names the SQLite table and columns for states, each tied to a country through fk_countryID and
 * marked active or not.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class StateMasterTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_StateMaster";
    public static String PK_STATE_ID = "pk_stateID";
    public static String FK_COUNTRY_ID = "fk_countryID";
    public static String STATE_NAME = "stateName";
    public static String IS_ACTIVE = "isActive";
}
