/*
 * Holds one data point made of a ball count and an out count, plus a gap string. It is filled by
 * Gson through the annotated fields, or through the no-argument constructor and setters, and it is
 * carried in a Parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutBetweenBallsGraph implements Parcelable {

    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("out_count")
    @Expose
    public Integer outCount;

    public String gap;

    public OutBetweenBallsGraph() {
    }


    public Integer getBalls() {
        return balls;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    /**
     * readValue pairs with writeValue, which records a type tag and allows null. Null boxed
     * Integers and a null gap therefore survive the round trip, unlike with readInt and writeInt.
     */
    public OutBetweenBallsGraph(Parcel in) {
        balls = (Integer) in.readValue(Integer.class.getClassLoader());
        outCount = (Integer) in.readValue(Integer.class.getClassLoader());
        gap = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<OutBetweenBallsGraph> CREATOR = new Creator<OutBetweenBallsGraph>() {
        @Override
        public OutBetweenBallsGraph createFromParcel(Parcel in) {
            return new OutBetweenBallsGraph(in);
        }

        @Override
        public OutBetweenBallsGraph[] newArray(int size) {
            return new OutBetweenBallsGraph[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(balls);
        dest.writeValue(outCount);
        dest.writeValue(gap);
    }
}
