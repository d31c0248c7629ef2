/*
 * Carries two nullable counts that Gson reads from JSON under dotballs_lefthand and
 * dotballs_righthand, and lets them pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, left then right, because the parcel
 * returns values by position.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DotballsGraphData implements Parcelable
{

    /**
     * Declared as Integer rather than int so that a key absent from the JSON stays null;
     * writeValue and readValue carry that null through the parcel too.
     */
    @SerializedName("dotballs_lefthand")
    @Expose
    public Integer dotballsLefthand;
    @SerializedName("dotballs_righthand")
    @Expose
    public Integer dotballsRighthand;

    public Integer getDotballsLefthand() {
        return dotballsLefthand;
    }

    public Integer getDotballsRighthand() {
        return dotballsRighthand;
    }

    public void setDotballsLefthand(Integer dotballsLefthand) {
        this.dotballsLefthand = dotballsLefthand;
    }

    public void setDotballsRighthand(Integer dotballsRighthand) {
        this.dotballsRighthand = dotballsRighthand;
    }


    public DotballsGraphData(Parcel in) {
        this.dotballsLefthand = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.dotballsRighthand = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public DotballsGraphData() {
    }

    /**
     * Android calls this to rebuild instances and arrays from a parcel; it simply delegates to the
     * Parcel constructor.
     */
    public static final Creator<DotballsGraphData> CREATOR = new Creator<DotballsGraphData>() {
        @Override
        public DotballsGraphData createFromParcel(Parcel source) {
            return new DotballsGraphData(source);
        }

        @Override
        public DotballsGraphData[] newArray(int size) {
            return new DotballsGraphData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dotballsLefthand);
        dest.writeValue(dotballsRighthand);
    }

}
