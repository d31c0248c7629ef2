/*
 * Pairs a match id with its new overs, both kept as strings.
 */
package com.norvirex.norvirex.api.request;

public class UpdateMatchOversRequest {
    public String matchId, overs;


    public UpdateMatchOversRequest(String matchId, String overs) {
        this.matchId = matchId;
        this.overs = overs;
    }
}
