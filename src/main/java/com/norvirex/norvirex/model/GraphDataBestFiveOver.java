/*
 * Holds one team's batting figures for one slot of an innings: runs, wickets, the "0s", "4s" and
 * "6s" counts, and the batsmen and bowlers involved. Gson fills the public fields from the JSON
 * keys named in @SerializedName, and the Parcelable side rebuilds the object from a Parcel. The
 * Parcel constructor reads values in exactly the order writeToParcel writes them, so the two
 * methods must always change together. Every scalar is a boxed type, so a key missing from the
 * JSON stays null, and writeValue/readValue carry that null through a parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataBestFiveOver implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("slot")
    @Expose
    public String slot;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("wicket")
    @Expose
    public Integer wicket;
    /**
     * Java names cannot start with a digit, so the JSON keys "0s", "4s" and "6s" map to
     * underscore-prefixed fields through SerializedName, and the getters drop the underscore.
     */
    @SerializedName("0s")
    @Expose
    public Integer _0s;
    @SerializedName("4s")
    @Expose
    public Integer _4s;
    @SerializedName("6s")
    @Expose
    public Integer _6s;
    /**
     * Stays null when the JSON has no batsmen_list key, because Gson assigns a new list to the
     * field rather than adding to an existing one.
     */
    @SerializedName("batsmen_list")
    @Expose
    public List<String> batsmenList = null;
    @SerializedName("bowlers_list")
    @Expose
    public List<String> bowlersList = null;

    public GraphDataBestFiveOver() {
    }

    /**
     * The read order must match writeToParcel field for field. Swapping two reads of the same type
     * silently swaps their values, and a mismatched type fails the cast with ClassCastException.
     */
    public GraphDataBestFiveOver(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        slot = (String) in.readValue(String.class.getClassLoader());
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        wicket = (Integer) in.readValue(Integer.class.getClassLoader());
        _0s = (Integer) in.readValue(Integer.class.getClassLoader());
        _4s = (Integer) in.readValue(Integer.class.getClassLoader());
        _6s = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds into the given list, so it must exist first
        batsmenList = new ArrayList<>();
        // A null list written by writeList comes back as an empty list here, so a batsmenList that
        // was null before parceling is non-null afterwards.
        in.readList(batsmenList, String.class.getClassLoader());
        bowlersList = new ArrayList<>();
        in.readList(bowlersList, String.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<GraphDataBestFiveOver> CREATOR = new Creator<GraphDataBestFiveOver>() {
        @Override
        public GraphDataBestFiveOver createFromParcel(Parcel in) {
            return new GraphDataBestFiveOver(in);
        }

        @Override
        public GraphDataBestFiveOver[] newArray(int size) {
            return new GraphDataBestFiveOver[size];
        }
    };

    public Integer get0s() {
        return _0s;
    }

    public void set0s(Integer _0s) {
        this._0s = _0s;
    }

    public Integer get4s() {
        return _4s;
    }

    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    public Integer get6s() {
        return _6s;
    }

    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

    public List<String> getBatsmenList() {
        return batsmenList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object.
     */
    public void setBatsmenList(List<String> batsmenList) {
        this.batsmenList = batsmenList;
    }

    public List<String> getBowlersList() {
        return bowlersList;
    }

    public void setBowlersList(List<String> bowlersList) {
        this.bowlersList = bowlersList;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getWicket() {
        return wicket;
    }

    public void setWicket(Integer wicket) {
        this.wicket = wicket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(slot);
        dest.writeValue(runs);
        dest.writeValue(wicket);
        dest.writeValue(_0s);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
        dest.writeList(batsmenList);
        dest.writeList(bowlersList);
    }
}
