/*
 * Keeps two boxed counts, one for the left hand and one for the right hand, which Gson fills from
 * JSON and which travel between components inside a Parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FourSixInfoGraph implements Parcelable {

    @SerializedName("foursix_lefthand")
    @Expose
    public Integer foursixLefthand;
    @SerializedName("foursix_righthand")
    @Expose
    public Integer foursixRighthand;

    /**
     * readValue returns the boxed value or null, so a count that was null when written comes back
     * as null, unlike readInt; both reads must stay in the order writeToParcel writes them.
     */
    public FourSixInfoGraph(Parcel in) {
        foursixLefthand = (Integer) in.readValue(Integer.class.getClassLoader());
        foursixRighthand = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<FourSixInfoGraph> CREATOR = new Creator<FourSixInfoGraph>() {
        @Override
        public FourSixInfoGraph createFromParcel(Parcel in) {
            return new FourSixInfoGraph(in);
        }

        @Override
        public FourSixInfoGraph[] newArray(int size) {
            return new FourSixInfoGraph[size];
        }
    };

    public Integer getFoursixLefthand() {
        return foursixLefthand;
    }

    public void setFoursixLefthand(Integer foursixLefthand) {
        this.foursixLefthand = foursixLefthand;
    }

    public Integer getFoursixRighthand() {
        return foursixRighthand;
    }

    public void setFoursixRighthand(Integer foursixRighthand) {
        this.foursixRighthand = foursixRighthand;
    }

    public FourSixInfoGraph() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, and that tag is what lets a null Integer
        // survive the round trip.
        dest.writeValue(foursixLefthand);
        dest.writeValue(foursixRighthand);
    }
}
