/*
 * Carries one player's profile as decoded from JSON and lets it be passed between Android
 * components in a Parcel. Gson fills the public fields using the key named in each
 * @SerializedName, and any field whose key is absent stays null. The Parcel constructor and
 * writeToParcel then move the same twelve values in one fixed order. Every field is a boxed or
 * reference type, so nulls survive the round trip unchanged.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerInsights implements Parcelable
{

    /**
     * This is the only non-String field. Every other value, age and dob included, is handed out
     * exactly as received, so any numeric or date use must parse it first.
     */
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("city_id")
    @Expose
    public String cityId;
    @SerializedName("city_name")
    @Expose
    public String cityName;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    @SerializedName("dob")
    @Expose
    public String dob;
    @SerializedName("player_skill")
    @Expose
    public String playerSkill;
    @SerializedName("batting_hand")
    @Expose
    public String battingHand;
    @SerializedName("playing_role")
    @Expose
    public String playingRole;
    @SerializedName("bowling_type_code")
    @Expose
    public String bowlingTypeCode;
    @SerializedName("bowling_style")
    @Expose
    public String bowlingStyle;
    /**
     * The age is stored apart from dob, and nothing here derives one from the other, so the two
     * can disagree if the source sends values that do not match.
     */
    @SerializedName("age")
    @Expose
    public String age;
    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds instances from a
     * Parcel, so it must stay public, static and named this way.
     */
    public final static Parcelable.Creator<PlayerInsights> CREATOR = new Creator<PlayerInsights>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PlayerInsights createFromParcel(Parcel in) {
            // All reading is left to the Parcel constructor, so the field order is defined in one
            // place only.
            return new PlayerInsights(in);
        }

        // The framework calls this when it needs an array of this type; every slot starts as null
        // and is filled in afterwards.
        public PlayerInsights[] newArray(int size) {
            return (new PlayerInsights[size]);
        }

    }
            ;

    /**
     * Reads the twelve values in exactly the order writeToParcel writes them. Parcel stores no
     * field names, so a swapped or missing line shifts every later value. Strings then land
     * silently in the wrong fields, and a String meeting the Integer cast throws
     * ClassCastException.
     */
    public PlayerInsights(Parcel in) {
        this.playerId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.cityId = ((String) in.readValue((String.class.getClassLoader())));
        this.cityName = ((String) in.readValue((String.class.getClassLoader())));
        this.profilePhoto = ((String) in.readValue((String.class.getClassLoader())));
        this.dob = ((String) in.readValue((String.class.getClassLoader())));
        this.playerSkill = ((String) in.readValue((String.class.getClassLoader())));
        this.battingHand = ((String) in.readValue((String.class.getClassLoader())));
        this.playingRole = ((String) in.readValue((String.class.getClassLoader())));
        this.bowlingTypeCode = ((String) in.readValue((String.class.getClassLoader())));
        this.bowlingStyle = ((String) in.readValue((String.class.getClassLoader())));
        this.age = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Used by Gson, which calls a no-argument constructor when one exists, and by code that builds
     * an instance by hand. All fields stay null until they are set.
     */
    public PlayerInsights() {
    }

    /**
     *
     * @return
     *     The age
     */
    public String getAge() {
        return age;
    }

    /**
     *
     * @param age
     *     The age
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     *
     * @return
     *     The battingHand
     */
    public String getBattingHand() {
        return battingHand;
    }

    /**
     *
     * @param battingHand
     *     The batting_hand
     */
    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    /**
     *
     * @return
     *     The bowlingStyle
     */
    public String getBowlingStyle() {
        return bowlingStyle;
    }

    /**
     *
     * @param bowlingStyle
     *     The bowling_style
     */
    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    /**
     *
     * @return
     *     The bowlingTypeCode
     */
    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    /**
     *
     * @param bowlingTypeCode
     *     The bowling_type_code
     */
    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    /**
     *
     * @return
     *     The cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     *
     * @param cityId
     *     The city_id
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     *
     * @return
     *     The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     *
     * @param cityName
     *     The city_name
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     *
     * @return
     *     The dob
     */
    public String getDob() {
        return dob;
    }

    /**
     *
     * @param dob
     *     The dob
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The playerId
     */
    public Integer getPlayerId() {
        return playerId;
    }

    /**
     *
     * @param playerId
     *     The player_id
     */
    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    /**
     *
     * @return
     *     The playerSkill
     */
    public String getPlayerSkill() {
        return playerSkill;
    }

    /**
     *
     * @param playerSkill
     *     The player_skill
     */
    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    /**
     *
     * @return
     *     The playingRole
     */
    public String getPlayingRole() {
        return playingRole;
    }

    /**
     *
     * @param playingRole
     *     The playing_role
     */
    public void setPlayingRole(String playingRole) {
        this.playingRole = playingRole;
    }

    /**
     *
     * @return
     *     The profilePhoto
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     *
     * @param profilePhoto
     *     The profile_photo
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /**
     * Each value is written with a type tag, and a null is written as a null tag, so the
     * constructor gets nulls back as nulls. Any field added here must be added to the constructor
     * at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playerId);
        dest.writeValue(name);
        dest.writeValue(cityId);
        dest.writeValue(cityName);
        dest.writeValue(profilePhoto);
        dest.writeValue(dob);
        dest.writeValue(playerSkill);
        dest.writeValue(battingHand);
        dest.writeValue(playingRole);
        dest.writeValue(bowlingTypeCode);
        dest.writeValue(bowlingStyle);
        dest.writeValue(age);
    }

    /**
     * Nothing written here is a file descriptor, so 0 is the right content description.
     */
    public int describeContents() {
        return 0;
    }

}
