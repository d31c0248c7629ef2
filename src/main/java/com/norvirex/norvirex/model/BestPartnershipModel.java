/*
 * Holds what a best-partnership graph needs: partnership points, statement strings, match info and
 * graph config, mapped from JSON keys by Gson and sent between Android components as a Parcelable.
 * writeToParcel writes matchInfo, graphConfig, graphData and statement in that sequence. The
 * Parcel constructor reads them back in the same sequence.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BestPartnershipModel implements Parcelable {

    /**
     * CREATOR is the public static hook Android uses to turn a Parcel back into this type. It
     * forwards to the Parcel constructor, and newArray allocates an array of nulls.
     */
    public final static Parcelable.Creator<BestPartnershipModel> CREATOR = new Creator<BestPartnershipModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BestPartnershipModel createFromParcel(Parcel in) {
            return new BestPartnershipModel(in);
        }

        public BestPartnershipModel[] newArray(int size) {
            return (new BestPartnershipModel[size]);
        }

    };
    @Expose
    @SerializedName("graph_data")
    public List<GraphDataBestPartnership> graphData = null;
    /**
     * This is the only field with a non-null default. readList in the Parcel constructor adds into
     * this list, so it needs an existing list to fill.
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

    public BestPartnershipModel(Parcel in) {
        matchInfo = ((MatchInfo) in.readValue((MatchInfo.class.getClassLoader())));
        graphConfig = ((GraphConfig) in.readValue((GraphConfig.class.getClassLoader())));
        graphData = in.readArrayList(GraphDataBestPartnership.class.getClassLoader());
        in.readList(statement, String.class.getClassLoader());
    }

    public BestPartnershipModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public List<GraphDataBestPartnership> getGraphData() {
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

    public void setGraphData(List<GraphDataBestPartnership> graphData) {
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
     * Each entry is written without a field name, so the reader's order is the only thing that
     * ties a Parcel entry to its field.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

}
