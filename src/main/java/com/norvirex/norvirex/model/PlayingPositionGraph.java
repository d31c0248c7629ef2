/*
 * Holds batting, bowling and dismissal figures for one position, decoded from JSON, and sorts by
 * that position through compareTo. Counts are boxed Integers that may be null, and rates and
 * averages are strings. position and over are primitive floats, so a missing key leaves them at 0
 * rather than null. writeToParcel and the Parcel constructor move all fifteen values in one fixed
 * order: the floats are boxed on the way out and unboxed on the way in.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayingPositionGraph implements Parcelable ,Comparable<PlayingPositionGraph>
{

    /**
     * This is the only value compareTo looks at. As a primitive it can never be null, and a JSON
     * response without the key leaves it at 0, so such entries sort ahead of any positive
     * position.
     */
    @SerializedName("position")
    @Expose
    public float position;
    @SerializedName("runs")
    @Expose
    public Integer runs;

    /**
     * runsPer is kept apart from runs. This class does not compute it; it only stores what the
     * per_runs key carries.
     */
    @SerializedName("per_runs")
    @Expose
    public Integer runsPer;

    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("SR")
    @Expose
    public String sR;
    @SerializedName("avg")
    @Expose
    public String avg;
    @SerializedName("total_match")
    @Expose
    public Integer totalMatch;
    /**
     * Like position, this is a primitive float. A JSON value such as 3.4 is kept as the float 3.4,
     * and a missing key gives 0.
     */
    @SerializedName("over")
    @Expose
    public float over;
    @SerializedName("total_wickets")
    @Expose
    public Integer totalWickets;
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
    @SerializedName("out_count")
    @Expose
    public Integer outCount;

    /**
     * Stored as given, like runsPer. No relation to outCount is computed or enforced here.
     */
    @SerializedName("out_count_per")
    @Expose
    public Integer outCountPer;

    /**
     * Android finds this static field by the exact name CREATOR to recreate instances from a
     * Parcel.
     */
    public final static Parcelable.Creator<PlayingPositionGraph> CREATOR = new Creator<PlayingPositionGraph>() {

        @SuppressWarnings({
                "unchecked"
        })
        public PlayingPositionGraph createFromParcel(Parcel in) {
            return new PlayingPositionGraph(in);
        }

        public PlayingPositionGraph[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return (new PlayingPositionGraph[size]);
        }

    }
            ;

    /**
     * The float casts unbox the Float that writeToParcel stored for position and over. They never
     * meet a null, because a primitive is always boxed to a real value. If the read order drifted
     * so that an Integer reached one of these casts, it would throw ClassCastException.
     */
    public PlayingPositionGraph(Parcel in) {
        this.position = ((float) in.readValue((Float.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runsPer = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.balls = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.sR = ((String) in.readValue((String.class.getClassLoader())));
        this.avg = ((String) in.readValue((String.class.getClassLoader())));
        this.totalMatch = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.over = ((float) in.readValue((Float.class.getClassLoader())));
        this.totalWickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.totover = ((String) in.readValue((String.class.getClassLoader())));
        this.avgruns = ((String) in.readValue((String.class.getClassLoader())));
        this.bowling_avg = ((String) in.readValue((String.class.getClassLoader())));
        this.economy = ((String) in.readValue((String.class.getClassLoader())));
        this.outCount = ((Integer) in.readValue((Integer.class.getClassLoader())));

        // Read last because it is written last. Keeping this method and writeToParcel in step is
        // all that holds the field mapping together.
        this.outCountPer = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Used by Gson and by hand-built instances. The floats start at 0 and every other field starts
     * as null.
     */
    public PlayingPositionGraph() {
    }

    /**
     *
     * @return
     *     The position
     */
    public float getPosition() {
        return position;
    }

    /**
     *
     * @param position
     *     The position
     */
    public void setPosition(float position) {
        this.position = position;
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
     *     The sR
     */
    public String getSR() {
        return sR;
    }

    /**
     * A second accessor pair for the same sR field, differing only in letter case. Both getters
     * return, and both setters replace, the one stored value, so callers may use either spelling.
     */
    public String getsR() {
        return sR;
    }

    /**
     *
     * @param sR
     *     The sR
     */
    public void setSR(String sR) {
        this.sR = sR;
    }

    /**
     * Replaces the same field that setSR writes.
     */
    public void setsR(String sR) {
        this.sR = sR;
    }
    /**
     *
     * @return
     *     The avg
     */
    public String getAvg() {
        return avg;
    }

    /**
     *
     * @param avg
     *     The avg
     */
    public void setAvg(String avg) {
        this.avg = avg;
    }

    /**
     *
     * @return
     *     The totalMatch
     */
    public Integer getTotalMatch() {
        return totalMatch;
    }

    /**
     *
     * @param totalMatch
     *     The total_match
     */
    public void setTotalMatch(Integer totalMatch) {
        this.totalMatch = totalMatch;
    }

    /**
     *
     * @return
     *     The over
     */
    public float getOver() {
        return over;
    }

    /**
     *
     * @param over
     *     The over
     */
    public void setOver(float over) {
        this.over = over;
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
     *     The outCount
     */
    public Integer getOutCount() {
        // Returns null when the out_count key was absent, so callers should check before unboxing.
        return this.outCount;
    }

    /**
     *
     * @param outCount
     *     The out_count
     */
    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    /**
     * @return the runsPer
     */
    public Integer getRunsPer() {
        return runsPer;
    }

    /**
     * @param runsPer the runsPer to set
     */
    public void setRunsPer(Integer runsPer) {
        this.runsPer = runsPer;
    }

    /**
     * @return the outCountPer
     */
    public Integer getOutCountPer() {
        return outCountPer;
    }

    /**
     * @param outCountPer the outCountPer to set
     */
    public void setOutCountPer(Integer outCountPer) {
        this.outCountPer = outCountPer;
    }

    /**
     * position and over are autoboxed to Float here, which lets the constructor read them back and
     * unbox them. The order must match the constructor field for field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(position);
        dest.writeValue(runs);
        dest.writeValue(runsPer);
        dest.writeValue(balls);
        dest.writeValue(sR);
        dest.writeValue(avg);
        dest.writeValue(totalMatch);
        dest.writeValue(over);
        dest.writeValue(totalWickets);
        dest.writeValue(totover);
        dest.writeValue(avgruns);
        dest.writeValue(bowling_avg);
        dest.writeValue(economy);
        dest.writeValue(outCount);
        dest.writeValue(outCountPer);


    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Orders entries by position alone, ascending, using Float.compare. For example, positions 3.0
     * and 1.0 give a positive result, so 1.0 sorts first. Float.compare also places NaN after
     * every number and -0.0 before 0.0. Two entries with equal positions compare as 0 even when
     * their other fields differ, and passing null throws NullPointerException.
     */
    @Override
    public int compareTo(PlayingPositionGraph another) {
        return Float.compare(position, another.position);
    }
}
