package com.norvirex.norvirex.api.request;

/**
 * The toss of a match: the team that won it and its decision ("bat" or "field").
 */
public class UpdateTossDetailsRequest {

    public int matchId, tossWonTeamId;
    public String decision;

    public UpdateTossDetailsRequest(int matchId, int tossWonTeamId, String decision) {
        this.matchId = matchId;
        this.tossWonTeamId = tossWonTeamId;
        this.decision = decision;
    }

    @Override
    public String toString() {
        return "UpdateTossDetailsRequest{matchId=" + matchId + ", tossWonTeamId=" + tossWonTeamId + ", decision=" + decision + "}";
    }
}
