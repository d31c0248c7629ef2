/*
 * Wraps the data behind a best-five-overs graph: the graph points, a list of statement strings,
 * match info and graph config, deserialised by Gson and passed between Android components as a
 * Parcelable. Its Parcel layout is matchInfo, graphConfig, graphData, statement. Both the Parcel
 * constructor and writeToParcel depend on that sequence.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BestFiveOverModel implements Parcelable {

    public final static Parcelable.Creator<BestFiveOverModel> CREATOR = new Creator<BestFiveOverModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BestFiveOverModel createFromParcel(Parcel in) {
            return new BestFiveOverModel(in);
        }

        public BestFiveOverModel[] newArray(int size) {
            return (new BestFiveOverModel[size]);
        }

    };
    @Expose
    @SerializedName("graph_data")
    public List<GraphDataBestFiveOver> graphData = null;
    /**
     * Initialised to an empty ArrayList so that getStatement returns an empty list rather than
     * null for a freshly built instance. It also gives readList in the Parcel constructor a list
     * to add into.
     */
    @Expose
    @SerializedName("statement")
    public List<String> statement = new ArrayList<>();
    @Expose
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @Expose
    @SerializedName("graph_config")
    public GraphConfig graphConfig;

    /**
     * The two single objects come back through readValue with casts, and the graph list comes back
     * as a fresh ArrayList. The strings are appended into the statement list created by the field
     * initializer, and nothing is validated.
     */
    public BestFiveOverModel(Parcel in) {
        matchInfo = ((MatchInfo) in.readValue((MatchInfo.class.getClassLoader())));
        graphConfig = ((GraphConfig) in.readValue((GraphConfig.class.getClassLoader())));
        graphData = in.readArrayList(GraphDataBestFiveOver.class.getClassLoader());
        in.readList(statement, String.class.getClassLoader());
    }

    public BestFiveOverModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public List<GraphDataBestFiveOver> getGraphData() {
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

    public void setGraphData(List<GraphDataBestFiveOver> graphData) {
        this.graphData = graphData;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Keep this in lockstep with the Parcel constructor, because reordering one side makes each
     * later read take another field's entry.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

}
