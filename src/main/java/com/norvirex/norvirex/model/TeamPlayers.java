/*
 * Holds one player in a team list and can be built in three ways: from a server JSON object, from
 * a database cursor row joining the player, team master and team-player mapping tables, or from a
 * Parcel. The JSON path reads the stored captain and admin flags directly. The cursor path instead
 * works them out from the team's captain and creator columns, and it fills only some fields. The
 * selected flag is set by none of the building constructors; it is kept only through setSelected
 * and parcelling. writeToParcel and the Parcel constructor must agree on the type and order of
 * every field.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.PlayerTable;
import app.db.scoring.TeamMasterTable;
import app.db.scoring.TeamPlayerMappingTable;

import org.json.JSONObject;

public class TeamPlayers implements Parcelable {

    /**
     * Primitive fields start at 0 or false, and any field the chosen constructor does not set
     * keeps that default.
     */
    public int playerId, isVerified, isCaptain, isAdmin, isPlayerPro;
    public String countryCod, countryId, mobile, name, profilePhoto, playerSkills, associationTag;
    public String registrationId;
    public long userRegistrationId;
    public boolean selected;
    public int schoolId, nationalId, mobileId, associationId;


    public int getAssociationId() {
        return associationId;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public String getCountryCod() {
        return countryCod;
    }

    public String getCountryId() {
        return countryId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileId() {
        return mobileId;
    }

    public String getName() {
        return name;
    }

    public int getNationalId() {
        return nationalId;
    }

    public int getPlayerId() {
        return playerId;
    }

    /**
     * Returns "" in place of null, for example after a cursor read of a NULL skill column, so
     * callers can call string methods on the result without a null check.
     */
    public String getPlayerSkills() {
        return playerSkills == null ? "" : playerSkills;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public long getUserRegistrationId() {
        return userRegistrationId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public void setCountryCod(String countryCod) {
        this.countryCod = countryCod;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileId(int mobileId) {
        this.mobileId = mobileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationalId(int nationalId) {
        this.nationalId = nationalId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPlayerSkills(String playerSkills) {
        this.playerSkills = playerSkills;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserRegistrationId(long userRegistrationId) {
        this.userRegistrationId = userRegistrationId;
    }


    /**
     * For a missing key, optInt gives 0 and optString gives "", so a sparse JSON object still
     * builds a complete instance with no exception.
     */
    public TeamPlayers(JSONObject jsonObj) {
        setPlayerId(jsonObj.optInt("player_id"));
        setIsVerified(jsonObj.optInt("is_verified"));
        setIsCaptain(jsonObj.optInt("is_captain"));
        setIsAdmin(jsonObj.optInt("is_admin"));
        setCountryCod(jsonObj.optString("country_code"));
        setCountryId(jsonObj.optString("country_id"));
        setMobile(jsonObj.optString("mobile"));
        setName(jsonObj.optString("name"));
        setProfilePhoto(jsonObj.optString("profile_photo"));
        setPlayerSkills(jsonObj.optString("player_skill"));
        setIsPlayerPro(jsonObj.optInt("is_player_pro", 0));
        setAssociationTag(jsonObj.optString("association_tag", ""));

        // optLong keeps the full 64-bit value. The JSON keys is_school_id, is_national_id,
        // is_mobile_id and is_association_id fill schoolId, nationalId, mobileId and associationId
        // in that order.
        setUserRegistrationId(jsonObj.optLong("user_registration_id"));
        setRegistrationId(jsonObj.optString("registration_id"));
        setSchoolId(jsonObj.optInt("is_school_id"));
        setNationalId(jsonObj.optInt("is_national_id"));
        setMobileId(jsonObj.optInt("is_mobile_id"));
        setAssociationId(jsonObj.optInt("is_association_id"));


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is five ints, seven strings, selected as one byte (1 or 0), a long, a string
     * and four ints. The Parcel constructor must read the same types in the same order.
     * writeString accepts null, and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.playerId);
        dest.writeInt(this.isVerified);
        dest.writeInt(this.isCaptain);
        dest.writeInt(this.isAdmin);
        dest.writeInt(this.isPlayerPro);
        dest.writeString(this.countryCod);
        dest.writeString(this.countryId);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.playerSkills);
        dest.writeString(this.associationTag);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userRegistrationId);
        dest.writeString(this.registrationId);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.nationalId);
        dest.writeInt(this.mobileId);
        dest.writeInt(this.associationId);
    }


    public TeamPlayers(Parcel in) {
        this.playerId = in.readInt();
        this.isVerified = in.readInt();
        this.isCaptain = in.readInt();
        this.isAdmin = in.readInt();
        this.isPlayerPro = in.readInt();
        this.countryCod = in.readString();
        this.countryId = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.profilePhoto = in.readString();
        this.playerSkills = in.readString();
        this.associationTag = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.selected = in.readByte() != 0;
        this.userRegistrationId = in.readLong();
        this.registrationId = in.readString();
        this.schoolId = in.readInt();
        this.nationalId = in.readInt();
        this.mobileId = in.readInt();
        this.associationId = in.readInt();
    }

    /**
     * Android finds this field by its name to rebuild instances, so its name and modifiers must
     * not change.
     */
    public static final Parcelable.Creator<TeamPlayers> CREATOR = new Parcelable.Creator<TeamPlayers>() {
        @Override
        public TeamPlayers createFromParcel(Parcel source) {
            return new TeamPlayers(source);
        }

        @Override
        public TeamPlayers[] newArray(int size) {
            return new TeamPlayers[size];
        }
    };

    /**
     * Expects a cursor already positioned on a row. The row must hold the player columns, the team
     * master captain, creator and creator-admin columns, the mapping admin column and a column
     * aliased "userName"; getColumnIndex returns -1 for any column that is absent. isPlayerPro,
     * associationTag, the registration fields and the four id flags are not read here and keep
     * their defaults.
     */
    public TeamPlayers(Cursor cursor) {
        setPlayerId(cursor.getInt(cursor.getColumnIndex(PlayerTable.PK_PLAYER_ID)));
        setIsVerified(cursor.getInt(cursor.getColumnIndex(PlayerTable.IS_VERIFIED)));

        // Captain is worked out by comparing ids rather than read from a flag. For example, player
        // 42 on a team whose captain id is 42 gets 1, and every other player on that team gets 0.
        if (getPlayerId() == cursor.getInt(cursor.getColumnIndex(TeamMasterTable.FK_CAPTAIN_ID))) {
            setIsCaptain(1);
        } else {
            setIsCaptain(0);
        }
        // A player is admin if they created the team and the creator-admin column is 1, or if
        // their mapping row's admin column is 1. For example, creator 7 with a creator-admin value
        // of 0 and a mapping admin value of 0 gets 0.
        if ((getPlayerId() == cursor.getInt(cursor.getColumnIndex(TeamMasterTable.FK_CREATED_BY))
                && cursor.getInt(cursor.getColumnIndex(TeamMasterTable.IS_CREATOR_TEAM_ADMIN)) == 1) ||
                cursor.getInt(cursor.getColumnIndex(TeamPlayerMappingTable.IS_TEAM_ADMIN)) == 1) {
            setIsAdmin(1);
        } else {
            setIsAdmin(0);
        }
        setCountryCod(cursor.getString(cursor.getColumnIndex(PlayerTable.COUNTRY_CODE)));
        setMobile(cursor.getString(cursor.getColumnIndex(PlayerTable.MOBILE)));
        // The name comes from the literal column "userName", not a PlayerTable constant, so the
        // query feeding this cursor must alias a column under that name.
        setName(cursor.getString(cursor.getColumnIndex("userName")));
        setProfilePhoto(cursor.getString(cursor.getColumnIndex(PlayerTable.PHOTO)));
        setPlayerSkills(cursor.getString(cursor.getColumnIndex(PlayerTable.PLAYER_SKILL)));
        // The country id is read as an int and stored as text through string concatenation. For
        // example, 91 becomes "91".
        setCountryId(cursor.getInt(cursor.getColumnIndex(PlayerTable.FK_COUNTRY_ID)) + "");

    }

    /**
     * Leaves every field at its default (0, false or null) for callers that fill it through
     * setters.
     */
    public TeamPlayers() {

    }


}
