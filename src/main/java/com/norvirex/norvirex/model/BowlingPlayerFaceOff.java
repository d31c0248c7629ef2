/*
 * Carries the head-to-head bowling figures between two players: a stat list, two outs-graph
 * series, wagon-wheel points and a total-outs count. Gson fills the fields from the JSON keys
 * named below. The object is parcelled in a fixed order that the Parcel constructor reads back in
 * the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BowlingPlayerFaceOff implements Parcelable {
    /**
     * The JSON key "bowling_stat" feeds the field named battingStat. Its accessors are
     * getBattingStat and setBattingStat.
     */
    @SerializedName("bowling_stat")
    @Expose
    public List<TitleValueModel> battingStat = null;
    @SerializedName("outs_graph_data")
    @Expose
    public List<OutsGraphData> outsGraphData = null;
    @SerializedName("out_between_graph_data")
    @Expose
    public List<OutBetweenGraph> outsBetweenGraphData = null;
    @SerializedName("wagon_wheel_graph_data")
    @Expose
    public ArrayList<WagonWheelDataItem> wagonWheelData = null;
    /**
     * The total is kept as a String, just as it arrives. It is not parsed into a number here.
     */
    @SerializedName("total_outs")
    @Expose
    public String totalOuts;

    public List<TitleValueModel> getBattingStat() {
        return battingStat;
    }

    public List<OutBetweenGraph> getOutsBetweenGraphData() {
        return outsBetweenGraphData;
    }

    public List<OutsGraphData> getOutsGraphData() {
        return outsGraphData;
    }

    public String getTotalOuts() {
        return totalOuts;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public void setBattingStat(List<TitleValueModel> battingStat) {
        this.battingStat = battingStat;
    }

    public void setOutsBetweenGraphData(List<OutBetweenGraph> outsBetweenGraphData) {
        this.outsBetweenGraphData = outsBetweenGraphData;
    }

    public void setOutsGraphData(List<OutsGraphData> outsGraphData) {
        this.outsGraphData = outsGraphData;
    }

    public void setTotalOuts(String totalOuts) {
        this.totalOuts = totalOuts;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * totalOuts is written second, between the stat list and the graph lists. Any new field must
     * be inserted at the same position in both this method and the constructor. writeValue stores
     * a null total as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(battingStat);
        dest.writeValue(totalOuts);
        dest.writeList(outsGraphData);
        dest.writeList(outsBetweenGraphData);
        dest.writeList(wagonWheelData);
    }

    public static final Parcelable.Creator<BowlingPlayerFaceOff> CREATOR = new Parcelable.Creator<BowlingPlayerFaceOff>() {
        @Override
        public BowlingPlayerFaceOff createFromParcel(Parcel in) {
            return new BowlingPlayerFaceOff(in);
        }

        @Override
        public BowlingPlayerFaceOff[] newArray(int size) {
            return new BowlingPlayerFaceOff[size];
        }
    };

    /**
     * Reads back the five values in the order writeToParcel wrote them. Each readArrayList returns
     * null for a list that was written as null.
     */
    public BowlingPlayerFaceOff(Parcel in) {
        this.battingStat = in.readArrayList((BattingStat.class.getClassLoader()));
        // readValue yields the String written above, or null when the total was null.
        this.totalOuts = ((String) in.readValue((String.class.getClassLoader())));
        this.outsGraphData = in.readArrayList((OutsGraphData.class.getClassLoader()));
        this.outsBetweenGraphData = in.readArrayList((OutBetweenGraph.class.getClassLoader()));
        this.wagonWheelData = in.readArrayList((WagonWheelDataItem.class.getClassLoader()));
    }

    public BowlingPlayerFaceOff() {
    }
}
