/*
 * Carries the data for one boundaries-per-over chart: match details, graph points, chart settings
 * and text statements. Gson fills it from the keys named in @SerializedName, and it travels
 * between Android components as a Parcelable. The Parcel constructor reads matchInfo, graphConfig,
 * graphData and statement back in the same order writeToParcel wrote them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BoundariesInOverModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;
    /**
     * Stays null until Gson or setGraphData fills it, whereas the Parcel constructor always
     * supplies a list.
     */
    @SerializedName("graph_data")
    @Expose
    public List<GraphDataBoundariesInOver> graphData = null;
    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;
    /**
     * Starts as an empty list so the Parcel constructor can read straight into it; field
     * initializers run before the constructor body.
     */
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public BoundariesInOverModel() {
    }

    public BoundariesInOverModel(Parcel in) {
        // These readValue calls mirror the writeValue calls in writeToParcel, which work only if
        // MatchInfo and GraphConfig are types Parcel.writeValue supports.
        this.matchInfo = (MatchInfo) in.readValue(MatchInfo.class.getClassLoader());
        this.graphConfig = (GraphConfig) in.readValue(GraphConfig.class.getClassLoader());
        // readList adds into the given list, so it must not be null
        this.graphData = new ArrayList<>();
        in.readList(this.graphData, GraphDataBoundariesInOver.class.getClassLoader());
        in.readList(this.statement, GraphDataBoundariesInOver.class.getClassLoader());
    }

    public static final Creator<BoundariesInOverModel> CREATOR = new Creator<BoundariesInOverModel>() {
        @Override
        public BoundariesInOverModel createFromParcel(Parcel source) {
            return new BoundariesInOverModel(source);
        }

        @Override
        public BoundariesInOverModel[] newArray(int size) {
            return new BoundariesInOverModel[size];
        }
    };

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public List<GraphDataBoundariesInOver> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataBoundariesInOver> graphData) {
        this.graphData = graphData;
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public List<String> getStatement() {
        return statement;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.matchInfo);
        dest.writeValue(this.graphConfig);
        // A null graphData is written as a length of -1, which readList treats as no items, so it
        // comes back as an empty list rather than null.
        dest.writeList(this.graphData);
        dest.writeList(this.statement);
    }

}
