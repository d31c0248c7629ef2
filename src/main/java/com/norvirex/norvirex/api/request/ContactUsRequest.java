/*
 * Holds a contact message with the sender's name, mobile and country code plus a free-form type
 * string; the constructor takes countryCode last, after type.
 */
package com.norvirex.norvirex.api.request;

public class ContactUsRequest {

    public String name;
    public String mobile;
    public String message;
    public String type;
    public String countryCode;

    public ContactUsRequest(String name, String mobile, String message, String type, String countryCode) {
        this.name = name;
        this.mobile = mobile;
        this.message = message;
        this.type = type;
        this.countryCode = countryCode;
    }

}
