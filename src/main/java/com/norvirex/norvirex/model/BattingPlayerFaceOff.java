/*
 * Carries batting figures for a player face-off as decoded from JSON by Gson: a stat list, a
 * total-outs count kept as text, two graph data lists and wagon wheel points. Because it is
 * Parcelable, writeToParcel and the Parcel constructor must stay in step, both using the order
 * battingStat, totalOuts, outsGraphData, outsBetweenGraphData, wagonWheelData.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BattingPlayerFaceOff implements Parcelable {
    /**
     * Android finds this public static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public final static Parcelable.Creator<BattingPlayerFaceOff> CREATOR = new Creator<BattingPlayerFaceOff>() {

        @SuppressWarnings({
                "unchecked"
        })
        public BattingPlayerFaceOff createFromParcel(Parcel in) {
            return new BattingPlayerFaceOff(in);
        }

        public BattingPlayerFaceOff[] newArray(int size) {
            return (new BattingPlayerFaceOff[size]);
        }

    };
    @Expose
    @SerializedName("batting_stat")
    public List<TitleValueModel> battingStat = null;
    /**
     * Held as a String exactly as the JSON supplies it. Callers that need a number must parse it
     * and handle null when the key is absent.
     */
    @Expose
    @SerializedName("total_outs")
    public String totalOuts;
    @Expose
    @SerializedName("outs_graph_data")
    public List<OutsGraphData> outsGraphData = null;
    @Expose
    @SerializedName("out_between_graph_data")
    public List<OutBetweenGraph> outsBetweenGraphData = null;
    @Expose
    @SerializedName("wagon_wheel_graph_data")
    public ArrayList<WagonWheelDataItem> wagonWheelData = null;

    /**
     * Reads back in write order. totalOuts is restored through readValue, which returns null when
     * null was written, and each list comes back as a new ArrayList or as null.
     */
    public BattingPlayerFaceOff(Parcel in) {
        battingStat = in.readArrayList(BattingStat.class.getClassLoader());
        totalOuts = ((String) in.readValue((String.class.getClassLoader())));
        outsGraphData = in.readArrayList(OutsGraphData.class.getClassLoader());
        outsBetweenGraphData = in.readArrayList(OutBetweenGraph.class.getClassLoader());
        wagonWheelData = in.readArrayList(WagonWheelDataItem.class.getClassLoader());

    }

    public BattingPlayerFaceOff() {
    }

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

    @Override public int describeContents() { return 0; }

    /**
     * Any change to the set or order of fields here must be mirrored in the Parcel constructor.
     * The Parcel holds no field names, only a sequence of entries.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(battingStat);
        dest.writeValue(totalOuts);
        dest.writeList(outsGraphData);
        dest.writeList(outsBetweenGraphData);
        dest.writeList(wagonWheelData);
    }

}
