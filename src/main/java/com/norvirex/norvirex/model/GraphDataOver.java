/*
 * Holds one team's graph data for an innings: a run total, a list of over entries and per-player
 * lists for batsmen and bowlers. Gson fills the public fields from the JSON keys in the
 * annotations, and the class travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the six fields in one fixed order, three Integers and then three
 * lists. The list elements are read through the class loaders of OverDataHighestRun and
 * PlayerDataItem.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataOver implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("total_run")
    @Expose
    public Integer totalRun;
    /**
     * The three lists start null and stay so until Gson or a setter assigns them. Callers of the
     * getters on a newly constructed instance must therefore handle null.
     */
    @SerializedName("over_data")
    @Expose
    public List<OverDataHighestRun> overData = null;
    @SerializedName("batsmen_data")
    @Expose
    public List<PlayerDataItem> batsmenData = null;
    @SerializedName("bowler_data")
    @Expose
    public List<PlayerDataItem> bowlerData = null;

    public List<PlayerDataItem> getBatsmenData() {
        return batsmenData;
    }

    public void setBatsmenData(List<PlayerDataItem> batsmenData) {
        this.batsmenData = batsmenData;
    }

    public List<PlayerDataItem> getBowlerData() {
        return bowlerData;
    }

    public void setBowlerData(List<PlayerDataItem> bowlerData) {
        this.bowlerData = bowlerData;
    }



    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public List<OverDataHighestRun> getOverData() {
        return overData;
    }

    public void setOverData(List<OverDataHighestRun> overData) {
        this.overData = overData;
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
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(totalRun);
        // writeList writes each element by its runtime type, so every item in these lists must be
        // something a Parcel can write.
        dest.writeList(overData);
        dest.writeList(batsmenData);
        dest.writeList(bowlerData);
    }

    public GraphDataOver() {
    }

    /**
     * Mirrors writeToParcel step by step. When this constructor finishes, none of the three lists
     * is null, even if null was written, because each one is allocated before readList fills it.
     */
    public GraphDataOver(Parcel in) {
        teamId = (Integer)in.readValue(Integer.class.getClassLoader());
        inning = (Integer)in.readValue(Integer.class.getClassLoader());
        totalRun = (Integer)in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        this.overData = new ArrayList<>();
        in.readList(this.overData, OverDataHighestRun.class.getClassLoader());
        this.batsmenData = new ArrayList<>();
        in.readList(this.batsmenData, PlayerDataItem.class.getClassLoader());
        this.bowlerData = new ArrayList<>();
        in.readList(this.bowlerData, PlayerDataItem.class.getClassLoader());
    }

    /**
     * Lets the framework rebuild single instances and arrays of them when the object is read back
     * from a Parcel.
     */
    public static final Creator<GraphDataOver> CREATOR = new Creator<GraphDataOver>() {
        @Override
        public GraphDataOver createFromParcel(Parcel source) {
            return new GraphDataOver(source);
        }

        @Override
        public GraphDataOver[] newArray(int size) {
            return new GraphDataOver[size];
        }
    };
}
