/*
 * Carries an umpire's profile for registration, with city and service as int ids and match count,
 * prices and experience kept as strings.
 */
package com.norvirex.norvirex.api.request;

public class AddUmpireRequest {

    public String name, address = "", experience;
    public int cityId, serviceId, type;
    public String primaryContact, matchCount, perMatchPrice, perDayPrice;

    /**
     * Address is not a parameter and stays the empty string; type is passed in here, unlike the
     * coach request, which fixes it.
     */
    public AddUmpireRequest(String name, int cityId, int serviceId, String primaryContact, String matchCount, String perMatchPrice, String perDayPrice, String experience,int type) {
        this.name = name;
        this.cityId = cityId;
        this.type = type;
        this.serviceId = serviceId;
        this.primaryContact = primaryContact;
        this.matchCount = matchCount;
        this.perMatchPrice = perMatchPrice;
        this.perDayPrice = perDayPrice;
        this.experience = experience;
    }

}
