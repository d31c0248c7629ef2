/*
 * Updates a ground's coordinates as strings; unlike SetGroundLatLongRequest, the constructor takes
 * groundId first and longitude before latitude.
 */
package com.norvirex.norvirex.api.request;

public class UpdateGroundLocationRequest {
    public String groundId, longitude, latitude;

    public UpdateGroundLocationRequest(String groundId, String longitude, String latitude) {
        this.groundId = groundId;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
