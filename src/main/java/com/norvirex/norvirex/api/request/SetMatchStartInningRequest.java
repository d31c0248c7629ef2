/*
 * Starts an inning of a match for the given team; the inning number and the isMatchEnd flag are
 * passed as strings, not as ints or booleans.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchStartInningRequest {

    public String matchId;
    public String teamId;
    public String inning;
    public String isMatchEnd;

    public SetMatchStartInningRequest(String matchId, String teamId,
                                      String inning, String isMatchEnd) {

        this.matchId = matchId;
        this.teamId = teamId;
        this.inning = inning;
        this.isMatchEnd = isMatchEnd;
    }
}
