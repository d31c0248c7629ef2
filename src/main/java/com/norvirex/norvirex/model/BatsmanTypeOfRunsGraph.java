/*
 * Holds a batter's run breakdown against one bowling type: counts of dot balls, 1s, 2s, 3s, 4s and
 * 6s, matching per_ values, and run and ball totals. Gson can fill it through the @SerializedName
 * keys, or code can build it with the eleven-argument constructor. It moves between Android
 * components as a Parcelable, where writeToParcel and the Parcel constructor must keep the same
 * seventeen-value order. Numbers are boxed Integer and Float, so any of them may be null after
 * Gson parsing, after reading a parcel or when the no-arg constructor is used.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatsmanTypeOfRunsGraph implements Parcelable {
    @Expose
    @SerializedName("bowling_type_id")
    public String bowlingTypeId;
    @Expose
    @SerializedName("bowling_type_name")
    public String bowlingTypeName;
    @Expose
    @SerializedName("bowling_type_code")
    public String bowlingTypeCode;
    /**
     * Boxed rather than int, so a key missing from the JSON leaves null, not 0; the same holds for
     * every count and per_ field below.
     */
    @Expose
    @SerializedName("dot_balls")
    public Integer dotBalls;
    @Expose
    @SerializedName("total_1s")
    public Integer total1s;
    @Expose
    @SerializedName("total_2s")
    public Integer total2s;
    @Expose
    @SerializedName("total_3s")
    public Integer total3s;
    @Expose
    @SerializedName("total_4s")
    public Integer total4s;
    @Expose
    @SerializedName("total_6s")
    public Integer total6s;
    //% Calculation
    @Expose
    @SerializedName("per_dot_balls")
    public Float dotBallsPer;
    @Expose
    @SerializedName("per_total_1s")
    public Float total1sPer;
    @Expose
    @SerializedName("per_total_2s")
    public Float total2sPer;
    @Expose
    @SerializedName("per_total_3s")
    public Float total3sPer;
    @Expose
    @SerializedName("per_total_4s")
    public Float total4sPer;
    @Expose
    @SerializedName("per_total_6s")
    public Float total6sPer;
    /**
     * Comes straight from the total_runs key or the constructor argument; nothing here adds up the
     * run counts to check it.
     */
    @Expose
    @SerializedName("total_runs")
    public Integer totalRuns;
    /**
     * Also taken as given, never derived from the other counts.
     */
    @Expose
    @SerializedName("total_balls")
    public Integer totalBalls;

    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    /**
     * Returns the boxed value as stored, so callers that unbox it must allow for null.
     */
    public Integer getDotBalls() {
        return dotBalls;
    }

    public Float getDotBallsPer() {
        return dotBallsPer;
    }

    public Integer getTotal1s() {
        return total1s;
    }

    public Float getTotal1sPer() {
        return total1sPer;
    }

    public Integer getTotal2s() {
        return total2s;
    }

    public Float getTotal2sPer() {
        return total2sPer;
    }

    public Integer getTotal3s() {
        return total3s;
    }

    public Float getTotal3sPer() {
        return total3sPer;
    }

    public Integer getTotal4s() {
        return total4s;
    }

    public Float getTotal4sPer() {
        return total4sPer;
    }

    public Integer getTotal6s() {
        return total6s;
    }

    public Float getTotal6sPer() {
        return total6sPer;
    }

    public Integer getTotalBalls() {
        return totalBalls;
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    public void setBowlingTypeId(String bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public void setBowlingTypeName(String bowlingTypeName) {
        this.bowlingTypeName = bowlingTypeName;
    }

    public void setDotBalls(Integer dotBalls) {
        this.dotBalls = dotBalls;
    }

    public void setDotBallsPer(Float dotBallsPer) {
        this.dotBallsPer = dotBallsPer;
    }

    public void setTotal1s(Integer total1s) {
        this.total1s = total1s;
    }

    public void setTotal1sPer(Float total1sPer) {
        this.total1sPer = total1sPer;
    }

    public void setTotal2s(Integer total2s) {
        this.total2s = total2s;
    }

    public void setTotal2sPer(Float total2sPer) {
        this.total2sPer = total2sPer;
    }

    public void setTotal3s(Integer total3s) {
        this.total3s = total3s;
    }

    public void setTotal3sPer(Float total3sPer) {
        this.total3sPer = total3sPer;
    }

    public void setTotal4s(Integer total4s) {
        this.total4s = total4s;
    }

    public void setTotal4sPer(Float total4sPer) {
        this.total4sPer = total4sPer;
    }

    public void setTotal6s(Integer total6s) {
        this.total6s = total6s;
    }

    public void setTotal6sPer(Float total6sPer) {
        this.total6sPer = total6sPer;
    }

    public void setTotalBalls(Integer totalBalls) {
        this.totalBalls = totalBalls;
    }

    public void setTotalRuns(Integer totalRuns) {
        this.totalRuns = totalRuns;
    }

    /**
     * Leaves every field null; Gson can use this constructor and then set the fields from the JSON
     * keys.
     */
    public BatsmanTypeOfRunsGraph() {
    }

    /**
     * Sets the counts and totals as passed; the six per_ fields are filled from the counts, not
     * from the JSON.
     */
    public BatsmanTypeOfRunsGraph(String bowlingTypeId, String bowlingTypeName, String bowlingTypeCode, Integer dotBalls, Integer total1s, Integer total2s, Integer total3s, Integer total4s, Integer total6s, Integer totalRuns, Integer totalBalls) {
        this.bowlingTypeId = bowlingTypeId;
        this.bowlingTypeName = bowlingTypeName;
        this.bowlingTypeCode = bowlingTypeCode;
        this.dotBalls = dotBalls;
        this.total1s = total1s;
        this.total2s = total2s;
        this.total3s = total3s;
        this.total4s = total4s;
        this.total6s = total6s;
        this.totalRuns = totalRuns;
        this.totalBalls = totalBalls;
        // Each per_ value is the matching count unboxed and widened to float, e.g. dotBalls 12
        // gives dotBallsPer 12.0; nothing is divided by totalBalls here. A null count throws
        // NullPointerException when it is unboxed.
        this.dotBallsPer = Float.valueOf(dotBalls);
        this.total1sPer = Float.valueOf(total1s);
        this.total2sPer = Float.valueOf(total2s);
        this.total3sPer = Float.valueOf(total3s);
        this.total4sPer = Float.valueOf(total4s);
        this.total6sPer = Float.valueOf(total6s);
    }

    /**
     * Android looks this field up by name to rebuild objects from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<BatsmanTypeOfRunsGraph> CREATOR = new Parcelable.Creator<BatsmanTypeOfRunsGraph>() {
        @Override
        public BatsmanTypeOfRunsGraph createFromParcel(Parcel in) {
            return new BatsmanTypeOfRunsGraph(in);
        }

        @Override
        public BatsmanTypeOfRunsGraph[] newArray(int size) {
            return new BatsmanTypeOfRunsGraph[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records a type tag with each value, so null fields survive the round trip;
        // the order here is ids, counts, per_ values, then totals.
        parcel.writeValue(bowlingTypeId);
        parcel.writeValue(bowlingTypeName);
        parcel.writeValue(bowlingTypeCode);
        parcel.writeValue(dotBalls);
        parcel.writeValue(total1s);
        parcel.writeValue(total2s);
        parcel.writeValue(total3s);
        parcel.writeValue(total4s);
        parcel.writeValue(total6s);
        parcel.writeValue(dotBallsPer);
        parcel.writeValue(total1sPer);
        parcel.writeValue(total2sPer);
        parcel.writeValue(total3sPer);
        parcel.writeValue(total4sPer);
        parcel.writeValue(total6sPer);
        parcel.writeValue(totalRuns);
        parcel.writeValue(totalBalls);
    }

    /**
     * Reads the seventeen values in the order writeToParcel wrote them, casting each one back to
     * its boxed type.
     */
    public BatsmanTypeOfRunsGraph(Parcel in) {
        this.bowlingTypeId = (String) in.readValue(String.class.getClassLoader());
        this.bowlingTypeName = (String) in.readValue(String.class.getClassLoader());
        this.bowlingTypeCode = (String) in.readValue(String.class.getClassLoader());
        this.dotBalls = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total1s = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total2s = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total3s = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total4s = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total6s = (Integer) in.readValue(Integer.class.getClassLoader());
        // The per_ values come after all six counts, matching their position in writeToParcel;
        // reading them earlier would throw ClassCastException, since Integer values would be cast
        // to Float.
        this.dotBallsPer = (Float) in.readValue(Float.class.getClassLoader());
        this.total1sPer = (Float) in.readValue(Float.class.getClassLoader());
        this.total2sPer = (Float) in.readValue(Float.class.getClassLoader());
        this.total3sPer = (Float) in.readValue(Float.class.getClassLoader());
        this.total4sPer = (Float) in.readValue(Float.class.getClassLoader());
        this.total6sPer = (Float) in.readValue(Float.class.getClassLoader());
        // The two totals are read last, as they are written last.
        this.totalRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalBalls = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
