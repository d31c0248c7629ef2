/*
 * Counts the outs for one dismissal type, keyed by a numeric id and a type string, as filled by
 * Gson from JSON. The three fields travel through a Parcel in the fixed order id, type, total,
 * shared by writeToParcel and the Parcel constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutsGraphData implements Parcelable {

    @SerializedName("dismisstype_id")
    @Expose
    public Integer dismisstypeId;
    @SerializedName("dismisstype_type")
    @Expose
    public String dismisstypeType;
    @SerializedName("total_outs")
    @Expose
    public Integer totalOuts;

    public Integer getDismisstypeId() {
        return dismisstypeId;
    }

    public String getDismisstypeType() {
        return dismisstypeType;
    }

    public Integer getTotalOuts() {
        return totalOuts;
    }

    public void setDismisstypeId(Integer dismisstypeId) {
        this.dismisstypeId = dismisstypeId;
    }

    public void setDismisstypeType(String dismisstypeType) {
        this.dismisstypeType = dismisstypeType;
    }

    public void setTotalOuts(Integer totalOuts) {
        this.totalOuts = totalOuts;
    }

    /**
     * Must read in the same order writeToParcel writes; because readValue honours the stored type
     * tag, a field that was null before parceling is null again here.
     */
    public OutsGraphData(Parcel in) {
        this.dismisstypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dismisstypeType = (String) in.readValue(String.class.getClassLoader());
        this.totalOuts = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Gson builds instances through this constructor, leaving all three fields null until the JSON
     * is applied.
     */
    public OutsGraphData() {
    }

    @Override
    public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dismisstypeId);
        dest.writeValue(dismisstypeType);
        dest.writeValue(totalOuts);
    }

    /**
     * Android finds this static field by the name CREATOR; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<OutsGraphData> CREATOR = new Creator<OutsGraphData>() {
        @Override
        public OutsGraphData createFromParcel(Parcel in) {
            return new OutsGraphData(in);
        }

        @Override
        public OutsGraphData[] newArray(int size) {
            return new OutsGraphData[size];
        }
    };
}
