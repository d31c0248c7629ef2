/*
 * Holds a country code, mobile and name for checking whether a player exists; the constructor
 * takes countryCode before mobile.
 */
package com.norvirex.norvirex.api.request;

public class CheckPlayerExistRequest {
    public String countryCode;
    public String mobile;
    public String name;

    public CheckPlayerExistRequest(String countryCode, String mobile, String name) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.name = name;
    }
}
