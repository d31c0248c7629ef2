/*
 * Holds one user's profile and login data. It is built either through its constructor or from a
 * server JSON object by a shared Gson instance, and it can be turned back into JSON or into
 * Android ContentValues for the local player table. The static gson field is set once in the class
 * initializer, and both fromJson and toJson use it, so the same key naming applies in both
 * directions. getContentValue reads every value through the getters, so it reflects whatever the
 * setters or Gson last stored.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.PlayerTable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

public class User {

    /**
     * Shared by fromJson and toJson; it is public and not final, so assigning another Gson here
     * changes the JSON keys both methods use.
     */
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Maps camelCase fields to snake_case keys, for example userId to user_id and
        // pkPlayingRoleId to pk_playing_role_id, so incoming JSON must use those lower-case
        // underscore names.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = builder.create();
    }

    public int      userId;

    public String   countryCode;
    public String   mobile;
    public String   name;
    public String   accessToken;
    public String   email;
    public String   playerSkill;
    /**
     * When a User is built through the constructor, bowlingType and playerRole start empty and the
     * int fields from gender to sellerId start at -1, because the constructor sets none of them;
     * isVerified starts at 0.
     */
    public String   bowlingType               = "";

    public String   battingHand               = "";
    public String   playerRole                = "";
    public String   profilePhoto;
    public int      isVerified;
    public int      gender                    = -1;
    public int      cityId                    = -1;
    public int      countryId                 = -1;
    public int      pkPlayingRoleId           = -1;
    public int      pkBowlingTypeId           = -1;
    public int      isPro                     = -1;
    public int      isValidDevice             = -1;

    public int      sellerId                  = -1;

    public String   dob;


    /**
     * Sets only the listed fields, and every other field keeps its declared default; accessToken
     * stays null until setAccessToken is called, and the photo argument is stored as profilePhoto.
     */
    public User(int userId, String countryCode, String mobile, String name, String email, String dob, String playerSkill, String battingHand, String photo) {
        this.userId = userId;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.email = email;
        this.dob = dob;
        this.playerSkill = playerSkill;
        this.battingHand = battingHand;
        this.profilePhoto = photo;
    }

    /**
     * User has no no-argument constructor, so Gson creates the object without running field
     * initializers; any key missing from the JSON leaves its int at 0 and its String at null,
     * instead of the -1 or empty defaults.
     */
    public static User fromJson(JsonObject json) {
        return gson.fromJson(json, User.class);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Builds one player-table row keyed by userId as PK_PLAYER_ID, and the two pk ids go into FK_
     * columns; email, accessToken, bowlingType and playerRole are not among the values written,
     * and unset String fields are put as null values.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlayerTable.PK_PLAYER_ID, getUserId());
        contentValues.put(PlayerTable.NAME, getName());
        contentValues.put(PlayerTable.PLAYER_SKILL, getPlayerSkill());
        contentValues.put(PlayerTable.IS_VERIFIED, getIsVerified());
        contentValues.put(PlayerTable.COUNTRY_CODE, getCountryCode());
        contentValues.put(PlayerTable.MOBILE, getMobile());
        contentValues.put(PlayerTable.PHOTO, getProfilePhoto());
        contentValues.put(PlayerTable.FK_PLAYING_ROLE_ID, getPkPlayingRoleId());
        contentValues.put(PlayerTable.BATTING_HAND, getBattingHand());
        contentValues.put(PlayerTable.FK_BOWLING_TYPE_ID, getPkBowlingTypeId());
        contentValues.put(PlayerTable.DOB, getDob());
        contentValues.put(PlayerTable.FK_CITY_ID, getCityId());
        contentValues.put(PlayerTable.FK_COUNTRY_ID, getCountryId());

        contentValues.put(PlayerTable.IS_PRO, getIsPro());
        contentValues.put(PlayerTable.IS_VALID_DEVICE, getIsValidDevice());
        contentValues.put(PlayerTable.SELLER_ID, getSellerId());
        contentValues.put(PlayerTable.GENDER, getGender());
        return contentValues;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getIsPro() {
        return isPro;
    }

    public int getIsValidDevice() {
        return isValidDevice;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public void setIsValidDevice(int isValidDevice) {
        this.isValidDevice = isValidDevice;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Serializes to a JSON string and parses it back into a tree with the same snake_case keys
     * fromJson expects; Gson's default settings skip null fields, so a User with no email gives an
     * object with no email key.
     */
    public JsonObject toJson() {
        return gson.fromJson(gson.toJson(this), JsonObject.class);
    }

    @Override
    public String toString() {
        // Formats with the device's default locale, so the %d for userId can come out in that
        // locale's digits.
        return String.format(Locale.getDefault(), "User[%d, %s, %s, %s, %s]", userId, countryCode, mobile, name, accessToken);
    }
}
