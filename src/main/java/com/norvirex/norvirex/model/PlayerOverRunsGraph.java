/*
 * Holds one data point of a player's per-over figures. It keeps integer counts for the over, runs,
 * balls and wickets, and string values for totover, averages, economy and slot, exactly as the
 * JSON sends them. Gson maps each key to its field. The Parcel constructor and writeToParcel copy
 * the nine values in the same order, so a point can travel between Android components.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerOverRunsGraph implements Parcelable
{

    @SerializedName("over")
    @Expose
    public Integer over;
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("total_wickets")
    @Expose
    public Integer totalWickets;
    /**
     * totover, avgruns, bowling_avg and economy arrive as strings. Any arithmetic on them needs
     * parsing first, and a non-numeric value from the source passes through untouched.
     */
    @SerializedName("totover")
    @Expose
    public String totover;
    @SerializedName("avgruns")
    @Expose
    public String avgruns;
    @SerializedName("bowling_avg")
    @Expose
    public String bowling_avg;
    @SerializedName("economy")
    @Expose
    public String economy;
    @SerializedName("slot")
    @Expose
    public String slot;
    /**
     * Android finds this static field by the exact name CREATOR when it recreates an instance from
     * a Parcel.
     */
    public final static Parcelable.Creator<PlayerOverRunsGraph> CREATOR = new Creator<PlayerOverRunsGraph>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PlayerOverRunsGraph createFromParcel(Parcel in) {
            // Hands all reading to the Parcel constructor.
            return new PlayerOverRunsGraph(in);
        }

        // Returns an array of nulls for the framework to fill.
        public PlayerOverRunsGraph[] newArray(int size) {
            return (new PlayerOverRunsGraph[size]);
        }

    }
            ;

    /**
     * Reads the four Integers and then the five Strings in writeToParcel's order. Because Parcel
     * keeps no names, reordering either method without the other assigns values to the wrong
     * fields, or throws ClassCastException where an Integer and a String trade places.
     */
    public PlayerOverRunsGraph(Parcel in) {
        this.over = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.balls = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.totalWickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.totover = ((String) in.readValue((String.class.getClassLoader())));
        this.avgruns = ((String) in.readValue((String.class.getClassLoader())));
        this.bowling_avg = ((String) in.readValue((String.class.getClassLoader())));
        this.economy = ((String) in.readValue((String.class.getClassLoader())));
        this.slot = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Used by Gson and by hand-built instances. Every field stays null until it is set.
     */
    public PlayerOverRunsGraph() {
    }

    /**
     *
     * @return
     *     The avgruns
     */
    public String getAvgruns() {
        return avgruns;
    }

    /**
     *
     * @param avgruns
     *     The avgruns
     */
    public void setAvgruns(String avgruns) {
        this.avgruns = avgruns;
    }

    /**
     *
     * @return
     *     The balls
     */
    public Integer getBalls() {
        return balls;
    }

    /**
     *
     * @param balls
     *     The balls
     */
    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    /**
     *
     * @return
     *     The bowling_avg
     */
    public String getBowling_avg() {
        return bowling_avg;
    }

    /**
     *
     * @param bowling_avg
     *     The bowling_avg
     */
    public void setBowling_avg(String bowling_avg) {
        this.bowling_avg = bowling_avg;
    }

    /**
     *
     * @return
     *     The economy
     */
    public String getEconomy() {
        return economy;
    }

    /**
     *
     * @param economy
     *     The economy
     */
    public void setEconomy(String economy) {
        this.economy = economy;
    }

    /**
     *
     * @return
     *     The over
     */
    public Integer getOver() {
        return over;
    }

    /**
     *
     * @param over
     *     The over
     */
    public void setOver(Integer over) {
        this.over = over;
    }

    /**
     *
     * @return
     *     The runs
     */
    public Integer getRuns() {
        return runs;
    }

    /**
     *
     * @param runs
     *     The runs
     */
    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    /**
     *
     * @return
     *     The slot
     */
    public String getSlot() {
        return slot;
    }

    /**
     *
     * @param slot
     *     The slot
     */
    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     *
     * @return
     *     The totalWickets
     */
    public Integer getTotalWickets() {
        return totalWickets;
    }

    /**
     *
     * @param totalWickets
     *     The total_wickets
     */
    public void setTotalWickets(Integer totalWickets) {
        this.totalWickets = totalWickets;
    }

    /**
     *
     * @return
     *     The totover
     */
    public String getTotover() {
        return totover;
    }

    /**
     *
     * @param totover
     *     The totover
     */
    public void setTotover(String totover) {
        this.totover = totover;
    }

    /**
     * A null field is written as a null tag and read back as null, so absent JSON values survive
     * the round trip. This order must match the constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(over);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(totalWickets);
        dest.writeValue(totover);
        dest.writeValue(avgruns);
        dest.writeValue(bowling_avg);
        dest.writeValue(economy);
        dest.writeValue(slot);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

}
