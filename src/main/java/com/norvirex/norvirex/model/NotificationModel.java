/*
 * Holds one notification parsed from a server JSON object and lets it travel in a Parcel. The JSON
 * constructor accepts either camelCase or snake_case names for the id and the date. It accepts
 * either "keydata" or "key_data" for the nested object. The Parcel constructor and writeToParcel
 * exchange the same twelve values in one fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationModel implements Parcelable {

    public int notificationId;
    public String notificationMsg;
    public String status;
    public String linkText;
    public String type;
    public String subType;
    /**
     * A String taken from the nested key data, separate from the int notificationId.
     */
    public String id;
    public String dateTime;
    public String ago;
    public String photo;
    public String time;

    public int mappingId;

    public String getAgo() {
        return ago;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getId() {
        return id;
    }

    public String getLinkText() {
        return linkText;
    }

    public int getMappingId() {
        return mappingId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }

    public String getSubType() {
        return subType;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the camelCase key first and lets the snake_case key override it when present. With
     * notificationId 5 and notification_id 7, the field ends as 7. If only the camelCase key
     * exists, has() is false and its value stays.
     */
    public NotificationModel(JSONObject json) {
        notificationId = json.optInt("notificationId");
        if(json.has("notification_id"))
            notificationId = json.optInt("notification_id");

        notificationMsg = json.optString("notification");
        status = json.optString("status");
        dateTime = json.optString("notificationDate");
        if(json.has("notification_date"))
            dateTime = json.optString("notification_date");

        ago = json.optString("ago");
        photo = json.optString("photo");
        // When both "keydata" and "key_data" exist, the second check wins. A missing key or a
        // non-object value leaves attrObj null.
        JSONObject attrObj =null;
        if(json.has("keydata"))
            attrObj = json.optJSONObject("keydata");
        if(json.has("key_data"))
            attrObj = json.optJSONObject("key_data");

        // Without key data, linkText, type, subType, id and time stay null and mappingId stays 0,
        // since nothing else sets them.
        if (attrObj != null) {
            linkText = attrObj.optString("linktext");
            type = attrObj.optString("type");
            // subType is read from "eco_type", not from a key named after the field.
            subType = attrObj.optString("eco_type");
            id = attrObj.optString("id");
            mappingId = attrObj.optInt("mapping_id");
            time = attrObj.optString("time");
        }
    }


    /**
     * Must read in the order writeToParcel writes: the int notificationId, ten strings, then
     * mappingId.
     */
    public NotificationModel(Parcel in) {
        notificationId = in.readInt();
        notificationMsg = in.readString();
        status = in.readString();
        linkText = in.readString();
        type = in.readString();
        subType = in.readString();
        id = in.readString();
        dateTime = in.readString();
        ago = in.readString();
        photo = in.readString();
        time = in.readString();
        mappingId = in.readInt();

    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel. newArray
     * only allocates the typed array.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeString(notificationMsg);
        dest.writeString(status);
        dest.writeString(linkText);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(id);
        dest.writeString(dateTime);
        dest.writeString(ago);
        dest.writeString(photo);
        dest.writeString(time);
        dest.writeInt(mappingId);
    }
}
