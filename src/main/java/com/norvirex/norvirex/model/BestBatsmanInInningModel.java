/*
 * Bundles graph data for top batsmen in an innings with statement lines, match info and graph
 * settings, all read from JSON by Gson and made Parcelable. The Parcel stores matchInfo,
 * graphConfig, graphData and statement in that order, which differs from the field declaration
 * order. The Parcel constructor must follow the Parcel order, not the declaration order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BestBatsmanInInningModel implements Parcelable {

    public final static Parcelable.Creator<BestBatsmanInInningModel> CREATOR = new Creator<BestBatsmanInInningModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BestBatsmanInInningModel createFromParcel(Parcel in) {
            return new BestBatsmanInInningModel(in);
        }

        public BestBatsmanInInningModel[] newArray(int size) {
            return (new BestBatsmanInInningModel[size]);
        }

    };
    @Expose
    @SerializedName("graph_data")
    public List<TopBatsman> graphData = null;
    /**
     * Starts as an empty list rather than null. The Parcel constructor can then fill it in place,
     * and an instance built with the no-argument constructor returns an empty list until one is
     * set.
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
     * graphData is created fresh by readArrayList, but statement is filled with readList, which
     * adds into the list the field initializer already created. Field initializers run before this
     * body, so that list exists when readList is called.
     */
    public BestBatsmanInInningModel(Parcel in) {
        matchInfo = ((MatchInfo) in.readValue((MatchInfo.class.getClassLoader())));
        graphConfig = ((GraphConfig) in.readValue((GraphConfig.class.getClassLoader())));
        graphData = in.readArrayList(TopBatsman.class.getClassLoader());
        in.readList(statement, String.class.getClassLoader());
    }

    public BestBatsmanInInningModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public List<TopBatsman> getGraphData() {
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

    public void setGraphData(List<TopBatsman> graphData) {
        this.graphData = graphData;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

}
