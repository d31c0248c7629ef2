/*
 * Groups what an over comparison chart needs: a GraphConfig, a list of GraphDataOverComparison
 * points, a list of statement strings and a MatchInfo, all filled by Gson and passed as one
 * Parcel. Both lists start as empty ArrayLists, so they are not null after construction or
 * unparceling unless a setter or the JSON replaces them. The Parcel constructor and writeToParcel
 * share one field order that differs from the declaration order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OverComparisonModel implements Parcelable {

    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    @Expose
    public List<GraphDataOverComparison> graphData = new ArrayList<>();
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();
    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;


    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public List<GraphDataOverComparison> getGraphData() {
        return graphData;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public List<String> getStatement() {
        return statement;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public void setGraphData(List<GraphDataOverComparison> graphData) {
        this.graphData = graphData;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    /**
     * Reads matchInfo before graphConfig because writeToParcel writes them in that order, not in
     * declaration order. readList appends into the lists the field initializers already created,
     * since those initializers run before this body; without them readList would receive null.
     */
    public OverComparisonModel(Parcel in) {
        this.matchInfo = (MatchInfo) in.readValue(MatchInfo.class.getClassLoader());
        this.graphConfig = (GraphConfig) in.readValue(GraphConfig.class.getClassLoader());
        in.readList(this.graphData, GraphDataOverComparison.class.getClassLoader());
        in.readList(this.statement, String.class.getClassLoader());
    }

    public OverComparisonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matchInfo, graphConfig, graphData, statement is the layout the Parcel
        // constructor expects. writeList stores every element through writeValue, so each element
        // must be a type that writeValue can handle.
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

    public static final Creator<OverComparisonModel> CREATOR = new Creator<OverComparisonModel>() {
        @Override
        public OverComparisonModel createFromParcel(Parcel in) {
            return new OverComparisonModel(in);
        }

        @Override
        public OverComparisonModel[] newArray(int size) {
            return new OverComparisonModel[size];
        }
    };
}
