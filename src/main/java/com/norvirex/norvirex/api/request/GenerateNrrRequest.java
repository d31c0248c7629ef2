/*
 * Bundles seven int inputs for an Nrr calculation: tournament, team, position, next opponent,
 * type, target and over; the constructor stores them in field order without checks.
 */
package com.norvirex.norvirex.api.request;

public class GenerateNrrRequest {
    public int tournamentId, teamId, position, nextMatchAgainst, type, target, over;

    public GenerateNrrRequest(int tournamentId, int teamId, int position, int nextMatchAgainst, int type, int target, int over) {
        this.tournamentId = tournamentId;
        this.teamId = teamId;
        this.position = position;
        this.nextMatchAgainst = nextMatchAgainst;
        this.type = type;
        this.target = target;
        this.over = over;
    }
}
