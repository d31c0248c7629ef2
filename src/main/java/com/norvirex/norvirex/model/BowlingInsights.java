/*
 * Holds every bowling statistic and graph series for one player's insights screen. Gson fills the
 * fields from the JSON keys named in each @SerializedName. The object can then travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same sequence, and that sequence differs from the order of the field declarations.
 * Keep both methods aligned whenever a field is added, removed or moved.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.insights.InsightsGraphConfigKt;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BowlingInsights implements Parcelable {
    @SerializedName("graph_config")
    @Expose
    public InsightsGraphConfigKt insightsGraphConfigKt = null;
    @SerializedName("statements")
    @Expose
    public BowlingInsightsStatements bowlingInsightsStatements = null;
    @SerializedName("bowling")
    @Expose
    public List<TitleValueModel> bowling = null;
    @SerializedName("last_matches")
    @Expose
    public List<LastMatch> lastMatches = null;
    @SerializedName("player_over_runs_graph_data")
    @Expose
    public List<PlayerOverRunsGraph> playerOverRunsGraphData = null;
    /**
     * This field and the slot-wise one below share a type but come from two different JSON keys.
     * Neither has an accessor method, so callers read the public fields directly.
     */
    @SerializedName("player_over_runs_graph_data_filter")
    @Expose
    public BowlingPositionGraphData bowlingPositionGraphData = null;
    @SerializedName("player_over_runs_graph_slot_data_filter")
    @Expose
    public BowlingPositionGraphData bowlingPositionGraphDataSlotWise = null;
    @SerializedName("wicket_match_info_graph_data_filter")
    @Expose
    public WicketsInMatchGraphData wicketMatchInfoGraphData = null;
    @SerializedName("four_six_info_graph_data")
    @Expose
    public List<FourSixInfoGraph> fourSixInfoGraphData = null;
    @SerializedName("wagon_wheel_graph_data")
    @Expose
    public ArrayList<WagonWheelDataItem> wagonWheelData = null;
    @SerializedName("batting_position_wickets_wise_graph")
    @Expose
    public PlayingPositionGraphData positionWiseWicketsData = null;
    /**
     * Unlike the fields above there is no explicit initializer, but an object reference field
     * still defaults to null.
     */
    @SerializedName("player_type_of_wicket_graph_data")
    @Expose
    public PlayerTypeOfWicketGraph playerTypeOfWicketGraphData;

    @SerializedName("extras_graph_data")
    @Expose
    public ExtrasGraphData extrasGraphData;
    @SerializedName("types_of_runs_graph_data")
    @Expose
    public TypesOfRunsGraphData typesOfRunsGraphData;


    public List<TitleValueModel> getBowling() {
        return bowling;
    }

    public BowlingInsightsStatements getBowlingInsightsStatements() {
        return bowlingInsightsStatements;
    }

    public ExtrasGraphData getExtrasGraphData() {
        return extrasGraphData;
    }

    public List<FourSixInfoGraph> getFourSixInfoGraphData() {
        return fourSixInfoGraphData;
    }

    public InsightsGraphConfigKt getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public List<PlayerOverRunsGraph> getPlayerOverRunsGraphData() {
        return playerOverRunsGraphData;
    }

    public PlayerTypeOfWicketGraph getPlayerTypeOfWicketGraphData() {
        return playerTypeOfWicketGraphData;
    }

    public PlayingPositionGraphData getPositionWiseWicketsData() {
        return positionWiseWicketsData;
    }

    public TypesOfRunsGraphData getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public WicketsInMatchGraphData getWicketMatchInfoGraphData() {
        return wicketMatchInfoGraphData;
    }

    public void setBowling(List<TitleValueModel> bowling) {
        this.bowling = bowling;
    }

    public void setBowlingInsightsStatements(BowlingInsightsStatements bowlingInsightsStatements) {
        this.bowlingInsightsStatements = bowlingInsightsStatements;
    }

    public void setExtrasGraphData(ExtrasGraphData extrasGraphData) {
        this.extrasGraphData = extrasGraphData;
    }

    public void setFourSixInfoGraphData(List<FourSixInfoGraph> fourSixInfoGraphData) {
        this.fourSixInfoGraphData = fourSixInfoGraphData;
    }

    public void setInsightsGraphConfigKt(InsightsGraphConfigKt insightsGraphConfigKt) {
        this.insightsGraphConfigKt = insightsGraphConfigKt;
    }

    public void setLastMatches(List<LastMatch> lastMatches) {
        this.lastMatches = lastMatches;
    }

    public void setPlayerOverRunsGraphData(List<PlayerOverRunsGraph> playerOverRunsGraphData) {
        this.playerOverRunsGraphData = playerOverRunsGraphData;
    }

    public void setPlayerTypeOfWicketGraphData(PlayerTypeOfWicketGraph playerTypeOfWicketGraphData) {
        this.playerTypeOfWicketGraphData = playerTypeOfWicketGraphData;
    }

    public void setPositionWiseWicketsData(PlayingPositionGraphData positionWiseWicketsData) {
        this.positionWiseWicketsData = positionWiseWicketsData;
    }

    public void setTypesOfRunsGraphData(TypesOfRunsGraphData typesOfRunsGraphData) {
        this.typesOfRunsGraphData = typesOfRunsGraphData;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }

    public void setWicketMatchInfoGraphData(WicketsInMatchGraphData wicketMatchInfoGraphData) {
        this.wicketMatchInfoGraphData = wicketMatchInfoGraphData;
    }


    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each object with its kind, so every type passed to it must be one that
     * Parcel can write, such as a Parcelable or Serializable class. Otherwise writing fails at
     * runtime. writeList and writeValue both accept null, and a null field reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(insightsGraphConfigKt);
        dest.writeValue(bowlingInsightsStatements);
        dest.writeList(bowling);
        dest.writeList(lastMatches);
        dest.writeList(playerOverRunsGraphData);
        // Both position-graph objects are written here, between the over-runs list and the
        // wicket-type graph. The constructor reads them at the same two positions.
        dest.writeValue(bowlingPositionGraphData);
        dest.writeValue(bowlingPositionGraphDataSlotWise);
        dest.writeValue(playerTypeOfWicketGraphData);
        dest.writeValue(extrasGraphData);
        dest.writeValue(typesOfRunsGraphData);
        // Here the order departs from the declaration order. The wicket-in-match graph is written
        // after types-of-runs, not before the four/six list. The reader depends on this exact
        // sequence.
        dest.writeValue(wicketMatchInfoGraphData);
        dest.writeList(fourSixInfoGraphData);
        dest.writeList(wagonWheelData);
        dest.writeValue(positionWiseWicketsData);
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<BowlingInsights> CREATOR = new Parcelable.Creator<BowlingInsights>() {
        @Override
        public BowlingInsights createFromParcel(Parcel in) {
            return new BowlingInsights(in);
        }

        @Override
        public BowlingInsights[] newArray(int size) {
            return new BowlingInsights[size];
        }
    };

    /**
     * Each read consumes the next value in the parcel, so this sequence must mirror writeToParcel
     * step for step. Swapping two lines would hand one field another field's data and fail on the
     * cast. The class loader passed to each read lets Parcel find the element or value class when
     * it unmarshals.
     */
    public BowlingInsights(Parcel in) {
        this.insightsGraphConfigKt = ((InsightsGraphConfigKt) in.readValue((InsightsGraphConfigKt.class.getClassLoader())));
        this.bowlingInsightsStatements = ((BowlingInsightsStatements) in.readValue((BowlingInsightsStatements.class.getClassLoader())));
        // readArrayList returns an untyped ArrayList, which is assigned unchecked to the typed
        // List field.
        this.bowling = in.readArrayList((TitleValueModel.class.getClassLoader()));
        this.lastMatches = in.readArrayList((LastMatch.class.getClassLoader()));
        this.playerOverRunsGraphData = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
        this.bowlingPositionGraphData = ((BowlingPositionGraphData) in.readValue((BowlingPositionGraphData.class.getClassLoader())));
        this.bowlingPositionGraphDataSlotWise = ((BowlingPositionGraphData) in.readValue((BowlingPositionGraphData.class.getClassLoader())));
        this.playerTypeOfWicketGraphData = ((PlayerTypeOfWicketGraph) in.readValue((PlayerTypeOfWicketGraph.class.getClassLoader())));
        this.extrasGraphData = ((ExtrasGraphData) in.readValue((ExtrasGraphData.class.getClassLoader())));
        this.typesOfRunsGraphData = ((TypesOfRunsGraphData) in.readValue((TypesOfRunsGraphData.class.getClassLoader())));
        this.wicketMatchInfoGraphData = ((WicketsInMatchGraphData) in.readValue((WicketsInMatchGraphData.class.getClassLoader())));
        this.fourSixInfoGraphData = in.readArrayList((FourSixInfoGraph.class.getClassLoader()));
        this.wagonWheelData = in.readArrayList((WagonWheelDataItem.class.getClassLoader()));
        this.positionWiseWicketsData = ((PlayingPositionGraphData) in.readValue((PlayingPositionGraphData.class.getClassLoader())));
    }

    /**
     * With the no-argument constructor every field starts out null until Gson or a setter fills
     * it.
     */
    public BowlingInsights() {
    }
}
