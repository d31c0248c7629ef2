/*
 * Wraps a single team id, as a string.
 */
package com.norvirex.norvirex.api.request;

public class TeamIdRequest {
    public String teamId;

    public TeamIdRequest(String teamId) {
        this.teamId = teamId;
    }
}
