/*
 * Holds wicket and match counts, including separate match counts for two players. Gson fills it
 * through the SerializedName keys, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor use the same order of four values, and compareTo orders
 * instances by wickets in ascending order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class   WicketMatchInfoGraph implements Parcelable, Comparable<WicketMatchInfoGraph>
{

    @SerializedName("wickets")
    @Expose
    public Integer wickets;
    @SerializedName("matches")
    @Expose
    public Integer matches;

    @SerializedName("player_a_matches")
    @Expose
    public Integer matchesPlayerA;
    @SerializedName("player_b_matches")
    @Expose
    public Integer matchesPlayerB;

    /**
     * Reads wickets, matches, player A and player B in the order writeToParcel writes them;
     * writeValue keeps nulls, so a null count comes back null.
     */
    public WicketMatchInfoGraph(Parcel in) {
        this.wickets = (Integer) in.readValue(Integer.class.getClassLoader());
        this.matches = (Integer) in.readValue(Integer.class.getClassLoader());
        this.matchesPlayerA = (Integer) in.readValue(Integer.class.getClassLoader());
        this.matchesPlayerB = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public WicketMatchInfoGraph() {
    }

    /**
     * 
     * @return
     *     The wickets
     */
    public Integer getWickets() {
        return wickets;
    }

    /**
     * 
     * @param wickets
     *     The wickets
     */
    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    /**
     * 
     * @return
     *     The matches
     */
    public Integer getMatches() {
        return matches;
    }

    /**
     * 
     * @param matches
     *     The matches
     */
    public void setMatches(Integer matches) {
        this.matches = matches;
    }

    /**
     * 
     * @return
     *     The matchesPlayerA
     */
    public Integer getMatchesPlayerA() {
        return matchesPlayerA;
    }

    /**
     * 
     * @param matchesPlayerA
     *     The player_a_matches
     */
    public void setMatchesPlayerA(Integer matchesPlayerA) {
        this.matchesPlayerA = matchesPlayerA;
    }

    /**
     * 
     * @return
     *     The matchesPlayerB
     */
    public Integer getMatchesPlayerB() {
        return matchesPlayerB;
    }

    /**
     * 
     * @param matchesPlayerB
     *     The player_b_matches
     */
    public void setMatchesPlayerB(Integer matchesPlayerB) {
        this.matchesPlayerB = matchesPlayerB;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.wickets);
        dest.writeValue(this.matches);
        dest.writeValue(this.matchesPlayerA);
        dest.writeValue(this.matchesPlayerB);
    }

    public static final Parcelable.Creator<WicketMatchInfoGraph> CREATOR = new Parcelable.Creator<WicketMatchInfoGraph>() {
        public WicketMatchInfoGraph createFromParcel(Parcel source) {
            return new WicketMatchInfoGraph(source);
        }

        public WicketMatchInfoGraph[] newArray(int size) {
            return new WicketMatchInfoGraph[size];
        }
    };

    @Override
    public int compareTo(WicketMatchInfoGraph another) {

        int itemp = (int)this.wickets;

        return Float.compare(itemp, another.wickets);
    }
}
