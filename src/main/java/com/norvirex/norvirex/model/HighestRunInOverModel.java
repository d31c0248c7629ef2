/*
 * Groups a match's info, a graph configuration, per-team GraphDataOver entries and a list of
 * statement strings into one Parcelable, filled by Gson from the annotated keys. writeToParcel
 * writes matchInfo and graphConfig with writeValue and the two lists with writeList. The Parcel
 * constructor reads them back in that order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HighestRunInOverModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    public MatchInfo matchInfo;
    @SerializedName("graph_config")
    @Expose
    public GraphConfig graphConfig;
    /**
     * Both lists are created when the field is initialised, and the Parcel constructor relies on
     * this: readList adds into them, so they must be non-null before it runs. A setter can still
     * replace either one with null.
     */
    @SerializedName("graph_data")
    @Expose
    public List<GraphDataOver> graphData = new ArrayList<GraphDataOver>();

    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<String>();

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public List<GraphDataOver> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataOver> graphData) {
        this.graphData = graphData;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }


    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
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
        // writeValue can write matchInfo and graphConfig only if their runtime types are ones
        // Parcel supports, such as Parcelable.
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);
    }

    public HighestRunInOverModel() {
    }

    /**
     * readList adds to whatever the lists already hold. Here they are the empty lists from the
     * initialisers, so afterwards they hold exactly what was written.
     */
    public HighestRunInOverModel(Parcel in) {
        matchInfo = (MatchInfo)in.readValue(MatchInfo.class.getClassLoader());
        graphConfig = (GraphConfig)in.readValue(GraphConfig.class.getClassLoader());
        in.readList(this.graphData, GraphDataOver.class.getClassLoader());
        in.readList(this.statement, String.class.getClassLoader());
    }

    public static final Parcelable.Creator<HighestRunInOverModel> CREATOR = new Parcelable.Creator<HighestRunInOverModel>() {
        @Override
        public HighestRunInOverModel createFromParcel(Parcel source) {
            return new HighestRunInOverModel(source);
        }

        @Override
        public HighestRunInOverModel[] newArray(int size) {
            return new HighestRunInOverModel[size];
        }
    };
}
