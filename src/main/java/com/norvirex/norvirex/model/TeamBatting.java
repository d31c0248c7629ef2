/*
 * Holds batting figures for an inning, bound from JSON by Gson through explicit keys and passed
 * between Android components as a Parcelable. The numeric fields are boxed Integers, so a key
 * missing from the JSON leaves null rather than 0. The Parcel code keeps that null intact.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBatting implements Parcelable {

    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("ball_faced")
    @Expose
    public Integer ballFaced;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    /**
     * The keys "4s" and "6s" cannot be Java identifiers, so the fields take a leading underscore
     * and the annotation supplies the real key.
     */
    @SerializedName("4s")
    @Expose

    public Integer _4s;
    @SerializedName("6s")
    @Expose

    public Integer _6s;
    /**
     * Kept as the string the JSON supplies, with no numeric parsing.
     */
    @SerializedName("SR")
    @Expose
    public String sR;
    @SerializedName("is_out")
    @Expose
    public Integer isOut;

    /**
     * Lets Gson and callers create an empty instance without a Parcel.
     */
    public TeamBatting() {
    }


    /**
     * readValue pairs with writeValue, which writes a type tag before each value, so nulls survive
     * the round trip. The read order must match writeToParcel field for field.
     */
    public TeamBatting(Parcel in) {
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        ballFaced = (Integer) in.readValue(Integer.class.getClassLoader());
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        _4s = (Integer) in.readValue(Integer.class.getClassLoader());
        _6s = (Integer) in.readValue(Integer.class.getClassLoader());
        sR = (String) in.readValue(String.class.getClassLoader());
        isOut = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<TeamBatting> CREATOR = new Creator<TeamBatting>() {
        @Override
        public TeamBatting createFromParcel(Parcel in) {
            return new TeamBatting(in);
        }

        @Override
        public TeamBatting[] newArray(int size) {
            return new TeamBatting[size];
        }
    };

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getBallFaced() {
        return ballFaced;
    }

    public void setBallFaced(Integer ballFaced) {
        this.ballFaced = ballFaced;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer get4s() {
        return _4s;
    }

    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    public Integer get6s() {
        return _6s;
    }

    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

    public String getSR() {
        return sR;
    }

    public void setSR(String sR) {
        this.sR = sR;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(ballFaced);
        dest.writeValue(runs);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
        dest.writeValue(sR);
        dest.writeValue(isOut);
    }
}
