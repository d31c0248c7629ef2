/*
 * Carries one invite entry (price name, photo, text, price and an integer campaign flag), built
 * from constructor arguments or a JSON object and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * four strings then the int, or values shift into the wrong fields.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InviteeContent implements Parcelable {
    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public InviteeContent() {
    }

    public InviteeContent(String priceName, String photo, String title, String price) {
        super();
        this.priceName = priceName;
        this.photo = photo;
        this.title = title;
        this.price = price;
    }

    /**
     * optString and optInt never throw for a missing key; they fall back to their defaults
     * instead. The title comes from the "text" key and isInvite from "is_campaign_start".
     */
    public InviteeContent(JSONObject item) {
        setPriceName(item.optString("price_name"));
        setPhoto(item.optString("price_photo"));
        setTitle(item.optString("text"));
        setPrice(item.optString("price"));
        setIsInvite(item.optInt("is_campaign_start"));
    }


    /**
     * Reads in the order writeToParcel writes: priceName, photo, title, price, then isInvite.
     */
    public InviteeContent(Parcel in) {
        priceName = in.readString();
        photo = in.readString();
        title = in.readString();
        price = in.readString();
        isInvite = in.readInt();
    }

    public String priceName;

    public String photo;

    public String title;

    public String price;
    public int isInvite;

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceName);
        dest.writeString(photo);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeInt(isInvite);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<InviteeContent> CREATOR = new Parcelable.Creator<InviteeContent>() {
        @Override
        public InviteeContent createFromParcel(Parcel in) {
            return new InviteeContent(in);
        }

        @Override
        public InviteeContent[] newArray(int size) {
            return new InviteeContent[size];
        }
    };
}
