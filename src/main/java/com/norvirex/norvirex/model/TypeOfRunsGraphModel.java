/*
 * Carries a breakdown of runs by kind of ball (dots, 1s, 2s, 3s, 4s and 6s), each as a count and
 * as a matching per_ value, plus a total. This class only stores these values and never computes
 * them. Gson fills it from JSON, and it moves between components as a Parcelable. Every field has
 * a getter and setter with no logic, and the Parcel constructor reads the thirteen values in the
 * same order that writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeOfRunsGraphModel implements Parcelable {

    @SerializedName("dots")
    @Expose
    public Integer dots;
    /**
     * JSON keys such as 1s cannot be Java identifiers, so the fields carry a leading underscore
     * and the SerializedName annotation keeps the mapping to the key.
     */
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
    @SerializedName("6s")
    @Expose
    public Integer _6s;

    /**
     * Only this field has an initializer. Because a no-argument constructor exists, Gson keeps 0
     * when per_dots is missing from the JSON, while the other per_ fields stay null. The Parcel
     * constructor overwrites the value with whatever was written, including null.
     */
    @SerializedName("per_dots")
    @Expose
    public Integer dotsPer = 0;
    @SerializedName("per_1s")
    @Expose
    public Integer _1sPer;
    @SerializedName("per_2s")
    @Expose
    public Integer _2sPer;
    @SerializedName("per_3s")
    @Expose
    public Integer _3sPer;
    @SerializedName("per_4s")
    @Expose
    public Integer _4sPer;
    @SerializedName("per_6s")
    @Expose
    public Integer _6sPer;

    /**
     * totalRuns is stored as given; nothing here checks it against the counts above.
     */
    @SerializedName("total_runs")
    @Expose
    public Integer totalRuns;

    public TypeOfRunsGraphModel() {
    }

    /**
     * Reads values by position: the seventh readValue yields dotsPer because dotsPer is the
     * seventh writeValue in writeToParcel, so both lists must change together.
     */
    public TypeOfRunsGraphModel(Parcel in) {
        dots = (Integer) in.readValue(Integer.class.getClassLoader());
        _1s = (Integer) in.readValue(Integer.class.getClassLoader());
        _2s = (Integer) in.readValue(Integer.class.getClassLoader());
        _3s = (Integer) in.readValue(Integer.class.getClassLoader());
        _4s = (Integer) in.readValue(Integer.class.getClassLoader());
        _6s = (Integer) in.readValue(Integer.class.getClassLoader());
        dotsPer = (Integer) in.readValue(Integer.class.getClassLoader());
        _1sPer = (Integer) in.readValue(Integer.class.getClassLoader());
        _2sPer = (Integer) in.readValue(Integer.class.getClassLoader());
        _3sPer = (Integer) in.readValue(Integer.class.getClassLoader());
        _4sPer = (Integer) in.readValue(Integer.class.getClassLoader());
        _6sPer = (Integer) in.readValue(Integer.class.getClassLoader());
        totalRuns = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getDots() {
        return dots;
    }

    public void setDots(Integer dots) {
        this.dots = dots;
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

    public Integer getDotsPer() {
        return dotsPer;
    }

    public void setDotsPer(Integer dotsPer) {
        this.dotsPer = dotsPer;
    }

    public Integer get1sPer() {
        return _1sPer;
    }

    public void set1sPer(Integer _1sPer) {
        this._1sPer = _1sPer;
    }

    public Integer get2sPer() {
        return _2sPer;
    }

    public void set2sPer(Integer _2sPer) {
        this._2sPer = _2sPer;
    }

    public Integer get3sPer() {
        return _3sPer;
    }

    public void set3sPer(Integer _3sPer) {
        this._3sPer = _3sPer;
    }

    public Integer get4sPer() {
        return _4sPer;
    }

    public void set4sPer(Integer _4sPer) {
        this._4sPer = _4sPer;
    }

    public Integer get6sPer() {
        return _6sPer;
    }

    public void set6sPer(Integer _6sPer) {
        this._6sPer = _6sPer;
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(Integer totalRuns) {
        this.totalRuns = totalRuns;
    }


    /**
     * Still implements Parcelable even without the Override annotation; writeValue tags each boxed
     * value, so nulls round-trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dots);
        dest.writeValue(_1s);
        dest.writeValue(_2s);
        dest.writeValue(_3s);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
        dest.writeValue(dotsPer);
        dest.writeValue(_1sPer);
        dest.writeValue(_2sPer);
        dest.writeValue(_3sPer);
        dest.writeValue(_4sPer);
        dest.writeValue(_6sPer);
        dest.writeValue(totalRuns);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This static CREATOR lets the platform rebuild instances, including when TypesOfRunsGraphData
     * reads one back with readValue.
     */
    public static final Parcelable.Creator<TypeOfRunsGraphModel> CREATOR = new Parcelable.Creator<TypeOfRunsGraphModel>() {
        @Override
        public TypeOfRunsGraphModel createFromParcel(Parcel in) {
            return new TypeOfRunsGraphModel(in);
        }

        @Override
        public TypeOfRunsGraphModel[] newArray(int size) {
            return new TypeOfRunsGraphModel[size];
        }
    };

}
