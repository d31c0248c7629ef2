/*
 * Groups three ExtraGraphModel figures under the JSON keys all, LHB and RHB, read by Gson and
 * carried through a Parcel as one object. Each nested model is written with writeValue, which
 * stores it as a Parcelable. It is read back in the same all, LHB, RHB order, using
 * ExtraGraphModel's class loader to find its CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtrasGraphData implements Parcelable
{

    @SerializedName("all")
    @Expose
    public ExtraGraphModel all;
    /**
     * The fields lHB and rHB take the JSON keys LHB and RHB through SerializedName, while their
     * getters and setters use the upper-case form.
     */
    @SerializedName("LHB")
    @Expose
    public ExtraGraphModel lHB;
    @SerializedName("RHB")
    @Expose
    public ExtraGraphModel rHB;

    public ExtraGraphModel getAll() {
        return all;
    }

    public ExtraGraphModel getLHB() {
        return lHB;
    }

    public ExtraGraphModel getRHB() {
        return rHB;
    }

    public void setAll(ExtraGraphModel all) {
        this.all = all;
    }

    public void setLHB(ExtraGraphModel lHB) {
        this.lHB = lHB;
    }

    public void setRHB(ExtraGraphModel rHB) {
        this.rHB = rHB;
    }


    /**
     * A null nested model is written as a null marker and read back as null, so a missing key
     * survives the round trip.
     */
    public ExtrasGraphData(Parcel in) {
        this.all = ((ExtraGraphModel) in.readValue((ExtraGraphModel.class.getClassLoader())));
        this.lHB = ((ExtraGraphModel) in.readValue((ExtraGraphModel.class.getClassLoader())));
        this.rHB = ((ExtraGraphModel) in.readValue((ExtraGraphModel.class.getClassLoader())));
    }

    public ExtrasGraphData() {
    }

    public static final Parcelable.Creator<ExtrasGraphData> CREATOR = new Parcelable.Creator<ExtrasGraphData>() {
        @Override
        public ExtrasGraphData createFromParcel(Parcel source) {
            return new ExtrasGraphData(source);
        }

        @Override
        public ExtrasGraphData[] newArray(int size) {
            return new ExtrasGraphData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(all);
        dest.writeValue(lHB);
        dest.writeValue(rHB);
    }
}
