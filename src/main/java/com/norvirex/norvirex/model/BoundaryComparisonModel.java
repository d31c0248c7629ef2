/*
 * Holds one boundary-comparison chart as match details, a list of comparison points, chart
 * settings and statement strings. Gson maps JSON keys onto these fields through @SerializedName,
 * and the Parcelable methods let an instance travel between Android components. writeToParcel and
 * the Parcel constructor share one order: matchInfo, graphConfig, graphData, statement.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BoundaryComparisonModel implements Parcelable {
    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;
    /**
     * null by default; only Gson, setGraphData or the Parcel constructor give it a list.
     */
    @SerializedName("graph_data")
    @Expose
    public List<GraphDataBoundaryComparison> graphData = null;
    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;
    /**
     * Initialized eagerly so the Parcel constructor can pass it to readList, since the initializer
     * runs before the constructor body.
     */
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     *
     */
    public BoundaryComparisonModel() {
    }

    public BoundaryComparisonModel(Parcel in) {
        // Must stay in step with the writeValue calls in writeToParcel, and relies on MatchInfo
        // and GraphConfig being types Parcel.writeValue can write.
        matchInfo = (MatchInfo) in.readValue(MatchInfo.class.getClassLoader());
        graphConfig = (GraphConfig) in.readValue(GraphConfig.class.getClassLoader());
        // readList adds into the given list, so it must not be null
        graphData = new ArrayList<>();
        in.readList(graphData, GraphDataBoundaryComparison.class.getClassLoader());
        in.readList(statement, GraphDataBoundaryComparison.class.getClassLoader());
    }

    public static final Creator<BoundaryComparisonModel> CREATOR = new Creator<BoundaryComparisonModel>() {
        @Override
        public BoundaryComparisonModel createFromParcel(Parcel in) {
            return new BoundaryComparisonModel(in);
        }

        @Override
        public BoundaryComparisonModel[] newArray(int size) {
            return new BoundaryComparisonModel[size];
        }
    };

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public List<GraphDataBoundaryComparison> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataBoundaryComparison> graphData) {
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
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        // writeList stores a null list as length -1, which readList turns into no items, so a null
        // graphData is rebuilt as an empty list.
        dest.writeList(graphData);
        dest.writeList(statement);
    }
}
