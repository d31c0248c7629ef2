/*
 * Describes a player's most recent match: teams, time, batting and bowling figures, spell and
 * dismissal lists, result and toss. Gson fills it from JSON using the keys in @SerializedName, and
 * it travels between Android components as a Parcelable. Numbers are boxed, so a value absent from
 * the JSON stays null rather than 0. writeToParcel writes the 24 fields in a fixed order and the
 * Parcel constructor reads them back in exactly that order, so adding or moving a field means
 * changing both.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LastMatch implements Parcelable {

    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("match_id")
    @Expose
    public Integer matchId;
    @SerializedName("team_a_name")
    @Expose
    public String teamAName;
    @SerializedName("team_b_name")
    @Expose
    public String teamBName;
    @SerializedName("match_date_time")
    @Expose
    public String matchDateTime;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("balls")
    @Expose
    public Integer balls;
    /**
     * Overs, economy rate and maidens are kept as the text received, not as numbers.
     */
    @SerializedName("overs")
    @Expose
    public String overs;
    @SerializedName("wickets")
    @Expose
    public Integer wickets;
    @SerializedName("economy_rate")
    @Expose
    public String economyRate;
    @SerializedName("player_team_id")
    @Expose
    public Integer playerTeamId;
    @SerializedName("player_team_name")
    @Expose
    public String playerTeamName;
    @SerializedName("out_type")
    @Expose
    public String outType;
    /**
     * Defaults to 1. When Gson creates the object through the no-arg constructor, this value
     * remains if "is_out" is absent, and a parceled value replaces it.
     */
    @SerializedName("is_out")
    @Expose
    public Integer isOut = 1;
    @SerializedName("bowler_overs")
    @Expose
    public String bowlerOvers;
    @SerializedName("maidens")
    @Expose
    public String maidens;
    /**
     * Both lists start null after construction or after JSON without those keys. After a trip
     * through a Parcel they are non-null, because the Parcel constructor creates them before
     * filling.
     */
    @SerializedName("spell")
    @Expose
    public ArrayList<String> spell = null;
    @SerializedName("out_type_list")
    @Expose
    public ArrayList<String> outTypeList = null;
    @SerializedName("match_result")
    @Expose
    public String matchResult;
    @SerializedName("win_by")
    @Expose
    public String winBy;
    @SerializedName("winning_team_name")
    @Expose
    public String winningTeamName;
    @SerializedName("toss_won_team_name")
    @Expose
    public String tossWonTeamName;
    @SerializedName("toss_winning_type")
    @Expose
    public String tossWinningType;
    @SerializedName("match_inning")
    @Expose
    public String matchInning;

    /**
     * Lets Gson and callers create an empty object with field initializers applied, such as isOut
     * = 1.
     */
    public LastMatch() {
    }

    /**
     * Each readValue call consumes the next entry written by writeValue, so the order here must
     * mirror writeToParcel field by field. One mismatch shifts or mis-casts every field after it.
     */
    public LastMatch(Parcel in) {
        playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        teamAName = (String) in.readValue(String.class.getClassLoader());
        teamBName = (String) in.readValue(String.class.getClassLoader());
        matchDateTime = (String) in.readValue(String.class.getClassLoader());
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        balls = (Integer) in.readValue(Integer.class.getClassLoader());
        overs = (String) in.readValue(String.class.getClassLoader());
        wickets = (Integer) in.readValue(Integer.class.getClassLoader());
        economyRate = (String) in.readValue(String.class.getClassLoader());
        playerTeamId = (Integer) in.readValue(Integer.class.getClassLoader());
        playerTeamName = (String) in.readValue(String.class.getClassLoader());
        outType = (String) in.readValue(String.class.getClassLoader());
        // Overwrites the default of 1 with the parceled value, which may be null if null was
        // written.
        isOut = (Integer) in.readValue(Integer.class.getClassLoader());
        bowlerOvers = (String) in.readValue(String.class.getClassLoader());
        maidens = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        spell = new ArrayList<>();
        in.readList(spell, String.class.getClassLoader());
        outTypeList = new ArrayList<>();
        in.readList(outTypeList, String.class.getClassLoader());
        // The six result and toss fields come after the two lists, matching their position in
        // writeToParcel.
        matchResult = (String) in.readValue(String.class.getClassLoader());
        winBy = (String) in.readValue(String.class.getClassLoader());
        winningTeamName = (String) in.readValue(String.class.getClassLoader());
        tossWonTeamName = (String) in.readValue(String.class.getClassLoader());
        tossWinningType = (String) in.readValue(String.class.getClassLoader());
        matchInning = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR; it delegates to the Parcel constructor.
     */
    public static final Creator<LastMatch> CREATOR = new Creator<LastMatch>() {
        @Override
        public LastMatch createFromParcel(Parcel in) {
            return new LastMatch(in);
        }

        @Override
        public LastMatch[] newArray(int size) {
            return new LastMatch[size];
        }
    };

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    /**
     * May return null when the JSON lacked the key; assigning the result to an int unboxes it and
     * throws NullPointerException.
     */
    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getBalls() {
        return balls;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public Integer getWickets() {
        return wickets;
    }

    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    public String getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(String economyRate) {
        this.economyRate = economyRate;
    }

    public Integer getPlayerTeamId() {
        return playerTeamId;
    }

    public void setPlayerTeamId(Integer playerTeamId) {
        this.playerTeamId = playerTeamId;
    }

    public String getPlayerTeamName() {
        return playerTeamName;
    }

    public void setPlayerTeamName(String playerTeamName) {
        this.playerTeamName = playerTeamName;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    /**
     * 1 unless the JSON or a Parcel supplied another value, which may be null.
     */
    public Integer getIsOut() {
        return isOut;
    }

    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    public String getBowlerOvers() {
        return bowlerOvers;
    }

    public void setBowlerOvers(String bowlerOvers) {
        this.bowlerOvers = bowlerOvers;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object; it may be null
     * before parceling.
     */
    public ArrayList<String> getSpell() {
        return spell;
    }

    /**
     * Stores the reference as given. Even a null list comes back non-null from the Parcel
     * constructor, which always creates the list before reading.
     */
    public void setSpell(ArrayList<String> spell) {
        this.spell = spell;
    }

    /**
     * Same rules as getSpell: the live list, possibly null.
     */
    public ArrayList<String> getOutTypeList() {
        return outTypeList;
    }

    public void setOutTypeList(ArrayList<String> outTypeList) {
        this.outTypeList = outTypeList;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinBy() {
        return winBy;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    public String getWinningTeamName() {
        return winningTeamName;
    }

    public void setWinningTeamName(String winningTeamName) {
        this.winningTeamName = winningTeamName;
    }

    public String getTossWonTeamName() {
        return tossWonTeamName;
    }

    public void setTossWonTeamName(String tossWonTeamName) {
        this.tossWonTeamName = tossWonTeamName;
    }

    public String getTossWinningType() {
        return tossWinningType;
    }

    public void setTossWinningType(String tossWinningType) {
        this.tossWinningType = tossWinningType;
    }

    public String getMatchInning() {
        return matchInning;
    }

    public void setMatchInning(String matchInning) {
        this.matchInning = matchInning;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playerId);
        dest.writeValue(matchId);
        dest.writeValue(teamAName);
        dest.writeValue(teamBName);
        dest.writeValue(matchDateTime);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(overs);
        dest.writeValue(wickets);
        dest.writeValue(economyRate);
        dest.writeValue(playerTeamId);
        dest.writeValue(playerTeamName);
        dest.writeValue(outType);
        dest.writeValue(isOut);
        dest.writeValue(bowlerOvers);
        dest.writeValue(maidens);
        // The two lists sit between maidens and matchResult; the constructor reads them at the
        // same point with readList.
        dest.writeList(spell);
        dest.writeList(outTypeList);
        dest.writeValue(matchResult);
        dest.writeValue(winBy);
        dest.writeValue(winningTeamName);
        dest.writeValue(tossWonTeamName);
        dest.writeValue(tossWinningType);
        dest.writeValue(matchInning);
    }
}
