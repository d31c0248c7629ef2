/*
 * Bundles what a ground registration carries, such as name, address, coordinates, contacts,
 * prices, type and place id, as public fields set by a constructor. The two constructors differ
 * only in groundId: the shorter one leaves it at 0 and the longer one sets it.
 */
package com.norvirex.norvirex.model;

public class GroundRegistrationRequest {


    public String groundName;
    public String address;
    /**
     * The coordinates and both prices are held as strings exactly as passed in; nothing here
     * checks or parses them.
     */
    public String latitude;
    public String longitude;
    public int cityId;
    public String contactPersonName;
    public String primaryContact;
    public String dayPrice;
    public String nightPrice;
    public String secondaryContact;
    public String description;
    public String groundType;
    public String placeId;
    /**
     * Stays 0 unless the second constructor is used.
     */
    public int groundId;

    public GroundRegistrationRequest(String groundName,String address,String latitude,String longitude,int cityId,String contactPersonName,String primaryContact,
                                     String dayPrice,String nightPrice,String secondaryContact,String description,String groundType, String placeId){
        this.groundName=groundName;
        this.address=address;
        this.latitude=latitude;
        this.longitude=longitude;
        this.cityId=cityId;
        this.contactPersonName=contactPersonName;
        this.primaryContact=primaryContact;
        this.dayPrice=dayPrice;
        this.nightPrice=nightPrice;
        this.secondaryContact=secondaryContact;
        this.description=description;
        this.groundType=groundType;
        this.placeId = placeId;

    }

    /**
     * Makes the same assignments as the first constructor plus groundId. A change to the field
     * list therefore has to be made in both constructors.
     */
    public GroundRegistrationRequest(String groundName,String address,String latitude,String longitude,int cityId,String contactPersonName,String primaryContact,
                                     String dayPrice,String nightPrice,String secondaryContact,String description,String groundType, String placeId,int groundId){
        this.groundName=groundName;
        this.address=address;
        this.latitude=latitude;
        this.longitude=longitude;
        this.cityId=cityId;
        this.contactPersonName=contactPersonName;
        this.primaryContact=primaryContact;
        this.dayPrice=dayPrice;
        this.nightPrice=nightPrice;
        this.secondaryContact=secondaryContact;
        this.description=description;
        this.groundType=groundType;
        this.placeId = placeId;
        this.groundId=groundId;
    }
}
