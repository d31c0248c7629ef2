/*
 * Holds one bowler's figures (wickets, overs, runs, maidens, economy) as Gson fills them from JSON
 * keys. Unlike TopBatsman, it parcels every field with writeValue and readValue. Their type tag
 * carries nulls for both Integer and String fields, so no separate flag bytes are needed. The
 * writer and the Parcel constructor must list the ten fields in the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopBowler implements Parcelable{

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("player_name")
    @Expose
    public String playerName;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    @SerializedName("total_wickets")
    @Expose
    public Integer totalWickets;
    /**
     * overs and economy are Strings, so they are kept and parceled as text rather than numbers.
     */
    @SerializedName("overs")
    @Expose
    public String overs;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("total_match")
    @Expose
    public Integer totalMatch;
    @SerializedName("maidens")
    @Expose
    public Integer maidens;
    @SerializedName("economy")
    @Expose
    public String economy;

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public Integer getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(Integer totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(Integer totalMatch) {
        this.totalMatch = totalMatch;
    }

    public Integer getMaidens() {
        return maidens;
    }

    public void setMaidens(Integer maidens) {
        this.maidens = maidens;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these ten calls is the wire format. The Parcel constructor must read the
        // same fields in the same order, or values land in the wrong fields and the casts can
        // throw ClassCastException.
        dest.writeValue(this.teamId);
        dest.writeValue(this.playerId);
        dest.writeValue(this.playerName);
        dest.writeValue(this.profilePhoto);
        dest.writeValue(this.totalWickets);
        dest.writeValue(this.overs);
        dest.writeValue(this.runs);
        dest.writeValue(this.totalMatch);
        dest.writeValue(this.maidens);
        dest.writeValue(this.economy);
    }

    /**
     * No-arg constructor that leaves every field null.
     */
    public TopBowler() {
    }

    public TopBowler(Parcel in) {
        // readValue returns null wherever null was written, and every cast targets a boxed type,
        // so null fields come back as null instead of throwing on unboxing.
        this.teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.playerName = (String) in.readValue(String.class.getClassLoader());
        this.profilePhoto = (String) in.readValue(String.class.getClassLoader());
        this.totalWickets = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overs = (String) in.readValue(String.class.getClassLoader());
        this.runs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalMatch = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maidens = (Integer) in.readValue(Integer.class.getClassLoader());
        this.economy = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel rebuilds an instance through the
     * Parcel constructor, and newArray allocates typed arrays.
     */
    public static final Creator<TopBowler> CREATOR = new Creator<TopBowler>() {
        @Override
        public TopBowler createFromParcel(Parcel source) {
            return new TopBowler(source);
        }

        @Override
        public TopBowler[] newArray(int size) {
            return new TopBowler[size];
        }
    };
}
