/*
 * Names a match's playing squad for one team: the player ids go in a Gson JsonArray, while
 * captain, wicketkeeper and substitute are separate int ids.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

public class AddPlayingSquadRequest {
    public int matchId, teamId, captainId, wicketkeeperId, substituteId;
    public JsonArray playerIds;

    /**
     * The argument order differs from the field order: playerIds comes second, before teamId.
     */
    public AddPlayingSquadRequest(int matchId, JsonArray playerIds, int teamId, int captainId, int wicketkeeperId, int substituteId) {
        this.matchId = matchId;
        this.playerIds = playerIds;
        this.teamId = teamId;
        this.captainId = captainId;
        this.wicketkeeperId = wicketkeeperId;
        this.substituteId = substituteId;
    }
}
