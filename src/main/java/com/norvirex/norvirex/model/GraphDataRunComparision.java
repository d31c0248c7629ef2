/*
 * Holds one team's figures for an innings, with one Integer for each of the JSON keys "0s", "1s",
 * "2s", "3s", "4s" and "6s" beside the team id and inning. Gson fills the fields from those keys.
 * The Parcelable code writes all eight Integers with writeValue and reads them back in the same
 * order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataRunComparision implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * Java identifiers cannot begin with a digit, so each key such as "0s" maps to a field with a
     * leading underscore. The getters and setters drop the underscore, as in get0s.
     */
    @SerializedName("0s")
    @Expose
    public Integer _0s;
    @SerializedName("1s")
    @Expose
    public Integer _1s;
    @SerializedName("2s")
    @Expose
    public Integer _2s;
    @SerializedName("3s")
    @Expose
    public Integer _3s;
    @SerializedName("4s")
    @Expose
    public Integer _4s;
    /**
     * The keys run 0s to 4s and then 6s, with no 5s field. Gson skips any JSON key that matches no
     * field.
     */
    @SerializedName("6s")
    @Expose
    public Integer _6s;

    public Integer get0s() {
        return _0s;
    }

    public void set0s(Integer _0s) {
        this._0s = _0s;
    }

    public Integer get1s() {
        return _1s;
    }

    public void set1s(Integer _1s) {
        this._1s = _1s;
    }

    public Integer get2s() {
        return _2s;
    }

    public void set2s(Integer _2s) {
        this._2s = _2s;
    }

    public Integer get3s() {
        return _3s;
    }

    public void set3s(Integer _3s) {
        this._3s = _3s;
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


    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes teamId and inning first, then the six counts in ascending key order. The Parcel
        // constructor depends on this exact sequence.
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(_0s);
        dest.writeValue(_1s);
        dest.writeValue(_2s);
        dest.writeValue(_3s);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
    }

    public GraphDataRunComparision() {
    }

    /**
     * Each readValue returns the next value written, so the eight assignments must keep
     * writeToParcel's order. A count written as null is read back as null, not zero.
     */
    public GraphDataRunComparision(Parcel in) {
        teamId = (Integer)in.readValue(Integer.class.getClassLoader());
        inning = (Integer)in.readValue(Integer.class.getClassLoader());
        _0s = (Integer)in.readValue(Integer.class.getClassLoader());
        _1s = (Integer)in.readValue(Integer.class.getClassLoader());
        _2s = (Integer)in.readValue(Integer.class.getClassLoader());
        _3s = (Integer)in.readValue(Integer.class.getClassLoader());
        _4s = (Integer)in.readValue(Integer.class.getClassLoader());
        _6s = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<GraphDataRunComparision> CREATOR = new Creator<GraphDataRunComparision>() {
        @Override
        public GraphDataRunComparision createFromParcel(Parcel source) {
            return new GraphDataRunComparision(source);
        }

        @Override
        public GraphDataRunComparision[] newArray(int size) {
            return new GraphDataRunComparision[size];
        }
    };
}
