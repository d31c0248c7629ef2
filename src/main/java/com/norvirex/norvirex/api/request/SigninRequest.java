/*
 * Holds a mobile and country code, with the country id as an int, for signing in.
 */
package com.norvirex.norvirex.api.request;

public class SigninRequest {

    public String mobile;
    public String countryCode;
    public int countryId;

    public SigninRequest(String mobile, String countryCode, int countryId) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.countryId = countryId;
    }

}
