/*
 * Holds a match's two TeamScore objects, innings number, winning team, summary text and match id.
 * Gson fills it from JSON keys such as team_a and match_id, and Android passes it between
 * components as a Parcelable. The getters and setters only read and write the public fields. The
 * Parcel constructor reads values back in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchScoreModel implements Parcelable
{

    @SerializedName("team_a")
    @Expose
    public TeamScore teamAScore;
    @SerializedName("team_b")
    @Expose
    public TeamScore teamBScore;
    @SerializedName("match_inning")
    @Expose
    public Integer matchInning;
    @SerializedName("winning_team")
    @Expose
    public String winningTeam;
    @SerializedName("match_summary")
    @Expose
    public String matchSummary;
    @SerializedName("match_id")
    @Expose
    public Integer matchId;

    /**
     * 
     * @return
     *     The teamA
     */
    public TeamScore getTeamA() {
        return teamAScore;
    }

    /**
     * 
     * @param teamA
     *     The team_a
     */
    public void setTeamA(TeamScore teamA) {
        this.teamAScore = teamA;
    }

    /**
     * 
     * @return
     *     The teamB
     */
    public TeamScore getTeamB() {
        return teamBScore;
    }

    /**
     * 
     * @param teamB
     *     The team_b
     */
    public void setTeamB(TeamScore teamB) {
        this.teamBScore = teamB;
    }

    /**
     * 
     * @return
     *     The matchInning
     */
    public Integer getMatchInning() {
        return matchInning;
    }

    /**
     * 
     * @param matchInning
     *     The match_inning
     */
    public void setMatchInning(Integer matchInning) {
        this.matchInning = matchInning;
    }

    /**
     * 
     * @return
     *     The winningTeam
     */
    public String getWinningTeam() {
        return winningTeam;
    }

    /**
     * 
     * @param winningTeam
     *     The winning_team
     */
    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    /**
     * 
     * @return
     *     The matchSummary
     */
    public String getMatchSummary() {
        return matchSummary;
    }

    /**
     * 
     * @param matchSummary
     *     The match_summary
     */
    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip. The
        // Parcel constructor must read in this same order: id, innings, winner, summary, team A,
        // team B.
        dest.writeValue(this.matchId);
        dest.writeValue(this.matchInning);
        dest.writeValue(this.winningTeam);
        dest.writeValue(this.matchSummary);
        dest.writeValue(this.teamAScore);
        dest.writeValue(this.teamBScore);
    }

    public MatchScoreModel() {
    }

    public MatchScoreModel(Parcel in) {
        // Each readValue mirrors the writeValue order above. The class loader lets the parcel find
        // TeamScore's class when rebuilding the team objects.
        this.matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.matchInning = (Integer) in.readValue(Integer.class.getClassLoader());
        this.winningTeam = (String) in.readValue(String.class.getClassLoader());
        this.matchSummary = (String) in.readValue(String.class.getClassLoader());
        this.teamAScore = (TeamScore) in.readValue(TeamScore.class.getClassLoader());
        this.teamBScore = (TeamScore) in.readValue(TeamScore.class.getClassLoader());
    }

    public static final Parcelable.Creator<MatchScoreModel> CREATOR = new Parcelable.Creator<MatchScoreModel>() {
        @Override
        public MatchScoreModel createFromParcel(Parcel source) {
            return new MatchScoreModel(source);
        }

        @Override
        public MatchScoreModel[] newArray(int size) {
            return new MatchScoreModel[size];
        }
    };
}
