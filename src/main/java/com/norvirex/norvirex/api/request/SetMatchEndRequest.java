/*
 * Marks a match finished with its result text, the winning margin and the winning team id, all
 * kept as strings.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchEndRequest {

    public String matchId;
    public String matchResult;
    public String winBy;
    public String wonTeamId;

    public SetMatchEndRequest(String matchId, String matchResult,
                              String winBy, String wonTeamId) {
        this.matchId = matchId;
        this.matchResult = matchResult;
        this.winBy = winBy;
        this.wonTeamId = wonTeamId;
    }

}
