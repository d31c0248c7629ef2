/*
 * Names the SQLite table and columns for teams, holding a name, city, logo, creator, captain and
 * active flag.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class TeamMasterTable implements BaseColumns {

    public static String TABLE_NAME = "tbl_TeamMaster";
    public static String PK_TEAM_ID = "pk_teamID";
    public static String NAME = "name";
    public static String FK_CITY_ID = "fk_cityID";
    public static String TEAM_LOGO = "teamLogo";
    public static String FK_CREATED_BY = "fk_createdBy";
    public static String CREATED_DATE = "createdDate";
    public static String IS_ACTIVE = "isActive";
    /**
     * fk_captainID sits in the team row itself, separate from IS_CAPTAIN in the playing squad
     * table.
     */
    public static String FK_CAPTAIN_ID = "fk_captainID";
    public static String IS_CREATOR_TEAM_ADMIN = "isCreatorTeamAdmin";
    public static String MODIFIED_DATE = "modifiedDate";
}
