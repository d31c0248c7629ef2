/*
 * Builds an association record from a JSON object and exposes it through plain getters and
 * setters. Each key is read with optString or optInt, so a missing key gives an empty string or 0
 * instead of throwing. Implementing Serializable lets instances travel through Java serialization.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AssociationModel implements Serializable {
    public String associationId;
    public String name;
    public String zone;
    public String logo;
    public String coverPic;
    /**
     * Kept as the int flag from the JSON; optInt yields 0 when the key is absent or not a number.
     */
    public int isUnderBCCI;
    /**
     * Holds the raw cities string from the JSON; nothing here splits it.
     */
    public String cities;

    /**
     * The JSON key "cover" fills coverPic, while each other key matches its field name in
     * snake_case; a null object throws NullPointerException on the first read.
     */
    public AssociationModel(JSONObject object) {
        setAssociationId(object.optString("association_id"));
        setName(object.optString("name"));
        setZone(object.optString("zone"));
        setLogo(object.optString("logo"));
        setCoverPic(object.optString("cover"));
        setIsUnderBCCI(object.optInt("is_under_BCCI"));
        setCities(object.optString("cities"));
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getIsUnderBCCI() {
        return isUnderBCCI;
    }

    public void setIsUnderBCCI(int isUnderBCCI) {
        this.isUnderBCCI = isUnderBCCI;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
