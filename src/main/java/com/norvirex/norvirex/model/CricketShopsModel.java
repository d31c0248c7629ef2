package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cricket shop as listed by the shops screen and the owner's own list, filled by Gson.
 */
public class CricketShopsModel {

    @SerializedName("shop_id")
    @Expose
    public Integer shopId;
    @SerializedName("contact_person_name")
    @Expose
    public String contactPersonName;
    @SerializedName("primary_mobile")
    @Expose
    public String primaryMobile;
    @SerializedName("is_active")
    @Expose
    public int isActive;
    @SerializedName("is_publish")
    @Expose
    public int isPublish;

    public Integer getShopId() {
        return shopId;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }
}
