/*
 * Holds one team's runs and wickets for a slot of overs within an innings, parsed by Gson from the
 * annotated JSON keys. As a Parcelable it writes its five fields with writeValue and reads them
 * back in the same order through the Parcel constructor, which CREATOR invokes.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataOverComparison implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * The slot is kept as the raw string from the payload; nothing here parses it into numbers.
     */
    @SerializedName("over_slot")
    @Expose
    public String overSlot;
    @SerializedName("total_run")
    @Expose
    public Integer totalRun;
    @SerializedName("total_wicket")
    @Expose
    public Integer totalWicket;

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

    public Integer getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(Integer totalRun) {
        this.totalRun = totalRun;
    }

    public Integer getTotalWicket() {
        return totalWicket;
    }

    public void setTotalWicket(Integer totalWicket) {
        this.totalWicket = totalWicket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag for each value, so any of the five fields may be null and
        // still round-trip. The order here is the contract the Parcel constructor reads against.
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(overSlot);
        dest.writeValue(totalRun);
        dest.writeValue(totalWicket);
    }

    public GraphDataOverComparison() {
    }

    /**
     * Reads in writeToParcel's order: teamId, inning, overSlot, totalRun, totalWicket. Each cast
     * holds only because that position was written from a field of the same type.
     */
    public GraphDataOverComparison(Parcel in) {
        teamId = (Integer)in.readValue(Integer.class.getClassLoader());
        inning = (Integer)in.readValue(Integer.class.getClassLoader());
        overSlot = (String)in.readValue(String.class.getClassLoader());
        totalRun = (Integer)in.readValue(Integer.class.getClassLoader());
        totalWicket = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<GraphDataOverComparison> CREATOR = new Creator<GraphDataOverComparison>() {
        @Override
        public GraphDataOverComparison createFromParcel(Parcel source) {
            return new GraphDataOverComparison(source);
        }

        @Override
        public GraphDataOverComparison[] newArray(int size) {
            return new GraphDataOverComparison[size];
        }
    };
}
