/*
 * Holds one set of wide and no-ball figures: counts, percentages, extra runs, a type label and
 * total overs. Gson reads them from JSON, and they pass between Android components through a
 * Parcel. The Parcel constructor reads the seven fields in exactly the order writeToParcel writes
 * them. Adding, removing or reordering a field needs the same change in both methods, or values
 * land in the wrong field or fail the cast.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtraGraphModel implements Parcelable {

    @SerializedName("wide")
    @Expose
    public Integer wide;
    @SerializedName("noball")
    @Expose
    public Integer noball;
    /**
     * The Java names differ from the JSON keys here: widePer maps to per_wide and noballPer to
     * per_noball. Renaming these fields therefore does not change which JSON keys Gson reads.
     */
    @SerializedName("per_wide")
    @Expose
    public Integer widePer;
    @SerializedName("per_noball")
    @Expose
    public Integer noballPer;
    @SerializedName("extra_runs")
    @Expose
    public Integer extraRuns;
    @SerializedName("type")
    @Expose
    public String type;

    /**
     * A Float, unlike the other numbers, so a non-whole value from the JSON is kept. It stays null
     * when the key is absent.
     */
    @SerializedName("total_overs")
    @Expose
    public Float totalOvers;

    public Integer getExtraRuns() {
        return extraRuns;
    }

    public Integer getNoball() {
        return noball;
    }

    public Integer getNoballPer() {
        return noballPer;
    }

    public Float getTotalOvers() {
        return totalOvers;
    }

    public String getType() {
        return type;
    }

    public Integer getWide() {
        return wide;
    }

    public Integer getWidePer() {
        return widePer;
    }

    public void setExtraRuns(Integer extraRuns) {
        this.extraRuns = extraRuns;
    }

    public void setNoball(Integer noball) {
        this.noball = noball;
    }

    public void setNoballPer(Integer noballPer) {
        this.noballPer = noballPer;
    }

    public void setTotalOvers(Float totalOvers) {
        this.totalOvers = totalOvers;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWide(Integer wide) {
        this.wide = wide;
    }

    public void setWidePer(Integer widePer) {
        this.widePer = widePer;
    }



    /**
     * Each readValue returns whatever writeValue stored at that position, including null, and the
     * cast must match the type written there.
     */
    public ExtraGraphModel(Parcel in) {
        this.wide = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.noball = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.widePer = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.noballPer = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.extraRuns = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.type = ((String) in.readValue((String.class.getClassLoader())));
        this.totalOvers = ((Float) in.readValue((Float.class.getClassLoader())));
    }

    /**
     * Gson creates instances through this constructor, so any field missing from the JSON stays
     * null.
     */
    public ExtraGraphModel() {
    }

    public static final Creator<ExtraGraphModel> CREATOR = new Creator<ExtraGraphModel>() {
        @Override
        public ExtraGraphModel createFromParcel(Parcel source) {
            return new ExtraGraphModel(source);
        }

        @Override
        public ExtraGraphModel[] newArray(int size) {
            return new ExtraGraphModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null and the boxed numbers and string all
     * survive the round trip; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(wide);
        dest.writeValue(noball);
        dest.writeValue(widePer);
        dest.writeValue(noballPer);
        dest.writeValue(extraRuns);
        dest.writeValue(type);
        dest.writeValue(totalOvers);
    }
}
