/*
 * Describes one recent match from a team's history. Gson fills it from the snake_case JSON keys,
 * and it can be moved through a Parcel. writeToParcel writes all eight fields with writeValue, and
 * the Parcel constructor reads them back with readValue in the same order, so the two methods must
 * change together.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamLastMatches implements Parcelable {

    /**
     * matchId is the only numeric field. wonTeamId, overs and the match date-time stay strings as
     * received.
     */
    @SerializedName("match_id")
    @Expose
    public Integer matchId;
    @SerializedName("match_result")
    @Expose
    public String matchResult;
    /**
     * winBy and matchResult are stored as received, and nothing here derives them from the other
     * fields.
     */
    @SerializedName("win_by")
    @Expose
    public String winBy;
    @SerializedName("match_date_time")
    @Expose
    public String matchDateTime;
    @SerializedName("overs")
    @Expose
    public String overs;
    @SerializedName("won_team_id")
    @Expose
    public String wonTeamId;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("opposite_team_name")
    @Expose
    public String oppositeTeamName;

    /**
     * Gson and callers use this constructor, and every field starts null.
     */
    public TeamLastMatches() {
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public String getOvers() {
        return overs;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getWinBy() {
        return winBy;
    }

    public String getWonTeamId() {
        return wonTeamId;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public void setOppositeTeamName(String oppositeTeamName) {
        this.oppositeTeamName = oppositeTeamName;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    public void setWonTeamId(String wonTeamId) {
        this.wonTeamId = wonTeamId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so null fields survive the round trip
        // and come back as null.
        dest.writeValue(matchId);
        dest.writeValue(matchResult);
        dest.writeValue(winBy);
        dest.writeValue(matchDateTime);
        dest.writeValue(overs);
        dest.writeValue(wonTeamId);
        dest.writeValue(teamName);
        dest.writeValue(oppositeTeamName);
    }

    /**
     * Android calls createFromParcel to rebuild an instance. The framework finds the creator only
     * if it is public, static and named CREATOR.
     */
    public final static Parcelable.Creator<TeamLastMatches> CREATOR = new Parcelable.Creator<TeamLastMatches>() {


        @SuppressWarnings({
                "unchecked"
        })
        public TeamLastMatches createFromParcel(Parcel in) {
            return new TeamLastMatches(in);
        }

        public TeamLastMatches[] newArray(int size) {
            return (new TeamLastMatches[size]);
        }

    }
            ;

    public TeamLastMatches(Parcel in) {
        // Each cast must match the type actually written at that position. matchId comes back as
        // an Integer or as null.
        this.matchId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.matchResult = ((String) in.readValue((String.class.getClassLoader())));
        this.winBy = ((String) in.readValue((String.class.getClassLoader())));
        this.matchDateTime = ((String) in.readValue((String.class.getClassLoader())));
        this.overs = ((String) in.readValue((String.class.getClassLoader())));
        this.wonTeamId = ((String) in.readValue((Integer.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.oppositeTeamName = ((String) in.readValue((String.class.getClassLoader())));
    }

}
