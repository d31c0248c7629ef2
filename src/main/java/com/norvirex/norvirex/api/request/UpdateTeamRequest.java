package com.norvirex.norvirex.api.request;

/**
 * A team's new city, and its new name when it was changed (null otherwise).
 */
public class UpdateTeamRequest {

    public int teamId;
    public String teamName, cityId;

    public UpdateTeamRequest(int teamId, String cityId) {
        this.teamId = teamId;
        this.cityId = cityId;
    }

    public UpdateTeamRequest(int teamId, String teamName, String cityId) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.cityId = cityId;
    }
}
