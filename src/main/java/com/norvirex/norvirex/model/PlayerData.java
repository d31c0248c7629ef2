/*
 * Plain serialisable holder for a player's profile and career figures, with a getter and setter
 * for each public field and no logic of its own. Career counts are kept as strings, so any
 * arithmetic or formatting is left to callers. With no initialisers, every string starts null and
 * every int starts at 0.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and makes previously serialised instances unreadable.
 */
public class PlayerData implements Serializable {
    public String playerId;
    /**
     * Stored as an int; this class gives its values no meaning and does not check them.
     */
    public int gender;
    public String profilePhoto;
    public String name;
    public String cityName;
    public String countryId;
    public String age;
    public String matches;
    /**
     * Held as text, like matches, wickets, catches, runout and stumping. Parse before comparing or
     * summing, since "10" sorts before "9" as a string.
     */
    public String runs;
    public String wickets;
    public String catches;
    public String runout;
    public String stumping;
    public String battingHand;
    public String bowlingStyle;
    /**
     * Kept alongside bowlingTypeId, and nothing here keeps the two in agreement; the same holds
     * for playingRole and playingRoleId.
     */
    public String bowlingTypeCode;
    public int bowlingTypeId;
    public String playerSkill;
    public String playingRole;
    public int playingRoleId;
    public String dob;
    public String associationTag;
    /**
     * An int flag whose values this class does not check.
     */
    public int isPlayerPro;

    public String getAge() {
        return age;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    public int getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getCatches() {
        return catches;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDob() {
        return dob;
    }

    public int getGender() {
        return gender;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getMatches() {
        return matches;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public String getPlayingRole() {
        return playingRole;
    }

    public int getPlayingRoleId() {
        return playingRoleId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRunout() {
        return runout;
    }

    public String getRuns() {
        return runs;
    }

    public String getStumping() {
        return stumping;
    }

    public String getWickets() {
        return wickets;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    public void setBowlingTypeId(int bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public void setPlayingRole(String playingRole) {
        this.playingRole = playingRole;
    }

    public void setPlayingRoleId(int playingRoleId) {
        this.playingRoleId = playingRoleId;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRunout(String runout) {
        this.runout = runout;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setStumping(String stumping) {
        this.stumping = stumping;
    }

    /**
     * The setters are not the only way to change state, because every field is public and can be
     * assigned directly.
     */
    public void setWickets(String wickets) {
        this.wickets = wickets;
    }
}
