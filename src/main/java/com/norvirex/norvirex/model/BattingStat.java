/*
 * Holds one set of batting numbers (matches, runs, balls, wickets, average, dot balls, strike
 * rate, fours, sixes and highest score) mapped from JSON keys by Gson and passed between Android
 * components as a Parcelable. Every field uses a boxed type, so a key missing from the JSON stays
 * null instead of defaulting to zero. writeValue and readValue carry that null through the Parcel
 * unchanged. The Parcel constructor reads the ten fields in exactly the order writeToParcel writes
 * them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BattingStat implements Parcelable {
    public final static Parcelable.Creator<BattingStat> CREATOR = new Creator<BattingStat>() {

        @SuppressWarnings({
                "unchecked"
        })
        public BattingStat createFromParcel(Parcel in) {
            return new BattingStat(in);
        }

        public BattingStat[] newArray(int size) {
            return (new BattingStat[size]);
        }

    };
    @Expose
    @SerializedName("total_matches")
    public Integer totalMatches;
    @Expose
    @SerializedName("runs")
    public Integer runs;
    @Expose
    @SerializedName("balls")
    public Integer balls;
    @Expose
    @SerializedName("wickets")
    public Integer wickets;
    /**
     * Unlike the other figures, average is a String, so its text is kept exactly as the JSON gave
     * it. Strike rate below is a Float.
     */
    @Expose
    @SerializedName("average")
    public String average;
    @Expose
    @SerializedName("dot_balls")
    public Integer dotBalls;
    @Expose
    @SerializedName("SR")
    public Float sR;
    @Expose
    @SerializedName("4s")
    public Integer _4s;
    @Expose
    @SerializedName("6s")
    public Integer _6s;
    @Expose
    @SerializedName("highest_runs")
    public Integer highestRuns;

    /**
     * Each readValue returns an Object that is cast to the field's boxed type. The cast holds only
     * because writeToParcel wrote that same type at the same position. For example, runs = 45 is
     * written as an Integer tag plus 45 and read back as Integer 45, while a null runs is read
     * back as null.
     */
    public BattingStat(Parcel in) {
        this.totalMatches = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.balls = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.average = ((String) in.readValue((String.class.getClassLoader())));
        this.dotBalls = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.sR = ((Float) in.readValue((Float.class.getClassLoader())));
        this._4s = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this._6s = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.highestRuns = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public BattingStat() {
    }

    public Integer get4s() {
        return _4s;
    }

    public Integer get6s() {
        return _6s;
    }

    public String getAverage() {
        return average;
    }

    public Integer getBalls() {
        return balls;
    }

    public Integer getDotBalls() {
        return dotBalls;
    }

    public Integer getHighestRuns() {
        return highestRuns;
    }

    public Integer getRuns() {
        return runs;
    }

    public Float getSR() {
        return sR;
    }

    public Integer getTotalMatches() {
        return totalMatches;
    }

    public Integer getWickets() {
        return wickets;
    }

    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public void setDotBalls(Integer dotBalls) {
        this.dotBalls = dotBalls;
    }

    public void setHighestRuns(Integer highestRuns) {
        this.highestRuns = highestRuns;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public void setSR(Float sR) {
        this.sR = sR;
    }

    public void setTotalMatches(Integer totalMatches) {
        this.totalMatches = totalMatches;
    }

    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    @Override public int describeContents() { return 0; }

    /**
     * writeValue tags each entry with its type, so null fields round-trip as null. Keep this order
     * identical to the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(totalMatches);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(wickets);
        dest.writeValue(average);
        dest.writeValue(dotBalls);
        dest.writeValue(sR);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
        dest.writeValue(highestRuns);
    }

}
