/*
 * Carries a ball's type, display text, extra type and extra runs between Android components as a
 * Parcelable. Fields are written and read back purely by position, so writeToParcel and the Parcel
 * constructor must list them in the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BallTypeText implements Parcelable {
    public String type;
    public String text;
    public String extraType;
    public int extraRun;

    public int getExtraRun() {
        return extraRun;
    }

    public String getExtraType() {
        return extraType;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves the three strings null and extraRun 0 until the setters fill them.
     */
    public BallTypeText() {
    }

    /**
     * Android finds this static field by name to rebuild instances; it hands each Parcel to the
     * Parcel constructor.
     */
    public static final Creator<BallTypeText> CREATOR = new Creator<BallTypeText>() {
        @Override
        public BallTypeText createFromParcel(Parcel in) {
            return new BallTypeText(in);
        }

        @Override
        public BallTypeText[] newArray(int size) {
            return new BallTypeText[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as text, type, extraType, extraRun, which is not the declaration order; the
        // Parcel constructor reads in exactly this sequence.
        parcel.writeString(text);
        parcel.writeString(type);
        parcel.writeString(extraType);
        parcel.writeInt(extraRun);

    }

    /**
     * Must mirror writeToParcel's order; swapping the first two reads would quietly put the text
     * into type and the type into text.
     */
    public BallTypeText(Parcel in) {
        text = in.readString();
        type = in.readString();
        extraType = in.readString();
        extraRun = in.readInt();
    }
}
