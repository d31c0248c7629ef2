/*
 * Logs a contact made with a service listing: contact id, type, mobile and contact person name,
 * with type as the second constructor argument.
 */
package com.norvirex.norvirex.api.request;

public class ServicesContactLogRequest {

    public String contactId, mobile, contactPersonName;
    public String type;

    public ServicesContactLogRequest(String contactId, String type, String mobile, String contactPersonName) {
        this.contactId = contactId;
        this.type = type;
        this.mobile = mobile;
        this.contactPersonName = contactPersonName;
    }


}
