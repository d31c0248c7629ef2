/*
 * Describes a team, and in some responses a player linked to it, built either from a JSON object
 * through org.json or from a Parcel. The JSON constructor maps snake_case keys to fields through
 * the setters. The Parcel constructor and writeToParcel move the same sixteen values in one fixed
 * order. Every field is public and can also be reached through a getter and setter pair.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TeamData implements Parcelable {

    public String teamId, logo;
    public String teamName;
    public String date;


    public String getArrangeMatchStatus() {
        return arrangeMatchStatus;
    }

    public String getArrangeMatchStatusNote() {
        return arrangeMatchStatusNote;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getLogo() {
        return logo;
    }

    public String getMatchLost() {
        return matchLost;
    }

    public String getMatchPlayed() {
        return matchPlayed;
    }

    public String getMatchWon() {
        return matchWon;
    }

    public String getStatement() {
        return statement;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setArrangeMatchStatus(String arrangeMatchStatus) {
        this.arrangeMatchStatus = arrangeMatchStatus;
    }

    public void setArrangeMatchStatusNote(String arrangeMatchStatusNote) {
        this.arrangeMatchStatusNote = arrangeMatchStatusNote;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMatchLost(String matchLost) {
        this.matchLost = matchLost;
    }

    public void setMatchPlayed(String matchPlayed) {
        this.matchPlayed = matchPlayed;
    }

    public void setMatchWon(String matchWon) {
        this.matchWon = matchWon;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Match counts are stored as the strings optString returns, so callers must parse them before
     * comparing or adding them up.
     */
    public String matchPlayed;
    public String matchWon;
    public String matchLost;
    public String city;
    public String statement;
    public String arrangeMatchStatus;
    public String arrangeMatchStatusNote;
    public String playerName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String profilePhoto;
    public String mobile;
    public String countryCode;
    /**
     * mappingId is the only primitive field, so it is 0 after the no-arg constructor and when the
     * JSON key is missing.
     */
    public int mappingId;

    public int getMappingId() {
        return mappingId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public TeamData() {
    }

    /**
     * optString returns an empty string for a missing key, so text fields built here are not null.
     * optInt returns 0 for a missing or non-numeric value.
     */
    public TeamData(JSONObject jsonObject) {
        // Key names differ from field names in places, for example created_date sets date and
        // matches_loss sets matchLost, so searching by field name will not find the key.
        setTeamId(jsonObject.optString("team_id"));
        setTeamName(jsonObject.optString("team_name"));
        setLogo(jsonObject.optString("logo"));
        setDate(jsonObject.optString("created_date"));
        setMatchPlayed(jsonObject.optString("matches_played"));
        setMatchWon(jsonObject.optString("matches_won"));
        setMatchLost(jsonObject.optString("matches_loss"));
        setCity(jsonObject.optString("city_name"));
        setStatement(jsonObject.optString("statement"));
        setArrangeMatchStatus(jsonObject.optString("arrange_match_status"));
        setArrangeMatchStatusNote(jsonObject.optString("arrange_match_status_note"));


        // The player keys are read from the same object as the team keys. When a response carries
        // only one of the two groups, the fields of the other group end up as empty strings.
        setPlayerName(jsonObject.optString("player_name"));
        setProfilePhoto(jsonObject.optString("profile_photo"));
        setMobile(jsonObject.optString("mobile"));
        setCountryCode(jsonObject.optString("country_code"));
        setMappingId(jsonObject.optInt("mapping_id"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamId);
        dest.writeString(this.logo);
        dest.writeString(this.teamName);
        dest.writeString(this.date);
        dest.writeString(this.matchPlayed);
        dest.writeString(this.matchWon);
        dest.writeString(this.matchLost);
        dest.writeString(this.city);
        // arrangeMatchStatus and its note are written before statement, which is not declaration
        // order. The Parcel constructor reads them in this same order, so both places must change
        // together.
        dest.writeString(this.arrangeMatchStatus);
        dest.writeString(this.arrangeMatchStatusNote);
        dest.writeString(this.statement);
        dest.writeString(this.playerName);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.mobile);
        dest.writeString(this.countryCode);
        // mappingId goes last as an int, and readInt at the end of the Parcel constructor matches
        // it.
        dest.writeInt(this.mappingId);
    }

    /**
     * Reads in exactly the writeToParcel order. All values before the last are strings, so an
     * offset of one position would put every later value into the wrong field without raising any
     * error.
     */
    public TeamData(Parcel in) {
        this.teamId = in.readString();
        this.logo = in.readString();
        this.teamName = in.readString();
        this.date = in.readString();
        this.matchPlayed = in.readString();
        this.matchWon = in.readString();
        this.matchLost = in.readString();
        this.city = in.readString();
        this.arrangeMatchStatus = in.readString();
        this.arrangeMatchStatusNote = in.readString();
        this.statement = in.readString();
        this.playerName = in.readString();
        this.profilePhoto = in.readString();
        this.mobile = in.readString();
        this.countryCode = in.readString();
        this.mappingId = in.readInt();
    }

    public static final Parcelable.Creator<TeamData> CREATOR = new Parcelable.Creator<TeamData>() {
        @Override
        public TeamData createFromParcel(Parcel source) {
            return new TeamData(source);
        }

        @Override
        public TeamData[] newArray(int size) {
            return new TeamData[size];
        }
    };
}
