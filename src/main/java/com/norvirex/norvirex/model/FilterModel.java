/*
 * Holds one selectable filter entry: an id and a name, each of which Gson can fill from either of
 * two JSON keys, plus a checked flag and a label that only code or a Parcel sets. Instances move
 * between Android components through writeToParcel and the Parcel constructor, which must keep the
 * same field order. Sorting uses the id read as a number, while equality and hashing use the id
 * ignoring case.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class FilterModel implements Parcelable, Comparable<FilterModel> {

    /**
     * Gson fills id from either "player_id" or "inning", and it fills name below from either of
     * its two keys in the same way.
     */
    @SerializedName(value = "player_id", alternate = "inning")
    @Expose
    public String id;

    @SerializedName(value = "player_name", alternate = "team_name")
    @Expose
    public String name;
    public boolean isCheck;
    public String labelValue;

    public FilterModel(String name, boolean isCheck) {
        this.name = name;
        this.isCheck = isCheck;
    }

    public FilterModel(String id, String name, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.isCheck = isCheck;
    }

    public FilterModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        labelValue = in.readString();
        // The flag travels as one byte, written as 1 or 0, so any nonzero byte reads back as true.
        isCheck = in.readByte() != 0;
    }

    public FilterModel(){}

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(labelValue);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int compareTo(FilterModel o) {
        // Both ids must parse as floats, so "2" sorts before "10" where string order would not; a
        // null or non-numeric id makes parseFloat throw.
        return Float.compare(Float.parseFloat(this.id), Float.parseFloat(o.id));
    }

    @Override
    public boolean equals(Object o) {

        if (o == this)
            return true;
        if (!(o instanceof FilterModel)) {
            return false;
        }
        FilterModel c = (FilterModel) o;
        // Equality ignores case and uses only id, so a null id on this side throws.
        return this.id.equalsIgnoreCase(c.id);
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT puts ids that differ only in case, such as "A1" and "a1",
        // in one hash bucket, as equals needs; a null id hashes to 0.
        return id == null ? 0 : id.toLowerCase(Locale.ROOT).hashCode();
    }
}
