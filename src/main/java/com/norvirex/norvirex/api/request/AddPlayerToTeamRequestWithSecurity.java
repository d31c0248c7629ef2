/*
 * Adds a single player to a team along with pin, country code, mobile and otp values; the
 * constructor stores all six strings as given, with no checks on any of them.
 */
package com.norvirex.norvirex.api.request;

public class AddPlayerToTeamRequestWithSecurity {

    public String playerId;
    public String teamId;
    public String pin;
    public String countryCode;
    public String mobile;
    public String otp;

    public AddPlayerToTeamRequestWithSecurity(String playerId, String teamId, String pin, String countryCode, String mobile, String otp) {
        this.playerId = playerId;
        this.teamId = teamId;
        this.pin = pin;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.otp = otp;
    }
}
