/*
 * Groups what Gson reads from one JSON response: the match info, the graph configuration, a list
 * of graph points and a list of text statements. The whole group can cross component boundaries as
 * a Parcel. Nested objects go through writeValue and lists through writeList, and the Parcel
 * constructor reads them back in the same order. graphData starts null while statement starts as
 * an empty list, so a response without statement still gives an empty list, but one without
 * graph_data leaves null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExtraRunGivenModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;

    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;

    @SerializedName("graph_data")
    @Expose
    public List<GraphDataExtraRunGiven> graphData = null;

    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<String>();

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public List<GraphDataExtraRunGiven> getGraphData() {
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

    public void setGraphData(List<GraphDataExtraRunGiven> graphData) {
        this.graphData = graphData;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }



    /**
     * readValue and writeValue work for MatchInfo and GraphConfig only if Parcel.writeValue
     * accepts those types, for example because they are Parcelable.
     */
    public ExtraRunGivenModel(Parcel in) {
        this.matchInfo = ((MatchInfo) in.readValue((MatchInfo.class.getClassLoader())));
        this.graphConfig = ((GraphConfig) in.readValue((GraphConfig.class.getClassLoader())));
        // readList adds into the given list, so it must exist first
        this.graphData = new ArrayList<GraphDataExtraRunGiven>();
        in.readList(this.graphData, (GraphDataExtraRunGiven.class.getClassLoader()));
        // statement is not recreated here. The field initializer runs before this constructor
        // body, so readList appends into an empty list.
        in.readList(this.statement, (String.class.getClassLoader()));
    }

    public ExtraRunGivenModel() {
    }

    public static final Creator<ExtraRunGivenModel> CREATOR = new Creator<ExtraRunGivenModel>() {
        @Override
        public ExtraRunGivenModel createFromParcel(Parcel source) {
            return new ExtraRunGivenModel(source);
        }

        @Override
        public ExtraRunGivenModel[] newArray(int size) {
            return new ExtraRunGivenModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        // writeList accepts a null list, and readList then adds nothing. A null graphData
        // therefore comes back as an empty list after a round trip.
        dest.writeList(graphData);
        dest.writeList(statement);
    }
}
