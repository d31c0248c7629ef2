package com.norvirex.norvirex.api.request;

/**
 * A player's new name, and the mobile number with its country when one was entered (null
 * otherwise).
 */
public class UpdatePlayerRequest {

    public String countryCode, countryId, mobile, name, playerId;

    public UpdatePlayerRequest(String name, String playerId) {
        this.name = name;
        this.playerId = playerId;
    }

    public UpdatePlayerRequest(String countryCode, String countryId, String mobile, String name, String playerId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.playerId = playerId;
    }
}
