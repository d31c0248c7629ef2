/*
 * Holds a new player's mobile, country code, country id, name and the team to join, all as
 * strings; countryCode is the first constructor argument.
 */
package com.norvirex.norvirex.api.request;

public class CreatePlayerRequest {
    public String mobile, countryCode, countryId, name, teamId;

    public CreatePlayerRequest(String countryCode, String countryId, String mobile, String name, String teamId) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.name = name;
        this.teamId = teamId;
    }
}
