/*
 * Wraps a single player id, as a string, for player-specific calls.
 */
package com.norvirex.norvirex.api.request;

public class PlayerIdRequest {
    public String playerId;

    public PlayerIdRequest(String playerId) {
        this.playerId = playerId;
    }
}
