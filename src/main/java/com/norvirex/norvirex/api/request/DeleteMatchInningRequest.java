/*
 * Identifies one inning of one match, by two int values, for deletion.
 */
package com.norvirex.norvirex.api.request;

public class DeleteMatchInningRequest {
    public int matchId, inning;

    public DeleteMatchInningRequest(int matchId, int inning) {
        this.matchId = matchId;
        this.inning = inning;
    }
}
