/*
 * Holds a new user's country code, country id, mobile, name and city id, all as strings, in that
 * constructor order.
 */
package com.norvirex.norvirex.api.request;

public class CreateUserRequest {

    public String mobile, countryCode, countryId, name, cityId;

    public CreateUserRequest(String countryCode, String countryId, String mobile, String name, String cityId) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.name = name;
        this.cityId = cityId;
    }


}
