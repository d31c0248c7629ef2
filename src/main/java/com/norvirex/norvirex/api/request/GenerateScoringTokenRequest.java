/*
 * Holds a match id and, optionally, a token.
 */
package com.norvirex.norvirex.api.request;

public class GenerateScoringTokenRequest {

    public String matchId;
    public String token;

    /**
     * Leaves token null, so only the match id has a value.
     */
    public GenerateScoringTokenRequest(String matchId) {
        this.matchId = matchId;
    }

    public GenerateScoringTokenRequest(String token, String matchId) {
        this.token = token;
        this.matchId = matchId;
    }

}
