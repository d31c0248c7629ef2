/*
 * Carries the details for adding a coach to an academy, with city, service and center given as
 * numeric ids.
 */
package com.norvirex.norvirex.api.request;

public class AddCoachToAcademyRequest {

    public String name, address = "", description;
    public int cityId, serviceId, centerId,type;
    public String primaryContact;

    public AddCoachToAcademyRequest(String name, int cityId, int centerId, int serviceId, String primaryContact,String description) {
        this.name = name;
        this.cityId = cityId;
        // Type is fixed here rather than passed in, so every instance sends 4; address is never
        // set and keeps its empty default.
        this.type = 4;
        this.serviceId = serviceId;
        this.centerId = centerId;
        this.primaryContact = primaryContact;
        this.description = description;
    }
}
