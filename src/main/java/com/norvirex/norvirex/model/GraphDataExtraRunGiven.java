/*
 * Holds one team's extras for an innings, split into wides, no-balls, leg byes, byes and penalty
 * runs, as read from JSON by Gson and carried through parcels as a Parcelable. No total is stored
 * or computed, so a caller that wants the sum must add the five counts and treat any null as
 * missing. The Parcel constructor reads the seven fields in the same order that writeToParcel
 * writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataExtraRunGiven implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * Each count is a boxed Integer, so a key absent from the JSON leaves null. Summing these with
     * + unboxes them and throws NullPointerException on a null.
     */
    @SerializedName("wides")
    @Expose
    public Integer wides;
    @SerializedName("no_balls")
    @Expose
    public Integer noBalls;
    @SerializedName("leg_byes")
    @Expose
    public Integer legByes;
    @SerializedName("byes")
    @Expose
    public Integer byes;
    @SerializedName("penalty")
    @Expose
    public Integer penalty;

    public GraphDataExtraRunGiven() {
    }

    /**
     * Every one of the seven reads is an Integer, so a reordering here or in writeToParcel would
     * pass unnoticed while moving, for example, byes into legByes.
     */
    public GraphDataExtraRunGiven(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        wides = (Integer) in.readValue(Integer.class.getClassLoader());
        noBalls = (Integer) in.readValue(Integer.class.getClassLoader());
        legByes = (Integer) in.readValue(Integer.class.getClassLoader());
        byes = (Integer) in.readValue(Integer.class.getClassLoader());
        penalty = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<GraphDataExtraRunGiven> CREATOR = new Creator<GraphDataExtraRunGiven>() {
        @Override
        public GraphDataExtraRunGiven createFromParcel(Parcel in) {
            return new GraphDataExtraRunGiven(in);
        }

        @Override
        public GraphDataExtraRunGiven[] newArray(int size) {
            return new GraphDataExtraRunGiven[size];
        }
    };

    public Integer getByes() {
        return byes;
    }

    public void setByes(Integer byes) {
        this.byes = byes;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getLegByes() {
        return legByes;
    }

    public void setLegByes(Integer legByes) {
        this.legByes = legByes;
    }

    public Integer getNoBalls() {
        return noBalls;
    }

    public void setNoBalls(Integer noBalls) {
        this.noBalls = noBalls;
    }

    public Integer getPenalty() {
        return penalty;
    }

    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getWides() {
        return wides;
    }

    public void setWides(Integer wides) {
        this.wides = wides;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(wides);
        dest.writeValue(noBalls);
        dest.writeValue(legByes);
        dest.writeValue(byes);
        dest.writeValue(penalty);
    }
}
