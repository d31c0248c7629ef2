/*
 * Wraps the int id of the match whose playing squad is removed.
 */
package com.norvirex.norvirex.api.request;

public class RemovePlayingSquadRequest {
    public int matchId = 0;

    public RemovePlayingSquadRequest(int matchId) {
        this.matchId = matchId;
    }
}
