/*
 * Sets a ground's coordinates as strings; the constructor takes latitude and longitude before
 * groundId.
 */
package com.norvirex.norvirex.api.request;

public class SetGroundLatLongRequest {
    public String groundId, latitude, longitude;

    public SetGroundLatLongRequest(String latitude, String longitude, String groundId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.groundId = groundId;
    }
}
