/*
 * Holds the mobile and country code to which an otp is sent again.
 */
package com.norvirex.norvirex.api.request;

public class ResendOtpRequest {

    public String mobile, countryCode;

    public ResendOtpRequest(String mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }
}
