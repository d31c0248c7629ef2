/*
 * Holds mobile, country code and pin strings for signing in with a pin.
 */
package com.norvirex.norvirex.api.request;

public class SigninPinRequest {

    public String mobile, countryCode, pin;

    public SigninPinRequest(String mobile, String countryCode, String pin) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.pin = pin;
    }
}
