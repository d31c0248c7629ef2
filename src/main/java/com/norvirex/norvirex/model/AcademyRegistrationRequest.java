/*
 * Plain request holder whose public fields carry an academy's registration details: names, contact
 * data, text, coordinates and a place id. Every value is kept as a string except the two integer
 * ids, and nothing is parsed or checked here; the two constructors differ only in whether centerId
 * is given.
 */
package com.norvirex.norvirex.model;

public class AcademyRegistrationRequest {
    public String centerName;
    public String price;
    public String academyPrice;
    public String address;
    public String contactNo;
    public String contactPersonName;
    public String description;
    public String facilities;
    public String latitude;
    public String longitude;
    public String placeId;
    public String googleRatting;
    public int cityId;
    /**
     * Left at the int default 0 whenever the thirteen-argument constructor is used.
     */
    public int centerId;

    /**
     * Copies every field except centerId, so a request built here has centerId 0.
     */
    public AcademyRegistrationRequest(String centerName, String price, String academyPrice, String address, String contactNo, String contactPersonName, String description, String facilities, String latitude, String longitude, String placeId, String googleRatting, int cityId) {
        this.centerName = centerName;
        this.price = price;
        this.academyPrice = academyPrice;
        this.address = address;
        this.contactNo = contactNo;
        this.contactPersonName = contactPersonName;
        this.description = description;
        this.facilities = facilities;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
        this.googleRatting = googleRatting;
        this.cityId = cityId;
    }

    /**
     * Same assignments as the constructor above, plus centerId.
     */
    public AcademyRegistrationRequest(String centerName, String price, String academyPrice, String address, String contactNo, String contactPersonName, String description, String facilities, String latitude, String longitude, String placeId, String googleRatting, int cityId, int centerId) {
        this.centerName = centerName;
        this.price = price;
        this.academyPrice = academyPrice;
        this.address = address;
        this.contactNo = contactNo;
        this.contactPersonName = contactPersonName;
        this.description = description;
        this.facilities = facilities;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
        this.googleRatting = googleRatting;
        this.cityId = cityId;
        this.centerId = centerId;
    }
}
