/*
 * Holds one team's per-innings record of a total run figure, a list of bowler names and a list of
 * per-over entries of type OverDataHighestRun. Gson fills it from JSON. As a Parcelable it writes
 * teamId, inning, bowlerName, totalRuns and overData in that order, and the Parcel constructor
 * reads them back in the same order. Lists that were null before parceling come back as empty
 * lists.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataBoundariesInOver implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("bowler_name")
    @Expose
    public List<String> bowlerName = null;
    @SerializedName("total_runs")
    @Expose
    public Integer totalRuns;
    /**
     * writeList writes each OverDataHighestRun element through writeValue, so that type must be
     * one a Parcel can write, such as a Parcelable.
     */
    @SerializedName("over_data")
    @Expose
    public List<OverDataHighestRun> overData = null;

    public GraphDataBoundariesInOver() {
    }

    public GraphDataBoundariesInOver(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds into the given list, so it must exist first
        bowlerName = new ArrayList<>();
        in.readList(bowlerName, String.class.getClassLoader());
        totalRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        overData = new ArrayList<>();
        // Passing OverDataHighestRun's own class loader lets Parcel find that app class when it
        // rebuilds each element; a null loader could fail to load it.
        in.readList(overData, OverDataHighestRun.class.getClassLoader());
    }

    public static final Creator<GraphDataBoundariesInOver> CREATOR = new Creator<GraphDataBoundariesInOver>() {
        @Override
        public GraphDataBoundariesInOver createFromParcel(Parcel in) {
            return new GraphDataBoundariesInOver(in);
        }

        @Override
        public GraphDataBoundariesInOver[] newArray(int size) {
            return new GraphDataBoundariesInOver[size];
        }
    };

    public List<String> getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(List<String> bowlerName) {
        this.bowlerName = bowlerName;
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

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(Integer totalRuns) {
        this.totalRuns = totalRuns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeList(bowlerName);
        dest.writeValue(totalRuns);
        dest.writeList(overData);
    }
}
