/*
 * Represents one chat message in a match topic. It is passed between Android components as a
 * Parcelable and shown in a multi-type list through getItemType. Messages usually arrive as JSON.
 * The JSON constructor reformats the creation date for display, and it tags the message
 * CHAT_MY_MSG when its user id equals the signed-in user's, and CHAT_OTHER_MSG otherwise. toString
 * writes the fields back out as a JSON string, using the parser's keys plus topic, device id and
 * IP address.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.NorviRex;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchChat implements Parcelable, MultiItemEntity {

    /**
     * The two values getItemType can report after JSON parsing; a MultiItemEntity adapter uses the
     * type to choose the row layout.
     */
    public static final int CHAT_MY_MSG = 11;
    public static final int CHAT_OTHER_MSG = 22;

    /**
     * After JSON parsing, createdData holds the display-formatted date, not the server's original
     * text.
     */
    public String topic, textMsg, userName, photoUrl, deviceId, ipAddress, createdData;
    public int userId;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Set by the JSON constructor or setItemType, and carried through the parcel so a rebuilt
     * message keeps its layout type.
     */
    public int itemType;

    public MatchChat() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing either method means
     * changing both. createdData is neither written nor read, so it is null after a round trip.
     */
    public MatchChat(Parcel in) {
        topic = in.readString();
        textMsg = in.readString();
        userName = in.readString();
        photoUrl = in.readString();
        deviceId = in.readString();
        ipAddress = in.readString();
        userId = in.readInt();
        itemType = in.readInt();
    }

    public static final Creator<MatchChat> CREATOR = new Creator<MatchChat>() {
        @Override
        public MatchChat createFromParcel(Parcel in) {
            return new MatchChat(in);
        }

        @Override
        public MatchChat[] newArray(int size) {
            return new MatchChat[size];
        }
    };

    public String getCreatedData() {
        return createdData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public String getTopic() {
        return topic;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreatedData(String createdData) {
        this.createdData = createdData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // output. If put throws, the trace is printed and the object built so far is still
        // returned.
        JSONObject data = new JSONObject();
        try {
            data.put("topic", getTopic());
            data.put("text", getTextMsg());
            data.put("user_id", getUserId());
            data.put("user_name", getUserName());
            data.put("profile_photo", getPhotoUrl());
            data.put("device_id", getDeviceId());
            data.put("ip_address", getIpAddress());
            data.put("created_date", getCreatedData());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(textMsg);
        dest.writeString(userName);
        dest.writeString(photoUrl);
        dest.writeString(deviceId);
        dest.writeString(ipAddress);
        dest.writeInt(userId);
        dest.writeInt(itemType);
    }

    /**
     * Missing keys give "" from optString and 0 from optInt. Topic, device id and IP address are
     * not read here, so they stay null.
     */
    public MatchChat(JSONObject response) {
        setTextMsg(response.optString("text"));
        setUserName(response.optString("user_name"));
        setPhotoUrl(response.optString("profile_photo"));
        setCreatedData(AppUtils.convertDateFormat(response.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a"));
        setUserId(response.optInt("user_id"));

        // Needs NorviRex to hold a current user. A missing user_id parses as 0, so such a message
        // counts as the user's own only when the current user's id is also 0.
        if (getUserId() == NorviRex.getInstance().getCurrentUser().getUserId()) {
            setItemType(CHAT_MY_MSG);
        } else {
            setItemType(CHAT_OTHER_MSG);
        }
    }


}
