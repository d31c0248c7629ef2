package com.norvirex.norvirex.api.request;

/**
 * The OTP the user typed for a mobile number, as sent to the verify endpoints.
 */
public class VerifyOtpRequest {

    public String countryCode, mobile, otp;

    public VerifyOtpRequest(String countryCode, String mobile, String otp) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.otp = otp;
    }
}
