package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The seller of a marketplace post, as the server sends it (read with Gson or from JSON).
 */
public class SellerInfo implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    /**
     * 1 when profilePhoto is the user's own profile photo rather than a seller photo.
     */
    @SerializedName("is_user_profile_photo")
    public Integer isUserProfilePhoto;

    public SellerInfo() {
    }

    protected SellerInfo(Parcel in) {
        name = in.readString();
        cityName = in.readString();
        profilePhoto = in.readString();
        isUserProfilePhoto = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(profilePhoto);
        dest.writeValue(isUserProfilePhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SellerInfo> CREATOR = new Creator<SellerInfo>() {
        @Override
        public SellerInfo createFromParcel(Parcel in) {
            return new SellerInfo(in);
        }

        @Override
        public SellerInfo[] newArray(int size) {
            return new SellerInfo[size];
        }
    };
}
