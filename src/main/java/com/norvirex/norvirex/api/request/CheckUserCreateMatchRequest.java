/*
 * Groups the two team ids and the tournament id, all ints, that a match-creation check is made
 * against.
 */
package com.norvirex.norvirex.api.request;

public class CheckUserCreateMatchRequest {
    public int teamAId, teamBId, tournamentId;

    public CheckUserCreateMatchRequest(int teamAId, int teamBId, int tournamentId) {
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.tournamentId = tournamentId;
    }
}
