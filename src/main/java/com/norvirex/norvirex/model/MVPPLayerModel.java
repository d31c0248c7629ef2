/*
 * Gson builds each MVP row through the implicit no-arg constructor and sets the public fields by
 * their JSON keys. Getters are the class's only methods, though the public fields stay writable.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player of a match's most-valuable-player list, with his batting, bowling and fielding points, filled by Gson.
 */
public class MVPPLayerModel {

    /**
     * Integer, not int, so a row without player_id holds null and getPlayerId can return null.
     */
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("match_id")
    @Expose
    public String matchId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    /**
     * A plain int, so a missing is_player_pro leaves 0.
     */
    @SerializedName("is_player_pro")
    @Expose
    public int isPlayerPro;
    @SerializedName("association_tag")
    @Expose
    public String associationTag;
    /**
     * Batting, bowling, fielding and total points are kept as the server's text, so they must be
     * parsed before they are summed or compared.
     */
    @SerializedName("batting")
    @Expose
    public String batting;
    @SerializedName("bowling")
    @Expose
    public String bowling;
    @SerializedName("fielding")
    @Expose
    public String fielding;
    @SerializedName("total")
    @Expose
    public String total;

    public Integer getPlayerId() {
        return playerId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public String getBatting() {
        return batting;
    }

    public String getBowling() {
        return bowling;
    }

    public String getFielding() {
        return fielding;
    }

    public String getTotal() {
        return total;
    }
}
