/*
 * Represents a team and converts it between several forms: two JSON layouts, ContentValues and
 * Cursor rows of TeamMasterTable, and an Android Parcel. Each path carries a different subset of
 * fields. The database path stores only seven columns, while the Parcel carries all eighteen
 * instance fields. Fields outside a path keep their Java defaults of 0, false or null unless set
 * afterwards.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.TeamMasterTable;
import app.util.AppUtils;

import org.json.JSONObject;

public class Team implements Parcelable {

    public String createdDate;
    public int fk_captainID;
    public int fk_cityID;
    public int fk_createdBy;
    /**
     * fk_pathID and teamLogoType are filled by no constructor except the Parcel one, so they hold
     * values only after a setter call or unparcelling.
     */
    public int fk_pathID;
    public int pk_teamID;
    /**
     * fours and sixs come only from the "total_four" and "total_six" keys of the second JSON
     * layout.
     */
    public int fours;
    public int isActive;
    public int isCreatorTeamAdmin;
    public String modifiedDate;
    public String name;
    public String teamLogoType;
    public String teamLogoUrl;
    /**
     * Read only from the "is_team_secure" key of the second JSON layout and kept across
     * parcelling; it is never stored in the database.
     */
    public int isTeamSecured;
    public int sixs;
    /**
     * Filled by no JSON or database path; only the setter and the Parcel carry it.
     */
    public boolean isSelected;
    public String captainName;
    public String cityName;

    public String getCaptainName() {
        return captainName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }



    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixs() {
        return sixs;
    }

    public void setSixs(int sixs) {
        this.sixs = sixs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    public int getIsTeamSecured() {
        return isTeamSecured;
    }

    public void setIsTeamSecured(int isTeamSecured) {
        this.isTeamSecured = isTeamSecured;
    }

    /**
     * Sets the six core fields. isCreatorTeamAdmin stays 0, so getContentValue writes 0 for it
     * unless it is set.
     */
    public Team(int pk_teamID, int fk_cityID, int fk_createdBy, int fk_captainID, String name, String teamLogoUrl) {
        this.pk_teamID = pk_teamID;
        this.fk_cityID = fk_cityID;
        this.fk_createdBy = fk_createdBy;
        this.fk_captainID = fk_captainID;
        this.name = name;
        this.teamLogoUrl = teamLogoUrl;
    }

    /**
     * Writes seven columns, with teamLogoUrl under TEAM_LOGO. isActive, the dates, the counts and
     * the captain and city names are not saved, so a Team rebuilt from the Cursor lacks them.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(TeamMasterTable.PK_TEAM_ID, getPk_teamID());
        values.put(TeamMasterTable.FK_CITY_ID, getFk_cityID());
        values.put(TeamMasterTable.FK_CREATED_BY, getFk_createdBy());
        values.put(TeamMasterTable.FK_CAPTAIN_ID, getFk_captainID());
        values.put(TeamMasterTable.NAME, getName());
        values.put(TeamMasterTable.TEAM_LOGO, getTeamLogoUrl());
        values.put(TeamMasterTable.IS_CREATOR_TEAM_ADMIN, getIsCreatorTeamAdmin());
        return values;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFk_captainID() {
        return fk_captainID;
    }

    public int getFk_cityID() {
        return fk_cityID;
    }

    public int getFk_createdBy() {
        return fk_createdBy;
    }

    public int getFk_pathID() {
        return fk_pathID;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsCreatorTeamAdmin() {
        return isCreatorTeamAdmin;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getName() {
        return name;
    }

    public int getPk_teamID() {
        return pk_teamID;
    }

    public String getTeamLogoType() {
        return teamLogoType;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFk_captainID(int fk_captainID) {
        this.fk_captainID = fk_captainID;
    }

    public void setFk_cityID(int fk_cityID) {
        this.fk_cityID = fk_cityID;
    }

    public void setFk_createdBy(int fk_createdBy) {
        this.fk_createdBy = fk_createdBy;
    }

    public void setFk_pathID(int fk_pathID) {
        this.fk_pathID = fk_pathID;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsCreatorTeamAdmin(int isCreatorTeamAdmin) {
        this.isCreatorTeamAdmin = isCreatorTeamAdmin;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPk_teamID(int pk_teamID) {
        this.pk_teamID = pk_teamID;
    }

    public void setTeamLogoType(String teamLogoType) {
        this.teamLogoType = teamLogoType;
    }

    public void setTeamLogoUrl(String teamLogoUrl) {
        this.teamLogoUrl = teamLogoUrl;
    }


    /**
     * String conversion shows the name, and gives null when no name has been set.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Reads the sync layout, whose keys are TeamMasterTable column names, except the logo, which
     * comes from "logo" rather than TEAM_LOGO. The opt methods give 0 or "" for absent keys, so
     * missing dates become "" rather than null.
     */
    public Team(JSONObject jsonObject, boolean isForSynkStoreInDb) {
        setPk_teamID(jsonObject.optInt(TeamMasterTable.PK_TEAM_ID));
        setName(jsonObject.optString(TeamMasterTable.NAME));
        setFk_cityID(jsonObject.optInt(TeamMasterTable.FK_CITY_ID));
        setFk_createdBy(jsonObject.optInt(TeamMasterTable.FK_CREATED_BY));
        setFk_captainID(jsonObject.optInt(TeamMasterTable.FK_CAPTAIN_ID));
        setIsCreatorTeamAdmin(jsonObject.optInt(TeamMasterTable.IS_CREATOR_TEAM_ADMIN));
        setIsActive(jsonObject.optInt(TeamMasterTable.IS_ACTIVE));
        setCreatedDate(jsonObject.optString(TeamMasterTable.CREATED_DATE));
        setModifiedDate(jsonObject.optString(TeamMasterTable.MODIFIED_DATE));
        setTeamLogoUrl(jsonObject.optString("logo"));
    }


    public Team() {
    }

    /**
     * Sets only id and name, leaving every other field at its default.
     */
    public Team(int id, String name) {
        this.setPk_teamID(id);
        this.setName(name);
    }

    /**
     * Reads back the same seven columns getContentValue writes; the cursor must already sit on a
     * row containing all of them.
     */
    public Team(Cursor cursor) {
        this.setPk_teamID(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.PK_TEAM_ID)));
        this.setFk_cityID(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.FK_CITY_ID)));
        this.setFk_createdBy(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.FK_CREATED_BY)));
        this.setFk_captainID(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.FK_CAPTAIN_ID)));
        this.setName(cursor.getString(cursor.getColumnIndex(TeamMasterTable.NAME)));
        this.setTeamLogoUrl(cursor.getString(cursor.getColumnIndex(TeamMasterTable.TEAM_LOGO)));
        this.setIsCreatorTeamAdmin(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.IS_CREATOR_TEAM_ADMIN)));
    }

    /**
     * Reads eighteen values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other shifts every later value into the wrong
     * field.
     */
    public Team(Parcel in) {
        pk_teamID = in.readInt();
        fk_cityID = in.readInt();
        fk_createdBy = in.readInt();
        isActive = in.readInt();
        fk_captainID = in.readInt();
        isCreatorTeamAdmin = in.readInt();
        fk_pathID = in.readInt();
        name = in.readString();
        teamLogoUrl = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        teamLogoType = in.readString();
        isTeamSecured = in.readInt();
        fours = in.readInt();
        sixs = in.readInt();
        isSelected = in.readByte() != 0;
        captainName = in.readString();
        cityName = in.readString();
    }

    /**
     * Android uses this to rebuild Team instances and arrays when unparcelling.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isSelected goes out as a byte, 1 for true and 0 for false, which the Parcel constructor
     * reads back as non-zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pk_teamID);
        dest.writeInt(fk_cityID);
        dest.writeInt(fk_createdBy);
        dest.writeInt(isActive);
        dest.writeInt(fk_captainID);
        dest.writeInt(isCreatorTeamAdmin);
        dest.writeInt(fk_pathID);
        dest.writeString(name);
        dest.writeString(teamLogoUrl);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeString(teamLogoType);
        dest.writeInt(isTeamSecured);
        dest.writeInt(fours);
        dest.writeInt(sixs);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(captainName);
        dest.writeString(cityName);
    }

    /**
     * Reads the second JSON layout with API-style keys. The name comes from "team_name" unless
     * AppUtils.isEmptyString reports it empty, and then from the TeamMasterTable name key. Because
     * optString returns "" for a missing key, a response lacking "team_name" falls back, and one
     * lacking both ends with an empty name. isActive and the dates are not read here, so they stay
     * 0 and null.
     */
    public Team(JSONObject jsonObject) {
        setPk_teamID(jsonObject.optInt("team_id"));
        if (AppUtils.isEmptyString(jsonObject.optString("team_name")))
            setName(jsonObject.optString(TeamMasterTable.NAME));
        else
            setName(jsonObject.optString("team_name"));
        setTeamLogoUrl(jsonObject.optString("logo"));
        setIsTeamSecured(jsonObject.optInt("is_team_secure"));
        setFk_createdBy(jsonObject.optInt("created_by"));
        setFk_captainID(jsonObject.optInt("captain_id"));
        setFk_cityID(jsonObject.optInt("city_id"));
        setIsCreatorTeamAdmin(jsonObject.optInt("is_creator_team_admin"));
        setFours(jsonObject.optInt("total_four"));
        setSixs(jsonObject.optInt("total_six"));
        setCaptainName(jsonObject.optString("captain_name"));
        setCityName(jsonObject.optString("city_name"));
    }
}
