/*
 * Bundles match information, graph settings, a list of OutTypeGraph entries and a list of
 * statement strings. Gson fills it from JSON, and components pass it around as a Parcelable. The
 * two single objects go through writeValue and readValue, while the two lists use writeList and
 * readList, which add items into lists that already exist.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TypeOfWicketsModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;
    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;
    /**
     * graphData starts null and statement starts empty, so a JSON reply without graph_data leaves
     * getGraphData returning null while getStatement returns an empty list.
     */
    @SerializedName("graph_data")
    @Expose
    public List<OutTypeGraph> graphData = null;
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();

    public TypeOfWicketsModel() {
    }

    public TypeOfWicketsModel(Parcel in) {
        matchInfo = (MatchInfo) in.readValue(MatchInfo.class.getClassLoader());
        graphConfig = (GraphConfig) in.readValue(GraphConfig.class.getClassLoader());
        // readList fills an existing list, so it must not be null here
        graphData = new ArrayList<>();
        in.readList(graphData, OutTypeGraph.class.getClassLoader());
        // statement already holds an empty list from its initializer, so it needs no assignment
        // before readList adds the strings.
        in.readList(statement, OutTypeGraph.class.getClassLoader());
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public List<OutTypeGraph> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<OutTypeGraph> graphData) {
        this.graphData = graphData;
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
        // The write order matches the read order in the Parcel constructor: info, config, graph
        // data, then statements.
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

    public static final Parcelable.Creator<TypeOfWicketsModel> CREATOR = new Parcelable.Creator<TypeOfWicketsModel>() {
        @Override
        public TypeOfWicketsModel createFromParcel(Parcel in) {
            return new TypeOfWicketsModel(in);
        }

        @Override
        public TypeOfWicketsModel[] newArray(int size) {
            return new TypeOfWicketsModel[size];
        }
    };
}
