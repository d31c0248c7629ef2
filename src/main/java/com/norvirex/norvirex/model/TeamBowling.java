/*
 * Holds one innings' bowling figures for a team, which Gson fills from the JSON keys named on each
 * field, and carries them between Android components as a Parcelable. The Parcel has no keys and
 * is read back by position, so the field order in writeToParcel and in the Parcel constructor must
 * match exactly.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBowling implements Parcelable {

    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * overs and economy are kept as strings exactly as received, so no number parsing or rounding
     * happens in this class.
     */
    @SerializedName("overs")
    @Expose
    public String overs;
    @SerializedName("maidens")
    @Expose
    public Integer maidens;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("wickets")
    @Expose
    public Integer wickets;
    @SerializedName("economy")
    @Expose
    public String economy;
    public final static Parcelable.Creator<TeamBowling> CREATOR = new Creator<TeamBowling>() {


        @SuppressWarnings({
                "unchecked"
        })
        public TeamBowling createFromParcel(Parcel in) {
            return new TeamBowling(in);
        }

        public TeamBowling[] newArray(int size) {
            return (new TeamBowling[size]);
        }

    }
            ;

    /**
     * readValue returns a boxed value or null, so a field written as null comes back as null and
     * not as zero. Each cast depends on the same type having been written at that position.
     */
    public TeamBowling(Parcel in) {
        this.inning = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.overs = ((String) in.readValue((String.class.getClassLoader())));
        this.maidens = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.economy = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Gson and callers use this constructor, and every field starts null.
     */
    public TeamBowling() {
    }

    public String getEconomy() {
        return economy;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getMaidens() {
        return maidens;
    }

    public String getOvers() {
        return overs;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getWickets() {
        return wickets;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public void setMaidens(Integer maidens) {
        this.maidens = maidens;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes a type tag before each value, and null gets its own tag, which is why the
     * constructor can use readValue. A new field must go in at the same position here and in the
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(overs);
        dest.writeValue(maidens);
        dest.writeValue(runs);
        dest.writeValue(wickets);
        dest.writeValue(economy);
    }

}
