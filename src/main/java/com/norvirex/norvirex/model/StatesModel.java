/*
 * Holds a title, a value, a user-property flag and a type. It is built from JSON by hand or
 * through Gson's annotated keys, and passes between Android components as a Parcelable.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class StatesModel implements Parcelable {

    @Expose
    @SerializedName(value = "title")
    public String title;
    @Expose
    @SerializedName(value = "value")
    public String value;
    @Expose
    @SerializedName(value = "is_user_property")
    public boolean isUserProperty;
    /**
     * Defaults to the empty string, and neither the JSONObject nor the String constructor sets it.
     */
    @Expose
    @SerializedName(value = "type")
    public String type = "";

    public StatesModel() {
    }

    /**
     * optString yields "" for a missing key and optInt yields 0. So the flag is true only when
     * is_user_property is exactly 1, and a missing title or value becomes empty rather than null.
     */
    public StatesModel(JSONObject object) {
        setTitle(object.optString("title"));
        setValue(object.optString("value"));
        setUserProperty(object.optInt("is_user_property") == 1);

    }

    /**
     * Field order must match writeToParcel; the flag travels as one byte, with non-zero meaning
     * true.
     */
    public StatesModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        isUserProperty = in.readByte() != 0;
        type = in.readString();
    }

    public static final Creator<StatesModel> CREATOR = new Creator<StatesModel>() {
        @Override
        public StatesModel createFromParcel(Parcel in) {
            return new StatesModel(in);
        }

        @Override
        public StatesModel[] newArray(int size) {
            return new StatesModel[size];
        }
    };

    /**
     * Sets only value, so title stays null and the flag false.
     */
    public StatesModel(String value) {
        setValue(value);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isUserProperty() {
        return isUserProperty;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserProperty(boolean userProperty) {
        isUserProperty = userProperty;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeByte((byte) (isUserProperty ? 1 : 0));
        dest.writeString(type);
    }
}
