/*
 * Carries a new team's name with its city and tournament ids, all as strings; the constructor
 * takes name first.
 */
package com.norvirex.norvirex.api.request;

public class AddTeamRequest {
    public String cityId;
    public String name;
    public String tournamentId;

    public AddTeamRequest(String name, String cityId, String tournamentId) {
        this.name = name;
        this.cityId = cityId;
        this.tournamentId = tournamentId;
    }
}
