/*
 * Represents one row linking a team to a player, with an admin flag, a skill string and a deletion
 * flag. It turns that row into ContentValues for Android SQLite writes, keyed by the
 * TeamPlayerMappingTable column names, and it can also be built from a JSON object. The three
 * builders differ only in which columns they include. The four-argument constructor leaves the key
 * and the deletion flag at 0.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.TeamPlayerMappingTable;

import org.json.JSONObject;

public class TeamPlayerMapping {

    /**
     * These are primitive ints, so any value not assigned stays 0. For example, pk_mappingID and
     * isDeleted stay 0 after the four-argument constructor.
     */
    public int pk_mappingID;
    public int fk_teamID;
    public int fk_playerID;
    public int isTeamAdmin;
    public String playerSkill;
    public int isDeleted;

    public TeamPlayerMapping(int fk_teamID, int fk_playerID, int isTeamAdmin, String playerSkill) {
        super();
        this.fk_teamID = fk_teamID;
        this.fk_playerID = fk_playerID;
        this.isTeamAdmin = isTeamAdmin;
        this.playerSkill = playerSkill;
    }

    /**
     * Leaves out the key and deletion columns, so a row written from these values gets whatever
     * the table supplies for those two columns.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(TeamPlayerMappingTable.FK_TEAM_ID, getFk_teamID());
        values.put(TeamPlayerMappingTable.FK_PLAYER_ID, getFk_playerID());
        values.put(TeamPlayerMappingTable.IS_TEAM_ADMIN, getIsTeamAdmin());
        values.put(TeamPlayerMappingTable.PLAYER_SKILL, getPlayerSkill());
        return values;
    }

    /**
     * Includes the primary key. On an object whose key was never set, the key is written as 0.
     */
    public ContentValues getContentValueAll() {
        ContentValues values = new ContentValues();
        values.put(TeamPlayerMappingTable.PK_MAPPING_ID, getPk_mappingID());
        values.put(TeamPlayerMappingTable.FK_TEAM_ID, getFk_teamID());
        values.put(TeamPlayerMappingTable.FK_PLAYER_ID, getFk_playerID());
        values.put(TeamPlayerMappingTable.IS_TEAM_ADMIN, getIsTeamAdmin());
        values.put(TeamPlayerMappingTable.PLAYER_SKILL, getPlayerSkill());
        values.put(TeamPlayerMappingTable.IS_DELETED, getIsDeleted());
        return values;
    }

    /**
     * Holds only the skill and admin columns, so an update using these values leaves the team,
     * player and deletion columns untouched.
     */
    public ContentValues getContentValueForSkillsAdmin() {
        ContentValues values = new ContentValues();
        values.put(TeamPlayerMappingTable.PLAYER_SKILL, getPlayerSkill());
        values.put(TeamPlayerMappingTable.IS_TEAM_ADMIN, getIsTeamAdmin());
        return values;
    }


    public int getFk_playerID() {
        return fk_playerID;
    }

    public int getFk_teamID() {
        return fk_teamID;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsTeamAdmin() {
        return isTeamAdmin;
    }

    public int getPk_mappingID() {
        return pk_mappingID;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setFk_playerID(int fk_playerID) {
        this.fk_playerID = fk_playerID;
    }

    public void setFk_teamID(int fk_teamID) {
        this.fk_teamID = fk_teamID;
    }


    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }


    public void setIsTeamAdmin(int isTeamAdmin) {
        this.isTeamAdmin = isTeamAdmin;
    }

    public void setPk_mappingID(int pk_mappingID) {
        this.pk_mappingID = pk_mappingID;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    /**
     * optInt returns 0 and optString returns "" for a missing key. Unlike the four-argument
     * constructor, this path therefore never leaves playerSkill null when the key is absent.
     */
    public TeamPlayerMapping(JSONObject jsonObj) {
        setPk_mappingID(jsonObj.optInt("pk_mappingID"));
        setFk_teamID(jsonObj.optInt("fk_teamID"));
        setFk_playerID(jsonObj.optInt("fk_playerID"));
        setIsTeamAdmin(jsonObj.optInt("isTeamAdmin"));
        setPlayerSkill(jsonObj.optString("playerSkill"));
        setIsDeleted(jsonObj.optInt("isDeleted"));
    }

}
