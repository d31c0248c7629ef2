/*
 * Pairs a match id, kept as a string, with an int tournament id for a token check.
 */
package com.norvirex.norvirex.api.request;

public class CheckUserTokenRequest {

    public String matchId;
    public int tournamentId;

    public CheckUserTokenRequest(String matchId, int tournamentId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
