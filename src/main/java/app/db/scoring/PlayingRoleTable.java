/*
 * Names the SQLite table and columns of playing roles: key, role name and an active flag.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class PlayingRoleTable implements BaseColumns {
    public static String TABLE_NAME = "tbl_PlayingRole";
    public static String PK_PLAYING_ROLE_ID = "pk_playingRoleID";
    public static String ROLE = "role";
    public static String IS_ACTIVE = "isActive";
}
