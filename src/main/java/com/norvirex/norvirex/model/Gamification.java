/*
 * Describes one gamification entry for a player and a match: its id, name, description, status
 * text, icon and counts. Gson fills the annotated fields, the JSON constructor fills a subset from
 * an org.json object, and writeToParcel with the Parcel constructor carries all sixteen values
 * between components. The text read from the "status" key is stored in stats, and isLocked tests
 * that value. The three ids each have an int setter and an Integer setter, and the static type of
 * the argument picks which one runs.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Gamification implements Parcelable {

    @SerializedName("gamification_id")
    @Expose
    public Integer gamificationId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Not mapped by Gson; only the JSON constructor, reading the "status" key, or a Parcel sets
     * it.
     */
    public String stats;
    @SerializedName("icon")
    @Expose
    public String icon;
    public int totalValue;
    public int matchId;
    public String matchType, playerName, playerPhoto;
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("player_gamification_id")
    @Expose
    public Integer playerGamificationId;
    /**
     * Stays 0 until the JSON constructor or a Parcel sets it.
     */
    public int isPlayerPro = 0;
    @SerializedName("is_all_matches_flag")
    @Expose
    public Integer isAllMatches = 0;
    @SerializedName("player_a_count")
    @Expose
    public String playerACount;
    @SerializedName("player_b_count")
    @Expose
    public String playerBCount;

    /**
     * The order must match writeToParcel exactly, including isAllMatches coming last after the two
     * count strings. Integer fields come back through readInt, so after a round trip they are
     * never null.
     */
    public Gamification(Parcel in) {
        gamificationId = in.readInt();
        name = in.readString();
        description = in.readString();
        stats = in.readString();
        icon = in.readString();
        totalValue = in.readInt();
        matchId = in.readInt();
        matchType = in.readString();
        playerName = in.readString();
        playerPhoto = in.readString();
        playerId = in.readInt();
        playerGamificationId = in.readInt();
        isPlayerPro = in.readInt();
        playerACount = in.readString();
        playerBCount = in.readString();
        isAllMatches = in.readInt();
    }

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public int getGamificationId() {
        return gamificationId;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIsAllMatches() {
        return isAllMatches;
    }

    public void setIsAllMatches(Integer isAllMatches) {
        this.isAllMatches = isAllMatches;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getName() {
        return name;
    }

    public String getPlayerACount() {
        return playerACount;
    }

    public String getPlayerBCount() {
        return playerBCount;
    }

    public int getPlayerGamificationId() {
        return playerGamificationId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public String getStats() {
        return stats;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public boolean isLocked(){
        // The match ignores case, so "Locked" also counts. stats is non-null after the JSON
        // constructor, because optString gives an empty string for a missing key.
        return getStats().equalsIgnoreCase("LOCKED");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGamificationId(int gamificationId) {
        this.gamificationId = gamificationId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerACount(String playerACount) {
        this.playerACount = playerACount;
    }

    public void setPlayerBCount(String playerBCount) {
        this.playerBCount = playerBCount;
    }

    public void setPlayerGamificationId(int playerGamificationId) {
        this.playerGamificationId = playerGamificationId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerPhoto(String playerPhoto) {
        this.playerPhoto = playerPhoto;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * optInt and optString give 0 and an empty string for missing keys. playerACount, playerBCount
     * and isAllMatches are not read here, so the two counts stay null and isAllMatches keeps 0.
     * The photo comes from "profile_photo". Each id arrives as an int from optInt, so the int
     * overloads of the setters run.
     */
    public Gamification(JSONObject jsonObject) {
        setGamificationId(jsonObject.optInt("gamification_id"));
        setName(jsonObject.optString("name"));
        setDescription(jsonObject.optString("description"));
        setStats(jsonObject.optString("status"));
        setIcon(jsonObject.optString("icon"));
        setTotalValue(jsonObject.optInt("total_value"));
        setMatchId(jsonObject.optInt("match_id"));
        setMatchType(jsonObject.optString("match_type"));
        setPlayerName(jsonObject.optString("player_name"));
        setPlayerPhoto(jsonObject.optString("profile_photo"));
        setPlayerId(jsonObject.optInt("player_id"));
        setPlayerGamificationId(jsonObject.optInt("player_gamification_id"));
        setIsPlayerPro(jsonObject.optInt("is_player_pro"));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gamificationId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(stats);
        dest.writeString(icon);
        dest.writeInt(totalValue);
        dest.writeInt(matchId);
        dest.writeString(matchType);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeInt(playerId);
        dest.writeInt(playerGamificationId);
        dest.writeInt(isPlayerPro);
        dest.writeString(playerACount);
        dest.writeString(playerBCount);
        dest.writeInt(isAllMatches);
    }

    /**
     * This boxed overload runs when the caller passes an Integer, so it can store a null id, which
     * the int version cannot.
     */
    public void setGamificationId(Integer gamificationId) {
        this.gamificationId = gamificationId;
    }

    public void setPlayerGamificationId(Integer playerGamificationId) {
        this.playerGamificationId = playerGamificationId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }
}
