/*
 * Names the SQLite table linking players to teams through fk_teamID and fk_playerID, with admin,
 * skill and deleted columns.
 */
package app.db.scoring;

import android.provider.BaseColumns;

public class TeamPlayerMappingTable implements BaseColumns {

    public static String TABLE_NAME = "tbl_TeamPlayerMapping";
    public static String PK_MAPPING_ID = "pk_mappingID";
    public static String FK_TEAM_ID = "fk_teamID";
    public static String FK_PLAYER_ID = "fk_playerID";
    public static String IS_TEAM_ADMIN = "isTeamAdmin";
    public static String PLAYER_SKILL = "playerSkill";
    public static String IS_DELETED = "isDeleted";
}
