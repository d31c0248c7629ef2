/*
 * Holds one team's fours and sixes for one over slot in an innings. It is filled from JSON by Gson
 * and passed through parcels as a Parcelable. The five fields are written and read back in the
 * same fixed order, so any new field must go at matching positions in writeToParcel and the Parcel
 * constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataBoundaryComparison implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("over_slot")
    @Expose
    public String overSlot;
    /**
     * The JSON keys "4s" and "6s" start with a digit, which a Java field name cannot, so the
     * fields use an underscore prefix and the get4s/get6s accessors.
     */
    @SerializedName("4s")
    @Expose
    public Integer _4s;
    @SerializedName("6s")
    @Expose
    public Integer _6s;

    public GraphDataBoundaryComparison() {
    }

    /**
     * Mirrors writeToParcel: teamId, inning, overSlot, _4s, _6s. Two Integers read in swapped
     * order would silently trade their values.
     */
    public GraphDataBoundaryComparison(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        overSlot = (String) in.readValue(String.class.getClassLoader());
        _4s = (Integer) in.readValue(Integer.class.getClassLoader());
        _6s = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<GraphDataBoundaryComparison> CREATOR = new Creator<GraphDataBoundaryComparison>() {
        @Override
        public GraphDataBoundaryComparison createFromParcel(Parcel in) {
            return new GraphDataBoundaryComparison(in);
        }

        @Override
        public GraphDataBoundaryComparison[] newArray(int size) {
            return new GraphDataBoundaryComparison[size];
        }
    };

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

    public String getOverSlot() {
        return overSlot;
    }

    public void setOverSlot(String overSlot) {
        this.overSlot = overSlot;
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
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(overSlot);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
    }
}
