/*
 * Pairs a Gson JsonArray of player ids with one team id, for adding several players to a team in
 * one request.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

public class AddPlayerToTeamRequest {

    public JsonArray playerIds;
    public String teamId;

    public AddPlayerToTeamRequest(JsonArray playerIds, String teamId) {
        this.playerIds = playerIds;
        this.teamId = teamId;
    }
}
