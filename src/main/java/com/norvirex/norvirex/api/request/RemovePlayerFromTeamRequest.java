/*
 * Names the team and the player, both as string ids, for removing that player from the team.
 */
package com.norvirex.norvirex.api.request;

public class RemovePlayerFromTeamRequest {

    public String teamId;
    public String playerId;

    public RemovePlayerFromTeamRequest(String teamId, String playerId) {
        this.teamId = teamId;
        this.playerId = playerId;
    }
}
