/*
 * Pairs two TeamSuggestedBattingOrder values, filled by Gson from the "team_a" and "team_b" keys.
 * Unlike the neighbouring graph models it does not implement Parcelable.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataSuggestedBatting {

    @SerializedName("team_a")
    @Expose
    public TeamSuggestedBattingOrder teamA;
    @SerializedName("team_b")
    @Expose
    public TeamSuggestedBattingOrder teamB;

    public TeamSuggestedBattingOrder getTeamA() {
        return teamA;
    }

    public void setTeamA(TeamSuggestedBattingOrder teamA) {
        this.teamA = teamA;
    }

    public TeamSuggestedBattingOrder getTeamB() {
        return teamB;
    }

    public void setTeamB(TeamSuggestedBattingOrder teamB) {
        this.teamB = teamB;
    }

}
