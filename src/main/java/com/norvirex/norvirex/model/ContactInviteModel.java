package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A contact of the user who can be invited to the app, read from the uploaded-contacts answer.
 */
public class ContactInviteModel {

    public String name;
    public String countryCode;
    public String mobile;
    public boolean isInvite;

    public ContactInviteModel(JSONObject object) {
        name = object.optString("name");
        countryCode = object.optString("country_code");
        mobile = object.optString("mobile");
        isInvite = object.optInt("is_invite") == 1;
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
