/*
 * A flat record, filled by Gson from the JSON keys named in each @SerializedName, holding balls,
 * runs, an out count, a slot label, out counts and percentage strings for player A and player B, a
 * gap, bowling type id, name and code, a player id and an inning. writeToParcel and the Parcel
 * constructor copy the same fourteen fields in one fixed order, and CREATOR connects them so
 * Android can pass instances between components. compareTo lets a list of these be sorted by ball
 * count in ascending order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutBetweenGraph implements Parcelable, Comparable<OutBetweenGraph> {

    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("out_count")
    @Expose
    public Integer outCount;
    @SerializedName("slot")
    @Expose
    public String slot;
    @SerializedName("player_a_out_count")
    @Expose
    public Integer outCountPlayerA;
    /**
     * Both percentages are held as String rather than a number, so any code that charts or sums
     * them must parse them first.
     */
    @SerializedName("player_a_percentage")
    @Expose
    public String percentagePlayerA;
    @SerializedName("player_b_out_count")
    @Expose
    public Integer outCountPlayerB;
    @SerializedName("player_b_percentage")
    @Expose
    public String percentagePlayerB;
    public String gap;
    @SerializedName("bowling_type_id")
    @Expose
    public String bowlingTypeId;
    @SerializedName("bowling_type_name")
    @Expose
    public String bowlingTypeName;
    @SerializedName("bowling_type_code")
    @Expose
    public String bowlingTypeCode;
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("inning")
    @Expose
    public Integer inning;


    public Integer getBalls() {
        return balls;
    }

    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public String getGap() {
        return gap;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public Integer getOutCountPlayerA() {
        return outCountPlayerA;
    }

    public Integer getOutCountPlayerB() {
        return outCountPlayerB;
    }

    public String getPercentagePlayerA() {
        return percentagePlayerA;
    }

    public String getPercentagePlayerB() {
        return percentagePlayerB;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public Integer getRuns() {
        return runs;
    }

    public String getSlot() {
        return slot;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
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

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    public void setOutCountPlayerA(Integer outCountPlayerA) {
        this.outCountPlayerA = outCountPlayerA;
    }

    public void setOutCountPlayerB(Integer outCountPlayerB) {
        this.outCountPlayerB = outCountPlayerB;
    }

    public void setPercentagePlayerA(String percentagePlayerA) {
        this.percentagePlayerA = percentagePlayerA;
    }

    public void setPercentagePlayerB(String percentagePlayerB) {
        this.percentagePlayerB = percentagePlayerB;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. readValue first reads the
     * type tag that writeValue stored, so a null field comes back as null. Adding, removing or
     * moving a field here without the same change in writeToParcel shifts every later value into
     * the wrong field, and the casts then throw ClassCastException.
     */
    public OutBetweenGraph(Parcel in) {
        this.balls = (Integer) in.readValue(Integer.class.getClassLoader());
        this.runs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.slot = (String) in.readValue(String.class.getClassLoader());
        this.outCountPlayerA = (Integer) in.readValue(Integer.class.getClassLoader());
        this.percentagePlayerA = (String) in.readValue(String.class.getClassLoader());
        this.outCountPlayerB = (Integer) in.readValue(Integer.class.getClassLoader());
        this.percentagePlayerB = (String) in.readValue(String.class.getClassLoader());
        this.gap = (String) in.readValue(String.class.getClassLoader());
        this.bowlingTypeId = (String) in.readValue(String.class.getClassLoader());
        this.bowlingTypeName = (String) in.readValue(String.class.getClassLoader());
        this.bowlingTypeCode = (String) in.readValue(String.class.getClassLoader());
        this.playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inning = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Leaves every field null; Gson uses this constructor and then sets the fields from JSON.
     */
    public OutBetweenGraph() {
    }

    @Override
    public int describeContents() {
    // Zero means none of the parceled fields holds a file descriptor.
    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which lets the boxed Integers and
        // Strings be null; this sequence is the layout the Parcel constructor reads.
        dest.writeValue(balls);
        dest.writeValue(runs);
        dest.writeValue(outCount);
        dest.writeValue(slot);
        dest.writeValue(outCountPlayerA);
        dest.writeValue(percentagePlayerA);
        dest.writeValue(outCountPlayerB);
        dest.writeValue(percentagePlayerB);
        dest.writeValue(gap);
        dest.writeValue(bowlingTypeId);
        dest.writeValue(bowlingTypeName);
        dest.writeValue(bowlingTypeCode);
        dest.writeValue(playerId);
        dest.writeValue(inning);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances;
     * createFromParcel hands off to the Parcel constructor and newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<OutBetweenGraph> CREATOR = new Creator<OutBetweenGraph>() {
        @Override
        public OutBetweenGraph createFromParcel(Parcel in) {
            return new OutBetweenGraph(in);
        }

        @Override
        public OutBetweenGraph[] newArray(int size) {
            return new OutBetweenGraph[size];
        }
    };

    @Override
    public int compareTo(OutBetweenGraph o) {
        // Unboxes balls on both objects, so both must be non-null or a NullPointerException is
        // thrown; the ints are widened to float for the comparison. For balls 12 against 30 the
        // result is negative, so Collections.sort puts the 12-ball entry before the 30-ball entry.
        return Float.compare( balls, o.balls);
    }
}
