/*
 * Holds the name, number, profile URL, user id and token of a chat participant. It is parcelled as
 * five strings in a fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ChatUserModel implements Parcelable {

    public String name;
    public String number;
    public String profileUrl;
    public String userId;
    public String token;

    public ChatUserModel() {
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The strings are written in the order name, number, profileUrl, userId, token. writeString
     * accepts null, so unset fields survive the round trip as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(profileUrl);
        dest.writeString(userId);
        dest.writeString(token);
    }

    public ChatUserModel(String name, String number, String profileUrl, String userId, String token) {
        this.name = name;
        this.number = number;
        this.profileUrl = profileUrl;
        this.userId = userId;
        this.token = token;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Reordering either method
     * would shift the values into the wrong fields.
     */
    public ChatUserModel(Parcel in) {
        this.name = in.readString();
        this.number = in.readString();
        this.profileUrl = in.readString();
        this.userId = in.readString();
        this.token = in.readString();
    }

    /**
     * Android uses this to recreate instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<ChatUserModel> CREATOR = new Parcelable.Creator<ChatUserModel>() {

        public ChatUserModel createFromParcel(Parcel in) {
            return new ChatUserModel(in);
        }

        public ChatUserModel[] newArray(int size) {
            return new ChatUserModel[size];
        }
    };

}
