/*
 * Gives the table and column names that SQL for user and player rows is built from. As a
 * BaseColumns type it also carries _ID and _COUNT, though the key column named here is pk_userID.
 */
package app.db.scoring;

import android.provider.BaseColumns;

/**
 * Players and users share one table, keyed by the user id; a player row carries its profile,
 * batting hand, bowling type and playing role.
 */
public class PlayerTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_UserMaster";
    /**
     * The key is the user id column, so a player id and a user id are the same value in this
     * table.
     */
    public static String PK_PLAYER_ID = "pk_userID";
    public static String FK_USER_TYPE_ID = "fk_userTypeID";
    public static String NAME = "name";
    public static String EMAIL = "email";
    public static String COUNTRY_CODE = "countryCode";
    public static String MOBILE = "mobile";
    /**
     * The password column sits beside the sign-in ids for Facebook and Google, so one row covers
     * each way of signing in.
     */
    public static String PASSWORD = "password";
    public static String FACEBOOK_ID = "facebookID";
    public static String GOOGLE_ID = "googleID";
    public static String PLAYER_SKILL = "playerSkill";
    public static String FK_BOWLING_TYPE_ID = "fk_bowlingTypeID";
    public static String BATTING_HAND = "battingHand";
    public static String PHOTO = "photo";
    public static String DOB = "DOB";
    public static String CREATED_DATE = "createdDate";
    public static String MODIFIED_DATE = "modifiedDate";
    public static String FK_CITY_ID = "fk_cityID";
    public static String FK_PLAYING_ROLE_ID = "fk_playingRoleID";
    public static String IS_ACTIVE = "isActive";
    public static String IS_VERIFIED = "isVerified";
    public static String FK_PATH_ID = "fk_pathID";
    public static String PHOTO_TYPE = "photoType";
    /**
     * The device-limit dialog's rule reads these two columns together: isPro equal to 1 with
     * isValidDevice not equal to 1 keeps insights closed on that device.
     */
    public static String IS_PRO = "isPro";
    public static String IS_VALID_DEVICE = "isValidDevice";
    public static String SELLER_ID = "sellerID";
    public static String GENDER = "gender";
    public static String FK_COUNTRY_ID = "fk_countryID";
}
