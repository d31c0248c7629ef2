package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A phone contact that is not on the app yet, as the server lists it for invites: name, country
 * code and mobile, and whether an invite was sent.
 */
public class ContactInviteModel {
    public String name;
    public String countryCode;
    public String mobile;
    public boolean isInvite;

    public ContactInviteModel(JSONObject obj) {
        name = obj.optString("name");
        countryCode = obj.optString("country_code");
        mobile = obj.optString("mobile");
        isInvite = obj.optInt("is_invite") == 1;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean invite) {
        isInvite = invite;
    }
}
