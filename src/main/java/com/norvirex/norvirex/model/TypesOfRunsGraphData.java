/*
 * Groups three TypeOfRunsGraphModel breakdowns under the JSON keys all, LHB and RHB. It passes
 * them between components as a Parcelable by writing and reading each nested model in the same
 * order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypesOfRunsGraphData implements Parcelable {

    @SerializedName("all")
    @Expose
    public TypeOfRunsGraphModel all;

    /**
     * The field names lHB and rHB differ from the keys, so SerializedName carries the exact
     * case-sensitive key.
     */
    @SerializedName("LHB")
    @Expose
    public TypeOfRunsGraphModel lHB;

    @SerializedName("RHB")
    @Expose
    public TypeOfRunsGraphModel rHB;

    public TypesOfRunsGraphData() {
    }

    /**
     * readValue needs the class loader of TypeOfRunsGraphModel to find its CREATOR; a null written
     * for any of the three comes back as null.
     */
    public TypesOfRunsGraphData(Parcel in) {
        this.all = (TypeOfRunsGraphModel) in.readValue(TypeOfRunsGraphModel.class.getClassLoader());
        this.lHB = (TypeOfRunsGraphModel) in.readValue(TypeOfRunsGraphModel.class.getClassLoader());
        this.rHB = (TypeOfRunsGraphModel) in.readValue(TypeOfRunsGraphModel.class.getClassLoader());
    }

    public TypeOfRunsGraphModel getAll() {
        return all;
    }

    public void setAll(TypeOfRunsGraphModel all) {
        this.all = all;
    }

    public TypeOfRunsGraphModel getLHB() {
        return lHB;
    }

    public void setLHB(TypeOfRunsGraphModel lHB) {
        this.lHB = lHB;
    }

    public TypeOfRunsGraphModel getRHB() {
        return rHB;
    }

    public void setRHB(TypeOfRunsGraphModel rHB) {
        this.rHB = rHB;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores each nested model's class name and contents, so the order here must stay
     * all, lHB, rHB to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(all);
        dest.writeValue(lHB);
        dest.writeValue(rHB);
    }

    public static final Parcelable.Creator<TypesOfRunsGraphData> CREATOR = new Parcelable.Creator<TypesOfRunsGraphData>() {
        @Override
        public TypesOfRunsGraphData createFromParcel(Parcel in) {
            return new TypesOfRunsGraphData(in);
        }

        @Override
        public TypesOfRunsGraphData[] newArray(int size) {
            return new TypesOfRunsGraphData[size];
        }
    };
}
