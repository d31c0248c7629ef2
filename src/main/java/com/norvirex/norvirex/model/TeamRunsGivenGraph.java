/*
 * Holds one point of a runs-and-wickets graph, filled by Gson from keys such as over, avg_runs and
 * team_a_runs, and passed between Android components as a Parcelable. All numeric fields are
 * boxed, so an absent key stays null, and writeValue/readValue keep that null through parcelling.
 * gap and maximum have no JSON annotations and are set through setters. In the parcel they sit
 * between wickets and slot rather than in declaration order, and both parcel methods follow that
 * same sequence.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamRunsGivenGraph implements Parcelable {

    @SerializedName("over")
    @Expose
    public Integer over;
    /**
     * The JSON key avg_runs fills the field named runs, and getRuns and setRuns refer to that
     * average value.
     */
    @SerializedName("avg_runs")
    @Expose
    public Float runs;
    @SerializedName("avg_wickets")
    @Expose
    public Float avgWickets;

    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("wickets")
    @Expose
    public Integer wickets;

    @SerializedName("slot")
    @Expose
    public String slot;
    @SerializedName("team_a_wickets")
    @Expose
    public Integer teamAWickets;
    @SerializedName("team_a_runs")
    @Expose
    public Integer teamARuns;
    @SerializedName("team_b_wickets")
    @Expose
    public Integer teamBWickets;
    @SerializedName("team_b_runs")
    @Expose
    public Integer teamBRuns;
    public String gap, maximum;
    /**
     * Android finds this field by its name when unmarshalling, so its name and modifiers must not
     * change.
     */
    public final static Parcelable.Creator<TeamRunsGivenGraph> CREATOR = new Creator<TeamRunsGivenGraph>() {

        @SuppressWarnings({
                "unchecked"
        })
        public TeamRunsGivenGraph createFromParcel(Parcel in) {
            return new TeamRunsGivenGraph(in);
        }

        public TeamRunsGivenGraph[] newArray(int size) {
            return (new TeamRunsGivenGraph[size]);
        }

    };

    /**
     * Reads the twelve values in the order writeToParcel writes them: over, runs, avgWickets,
     * balls, wickets, gap, maximum, slot, then the four team fields. Changing either side alone
     * shifts every later value, and the casts then receive the wrong type.
     */
    public TeamRunsGivenGraph(Parcel in) {
        this.over = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Float) in.readValue((Float.class.getClassLoader())));
        this.avgWickets = ((Float) in.readValue((Float.class.getClassLoader())));
        this.balls = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.gap = ((String) in.readValue((String.class.getClassLoader())));
        this.maximum = ((String) in.readValue((String.class.getClassLoader())));
        this.slot = ((String) in.readValue((String.class.getClassLoader())));
        this.teamAWickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.teamARuns = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.teamBWickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.teamBRuns = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Gives an instance with every field null, for Gson or the setters to fill.
     */
    public TeamRunsGivenGraph() {
    }

    public Float getAvgWickets() {
        return avgWickets;
    }

    public Integer getBalls() {
        return balls;
    }

    public String getGap() {
        return gap;
    }

    public String getMaximum() {
        return maximum;
    }

    public Integer getOver() {
        return over;
    }

    public Float getRuns() {
        return runs;
    }

    public String getSlot() {
        return slot;
    }

    public Integer getTeamARuns() {
        return teamARuns;
    }

    public Integer getTeamAWickets() {
        return teamAWickets;
    }

    public Integer getTeamBRuns() {
        return teamBRuns;
    }

    public Integer getTeamBWickets() {
        return teamBWickets;
    }

    public Integer getWickets() {
        return wickets;
    }

    public void setAvgWickets(Float avgWickets) {
        this.avgWickets = avgWickets;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public void setOver(Integer over) {
        this.over = over;
    }

    public void setRuns(Float runs) {
        this.runs = runs;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setTeamARuns(Integer teamARuns) {
        this.teamARuns = teamARuns;
    }

    public void setTeamAWickets(Integer teamAWickets) {
        this.teamAWickets = teamAWickets;
    }

    public void setTeamBRuns(Integer teamBRuns) {
        this.teamBRuns = teamBRuns;
    }

    public void setTeamBWickets(Integer teamBWickets) {
        this.teamBWickets = teamBWickets;
    }

    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    @Override
    public int describeContents() {
        // Zero is correct because only numbers and strings go into the parcel, no file
        // descriptors.
        return 0;
    }

    /**
     * Each writeValue stores a type tag with its value, so null fields are preserved. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(over);
        dest.writeValue(runs);
        dest.writeValue(avgWickets);
        dest.writeValue(balls);
        dest.writeValue(wickets);
        dest.writeValue(gap);
        dest.writeValue(maximum);
        dest.writeValue(slot);
        dest.writeValue(teamAWickets);
        dest.writeValue(teamARuns);
        dest.writeValue(teamBWickets);
        dest.writeValue(teamBRuns);
    }
}
