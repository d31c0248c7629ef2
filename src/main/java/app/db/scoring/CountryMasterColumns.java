/*
 * Holds the column names of the country table. DatabaseHelper builds that table from these names,
 * with INTEGER columns for the lengths, flag and position and TEXT for the rest.
 */
package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Countries with their dialling code, mobile number length and currency; position orders the list.
 */
public class CountryMasterColumns implements BaseColumns {
    public static String TABLE_NAME = "tbl_CountryMaster";
    /**
     * The constant is called COUNTRY_ID but holds the primary key column, which DatabaseHelper
     * creates as the autoincrement key.
     */
    public static String COUNTRY_ID = "pk_countryID";
    public static String COUNTRY_NAME = "countryName";
    public static String COUNTRY_CODE = "countryCode";
    public static String MOBILE_MAX_LENGTH = "mobileMaxLength";
    public static String MOBILE_MIN_LENGTH = "mobileMinLength";
    public static String CURRENCY_SYMBOL = "currencySymbol";
    public static String IS_ACTIVE = "isActive";
    public static String POSITION = "position";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
}
