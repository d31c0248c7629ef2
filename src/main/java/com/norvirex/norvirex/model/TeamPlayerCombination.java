/*
 * Holds one player's entry in a team as read by Gson from JSON keys such as player_id and
 * is_captain, and lets it pass between Android components as a Parcelable. Every field is a boxed
 * type, so a key missing from the JSON leaves the field null instead of 0 or false. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, and CREATOR
 * sends unmarshalling through that constructor. The getters and setters only wrap the public
 * fields.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamPlayerCombination implements Parcelable {

    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    @SerializedName("player_skill")
    @Expose
    public String playerSkill;
    /**
     * The flags are Integer rather than int, so "not sent" (null) stays distinct from 0, and
     * writeValue/readValue carry that null through a parcel.
     */
    @SerializedName("is_verified")
    @Expose
    public Integer isVerified;
    @SerializedName("is_profile_secure")
    @Expose
    public Integer isProfileSecure;
    @SerializedName("is_captain")
    @Expose
    public Integer isCaptain;
    @SerializedName("is_admin")
    @Expose
    public Integer isAdmin;
    /**
     * Android looks up this static field by name when it rebuilds the object from a parcel, so it
     * must stay public, static and named CREATOR.
     */
    public final static Parcelable.Creator<TeamPlayerCombination> CREATOR = new Creator<TeamPlayerCombination>() {


        @SuppressWarnings({
                "unchecked"
        })
        public TeamPlayerCombination createFromParcel(Parcel in) {
            return new TeamPlayerCombination(in);
        }

        public TeamPlayerCombination[] newArray(int size) {
            return (new TeamPlayerCombination[size]);
        }

    };

    /**
     * Each readValue consumes the next type-tagged entry, so the sequence here must match
     * writeToParcel field for field. If a field is added or moved on only one side, every later
     * value shifts, and the casts then get the wrong type.
     */
    public TeamPlayerCombination(Parcel in) {
        this.playerId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.countryCode = ((String) in.readValue((String.class.getClassLoader())));
        this.mobile = ((String) in.readValue((String.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.profilePhoto = ((String) in.readValue((String.class.getClassLoader())));
        this.playerSkill = ((String) in.readValue((String.class.getClassLoader())));
        this.isVerified = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isProfileSecure = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isCaptain = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isAdmin = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Produces an instance with every field null, to be filled by a deserializer or the setters.
     */
    public TeamPlayerCombination() {
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public Integer getIsProfileSecure() {
        return isProfileSecure;
    }

    public void setIsProfileSecure(Integer isProfileSecure) {
        this.isProfileSecure = isProfileSecure;
    }

    public Integer getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(Integer isCaptain) {
        this.isCaptain = isCaptain;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true here because only numbers
        // and strings are written.
        return 0;
    }

    /**
     * writeValue writes a type tag before each value, so a null Integer or String is written as
     * null and read back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playerId);
        dest.writeValue(countryCode);
        dest.writeValue(mobile);
        dest.writeValue(name);
        dest.writeValue(teamName);
        dest.writeValue(profilePhoto);
        dest.writeValue(playerSkill);
        dest.writeValue(isVerified);
        dest.writeValue(isProfileSecure);
        dest.writeValue(isCaptain);
        dest.writeValue(isAdmin);
    }
}
