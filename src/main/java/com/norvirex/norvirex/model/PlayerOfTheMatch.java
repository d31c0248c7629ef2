/*
 * Holds one player's record for a match, decoded from JSON. It covers ids, player, team, ground
 * and tournament names, a date string, overs and out counts, a photo path, and two lists of
 * batting and bowling rows. Gson fills the fields using their @SerializedName keys, and absent
 * keys leave them null. For passing between Android components, writeToParcel writes the twelve
 * scalar fields with writeValue and then the two lists with writeList. The Parcel constructor
 * reads them back in that same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerOfTheMatch implements Parcelable
{

    /**
     * Both name and playerName are kept, each under its own JSON key. Nothing in this class links
     * them or fills one from the other.
     */
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("match_id")
    @Expose
    public Integer matchId;
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("player_name")
    @Expose
    public String playerName;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("opposite_team_name")
    @Expose
    public String oppositeTeamName;
    @SerializedName("ground_name")
    @Expose
    public String groundName;
    @SerializedName("tournament_name")
    @Expose
    public String tournamentName;
    /**
     * The date and time are kept as the raw JSON string. No parsing or time zone handling happens
     * in this class.
     */
    @SerializedName("match_date_time")
    @Expose
    public String matchDateTime;
    @SerializedName("total_overs")
    @Expose
    public Integer totalOvers;
    @SerializedName("is_out")
    @Expose
    public Integer isOut;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    /**
     * This defaults to null rather than an empty list. A response without the batting key, or an
     * instance made with the no-argument constructor, therefore returns null from getBatting, and
     * callers must check for it before iterating.
     */
    @SerializedName("batting")
    @Expose
    public List<TeamBatting> batting = null;
    /**
     * Same null default as batting. When the key is present, Gson builds a new list, and an empty
     * JSON array gives an empty list rather than null.
     */
    @SerializedName("bowling")
    @Expose
    public List<TeamBowling> bowling = null;
    /**
     * Android looks this field up by its exact name to recreate instances from a Parcel.
     */
    public final static Parcelable.Creator<PlayerOfTheMatch> CREATOR = new Creator<PlayerOfTheMatch>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PlayerOfTheMatch createFromParcel(Parcel in) {
            return new PlayerOfTheMatch(in);
        }

        // Returns an array whose slots are all null, for the framework to fill.
        public PlayerOfTheMatch[] newArray(int size) {
            return (new PlayerOfTheMatch[size]);
        }

    }
            ;

    /**
     * The warning is suppressed because readArrayList returns a raw ArrayList that is assigned to
     * typed lists. Element types are not checked here, so a wrong element type only shows up when
     * a caller reads an element.
     */
    @SuppressWarnings("unchecked")
    public PlayerOfTheMatch(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.matchId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.playerId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.playerName = ((String) in.readValue((String.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.oppositeTeamName = ((String) in.readValue((String.class.getClassLoader())));
        this.groundName = ((String) in.readValue((String.class.getClassLoader())));
        this.tournamentName = ((String) in.readValue((String.class.getClassLoader())));
        this.matchDateTime = ((String) in.readValue((String.class.getClassLoader())));
        this.totalOvers = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isOut = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.profilePhoto = ((String) in.readValue((String.class.getClassLoader())));
        // The lists start out null, so they are read as new lists rather than into the fields
        this.batting = in.readArrayList((com.norvirex.norvirex.model.TeamBatting.class.getClassLoader()));
        // Bowling must be read second because writeToParcel writes batting first. The class loader
        // passed in lets Parcel resolve the class of each element as it reads.
        this.bowling = in.readArrayList((com.norvirex.norvirex.model.TeamBowling.class.getClassLoader()));
    }

    /**
     * Used by Gson and by hand-built instances. Both lists stay null until they are set.
     */
    public PlayerOfTheMatch() {
    }

    /**
     *
     * @return
     *     The batting
     */
    public List<TeamBatting> getBatting() {
        // Returns the stored list itself, not a copy, so any change a caller makes to it shows up
        // in this object and in anything later written to a Parcel.
        return batting;
    }

    /**
     *
     * @param batting
     *     The batting
     */
    public void setBatting(List<TeamBatting> batting) {
        this.batting = batting;
    }

    /**
     *
     * @return
     *     The bowling
     */
    public List<TeamBowling> getBowling() {
        return bowling;
    }

    /**
     *
     * @param bowling
     *     The bowling
     */
    public void setBowling(List<TeamBowling> bowling) {
        this.bowling = bowling;
    }

    /**
     *
     * @return
     *     The groundName
     */
    public String getGroundName() {
        return groundName;
    }

    /**
     *
     * @param groundName
     *     The ground_name
     */
    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    /**
     *
     * @return
     *     The isOut
     */
    public Integer getIsOut() {
        return isOut;
    }

    /**
     *
     * @param isOut
     *     The is_out
     */
    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    /**
     *
     * @return
     *     The matchDateTime
     */
    public String getMatchDateTime() {
        return matchDateTime;
    }

    /**
     *
     * @param matchDateTime
     *     The match_date_time
     */
    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    /**
     *
     * @return
     *     The matchId
     */
    public Integer getMatchId() {
        return matchId;
    }

    /**
     *
     * @param matchId
     *     The match_id
     */
    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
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
     *     The oppositeTeamName
     */
    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    /**
     *
     * @param oppositeTeamName
     *     The opposite_team_name
     */
    public void setOppositeTeamName(String oppositeTeamName) {
        this.oppositeTeamName = oppositeTeamName;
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
     *     The playerName
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     *
     * @param playerName
     *     The player_name
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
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
     *
     * @return
     *     The teamName
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     *
     * @param teamName
     *     The team_name
     */
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     *
     * @return
     *     The totalOvers
     */
    public Integer getTotalOvers() {
        return totalOvers;
    }

    /**
     *
     * @param totalOvers
     *     The total_overs
     */
    public void setTotalOvers(Integer totalOvers) {
        this.totalOvers = totalOvers;
    }

    /**
     *
     * @return
     *     The tournamentName
     */
    public String getTournamentName() {
        return tournamentName;
    }

    /**
     *
     * @param tournamentName
     *     The tournament_name
     */
    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    /**
     * The scalars go first, then the two lists. writeList writes a length and then each element
     * through writeValue, so element types must be ones Parcel can write. A null list is written
     * as a length of -1, and readArrayList turns that back into null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(matchId);
        dest.writeValue(playerId);
        dest.writeValue(playerName);
        dest.writeValue(teamName);
        dest.writeValue(oppositeTeamName);
        dest.writeValue(groundName);
        dest.writeValue(tournamentName);
        dest.writeValue(matchDateTime);
        dest.writeValue(totalOvers);
        dest.writeValue(isOut);
        dest.writeValue(profilePhoto);
        dest.writeList(batting);
        dest.writeList(bowling);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

}
