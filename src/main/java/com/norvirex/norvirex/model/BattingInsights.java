/*
 * Holds the batting insight data that Gson decodes from a JSON response, with each field bound to
 * one JSON key, and lets the whole object travel between Android components as a Parcelable. Gson
 * fills an instance made through the no-argument constructor, so any key missing from the JSON
 * leaves its field null. writeToParcel flattens the fourteen fields into a Parcel, and CREATOR
 * rebuilds an object through the Parcel constructor. That constructor must read the same fields in
 * exactly the same order and with the same kind of read, value or list, as they were written.
 * Getters and setters hand out and replace the stored references directly, with no copying or
 * checks.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.insights.InsightsGraphConfigKt;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BattingInsights implements Parcelable {
    @Expose
    @SerializedName("graph_config")
    public InsightsGraphConfigKt insightsGraphConfigKt = null;

    @Expose
    @SerializedName("statements")
    public BattingInsightsStatements battingInsightsStatements = null;

    @Expose
    @SerializedName("batting")
    public List<TitleValueModel> titleValueModel = null;

    @Expose
    @SerializedName("last_matches")
    public List<LastMatch> lastMatches = null;

    @Expose
    @SerializedName("out_type_graph_data_filter")
    public List<OutTypeGraph> outTypeGraphData = null;

    @Expose
    @SerializedName("playing_style_graph_data")
    public List<PlayingStyleGraph> playingStyleGraphData = null;

    /**
     * Unlike its list sibling playingStyleGraphData, this key maps to a single object. It
     * therefore goes through the Parcel with writeValue and readValue rather than writeList and
     * readArrayList.
     */
    @Expose
    @SerializedName("playing_style_graph_data_filter")
    public PlayingStyleGraphData playingStyleGraphDataFilter = null;

    @Expose
    @SerializedName("playing_position_graph_data")
    public PlayingPositionGraphData playingPositionGraphData = null;

    /**
     * The four out-between fields share the element type OutBetweenGraph and differ only by JSON
     * key. Swapping two of their lines in the constructor or in writeToParcel would silently
     * exchange their data rather than fail.
     */
    @Expose
    @SerializedName("out_between_graph_data")
    public List<OutBetweenGraph> outBetweenGraphData = null;

    @Expose
    @SerializedName("out_between_graph_data_filter")
    public List<OutBetweenGraph> outBetweenGraphDataFilter = null;

    @Expose
    @SerializedName("out_between_balls_graph_data")
    public List<OutBetweenGraph> outBetweenBallsGraphData = null;

    @Expose
    @SerializedName("out_between_balls_graph_data_filter")
    public List<OutBetweenGraph> outBetweenBallsGraphDataFilter = null;

    /**
     * Declared as ArrayList rather than List, so the getter and setter expose the concrete type.
     * readArrayList returns an ArrayList, so the Parcel constructor can assign it directly.
     */
    @Expose
    @SerializedName("types_of_runs_graph_data")
    public ArrayList<BatsmanTypeOfRunsGraph> typesOfRunsGraphData = null;

    @Expose
    @SerializedName("wagon_wheel_graph_data")
    public ArrayList<WagonWheelDataItem> wagonWheelData = null;

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, mirroring its writes one for
     * one. The two header objects come first as values, then the lists, with the two single-object
     * graph fields read by readValue at the positions where they were written. Each class loader
     * passed in is used to resolve the classes of the restored objects. A list that was null when
     * written comes back as null.
     */
    public BattingInsights(Parcel in) {
        insightsGraphConfigKt = (InsightsGraphConfigKt) in.readValue(InsightsGraphConfigKt.class.getClassLoader());
        battingInsightsStatements = (BattingInsightsStatements) in.readValue(BattingInsightsStatements.class.getClassLoader());

        // readArrayList returns a raw ArrayList, which is assigned to the typed field without a
        // check. Its elements are whatever writeList stored at this position.
        titleValueModel = in.readArrayList(TitleValueModel.class.getClassLoader());
        lastMatches = in.readArrayList(LastMatch.class.getClassLoader());
        outTypeGraphData = in.readArrayList(OutTypeGraph.class.getClassLoader());
        playingStyleGraphData = in.readArrayList(PlayingStyleGraph.class.getClassLoader());
        playingStyleGraphDataFilter = (PlayingStyleGraphData) in.readValue(PlayingStyleGraphData.class.getClassLoader());

        playingPositionGraphData = (PlayingPositionGraphData) in.readValue(PlayingPositionGraphData.class.getClassLoader());

        outBetweenGraphData = in.readArrayList(OutBetweenGraph.class.getClassLoader());
        outBetweenGraphDataFilter = in.readArrayList(OutBetweenGraph.class.getClassLoader());

        outBetweenBallsGraphData = in.readArrayList(OutBetweenGraph.class.getClassLoader());
        outBetweenBallsGraphDataFilter = in.readArrayList(OutBetweenGraph.class.getClassLoader());
        typesOfRunsGraphData = in.readArrayList(BatsmanTypeOfRunsGraph.class.getClassLoader());
        wagonWheelData = in.readArrayList(WagonWheelDataItem.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to recreate instances from a Parcel, so
     * the name and modifiers must stay as they are. newArray only allocates an array of nulls of
     * the requested size.
     */
    public final static Parcelable.Creator<BattingInsights> CREATOR = new Creator<BattingInsights>() {
        @SuppressWarnings({
                "unchecked"
        })
        public BattingInsights createFromParcel(Parcel in) {
            return new BattingInsights(in);
        }

        public BattingInsights[] newArray(int size) {
            return (new BattingInsights[size]);
        }

    };

    public BattingInsights() {
    }

    public BattingInsightsStatements getBattingInsightsStatements() {
        return battingInsightsStatements;
    }

    public InsightsGraphConfigKt getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public List<OutBetweenGraph> getOutBetweenBallsGraphData() {
        return outBetweenBallsGraphData;
    }

    public List<OutBetweenGraph> getOutBetweenBallsGraphDataFilter() {
        return outBetweenBallsGraphDataFilter;
    }

    public List<OutBetweenGraph> getOutBetweenGraphData() {
        return outBetweenGraphData;
    }

    public List<OutBetweenGraph> getOutBetweenGraphDataFilter() {
        return outBetweenGraphDataFilter;
    }

    public List<OutTypeGraph> getOutTypeGraphData() {
        return outTypeGraphData;
    }

    public PlayingPositionGraphData getPlayingPositionGraphData() {
        return playingPositionGraphData;
    }

    public List<PlayingStyleGraph> getPlayingStyleGraphData() {
        return playingStyleGraphData;
    }

    public PlayingStyleGraphData getPlayingStyleGraphDataFilter() {
        return playingStyleGraphDataFilter;
    }

    public List<TitleValueModel> getTitleValueModel() {
        return titleValueModel;
    }

    public ArrayList<BatsmanTypeOfRunsGraph> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public void setBattingInsightsStatements(BattingInsightsStatements battingInsightsStatements) {
        this.battingInsightsStatements = battingInsightsStatements;
    }

    public void setInsightsGraphConfigKt(InsightsGraphConfigKt insightsGraphConfigKt) {
        this.insightsGraphConfigKt = insightsGraphConfigKt;
    }

    public void setLastMatches(List<LastMatch> lastMatches) {
        this.lastMatches = lastMatches;
    }

    public void setOutBetweenBallsGraphData(List<OutBetweenGraph> outBetweenBallsGraphData) {
        this.outBetweenBallsGraphData = outBetweenBallsGraphData;
    }

    public void setOutBetweenBallsGraphDataFilter(List<OutBetweenGraph> outBetweenBallsGraphDataFilter) {
        this.outBetweenBallsGraphDataFilter = outBetweenBallsGraphDataFilter;
    }

    public void setOutBetweenGraphData(List<OutBetweenGraph> outBetweenGraphData) {
        this.outBetweenGraphData = outBetweenGraphData;
    }

    public void setOutBetweenGraphDataFilter(List<OutBetweenGraph> outBetweenGraphDataFilter) {
        this.outBetweenGraphDataFilter = outBetweenGraphDataFilter;
    }

    public void setOutTypeGraphData(List<OutTypeGraph> outTypeGraphData) {
        this.outTypeGraphData = outTypeGraphData;
    }

    public void setPlayingPositionGraphData(PlayingPositionGraphData playingPositionGraphData) {
        this.playingPositionGraphData = playingPositionGraphData;
    }

    public void setPlayingStyleGraphData(List<PlayingStyleGraph> playingStyleGraphData) {
        this.playingStyleGraphData = playingStyleGraphData;
    }

    public void setPlayingStyleGraphDataFilter(PlayingStyleGraphData playingStyleGraphDataFilter) {
        this.playingStyleGraphDataFilter = playingStyleGraphDataFilter;
    }

    public void setTitleValueModel(List<TitleValueModel> titleValueModel) {
        this.titleValueModel = titleValueModel;
    }

    public void setTypesOfRunsGraphData(ArrayList<BatsmanTypeOfRunsGraph> typesOfRunsGraphData) {
        this.typesOfRunsGraphData = typesOfRunsGraphData;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }

    /**
     * Reports no special contents, such as file descriptors, in the flattened data.
     */
    @Override public int describeContents() { return 0; }

    /**
     * Writes the fields in a fixed order that the Parcel constructor replays. Adding, removing or
     * reordering a field here needs the identical change there, or every later field is read from
     * the wrong position. writeValue stores a type tag with each object and accepts null, and
     * writeList writes the size and then each element. flags is not used.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(insightsGraphConfigKt);
        dest.writeValue(battingInsightsStatements);
        dest.writeList(titleValueModel);
        dest.writeList(lastMatches);
        dest.writeList(outTypeGraphData);
        dest.writeList(playingStyleGraphData);
        dest.writeValue(playingStyleGraphDataFilter);
        dest.writeValue(playingPositionGraphData);
        dest.writeList(outBetweenGraphData);
        dest.writeList(outBetweenGraphDataFilter);
        dest.writeList(outBetweenBallsGraphData);
        dest.writeList(outBetweenBallsGraphDataFilter);
        dest.writeList(typesOfRunsGraphData);
        dest.writeList(wagonWheelData);
    }

}
