/*
 * Carries the details of a shop being registered: name, address, coordinates as strings, city id,
 * country code, contacts, pin code, description and place id. It has no behaviour. Two
 * constructors fill the public fields, and only the second sets shopId.
 */
package com.norvirex.norvirex.model;

public class ShopRegistrationRequest {
    public String shopName;
    public String address;
    public String latitude;
    public String longitude;
    public int cityId;
    public String countryCode;
    public String primaryContact;
    public String landLineNo;
    public String pinCode;
    public String contactPersonName;
    public String secondaryContact;
    public String description;
    public String placeId;
    /**
     * Stays 0 when the first constructor is used, since only the second assigns it.
     */
    public int shopId;

    public ShopRegistrationRequest(String shopName, String address, String latitude, String longitude, int cityId, String countryCode, String primaryContact, String landLineNo, String pinCode, String contactPersonName, String secondaryContact, String description, String placeId) {
        this.shopName = shopName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.countryCode = countryCode;
        this.primaryContact = primaryContact;
        this.landLineNo = landLineNo;
        this.pinCode = pinCode;
        this.contactPersonName = contactPersonName;
        this.secondaryContact = secondaryContact;
        this.description = description;
        this.placeId = placeId;
    }

    /**
     * Same assignments as the first constructor, plus shopId.
     */
    public ShopRegistrationRequest(String shopName, String address, String latitude, String longitude, int cityId, String countryCode, String primaryContact, String landLineNo, String pinCode, String contactPersonName, String secondaryContact, String description, String placeId, int shopId) {
        this.shopName = shopName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.countryCode = countryCode;
        this.primaryContact = primaryContact;
        this.landLineNo = landLineNo;
        this.pinCode = pinCode;
        this.contactPersonName = contactPersonName;
        this.secondaryContact = secondaryContact;
        this.description = description;
        this.placeId = placeId;
        this.shopId = shopId;
    }
}
