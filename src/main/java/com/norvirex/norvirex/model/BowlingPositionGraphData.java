/*
 * Groups over-runs graph series into one combined list and four numbered buckets, all filled by
 * Gson from the keys "all" through "four". Parceling writes and reads the five lists in one fixed
 * order, all then one, two, three, four.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BowlingPositionGraphData implements Parcelable {

    /**
     * The combined series sits alongside the four buckets. Each list stays null if its key is
     * missing from the JSON.
     */
    @SerializedName("all")
    @Expose
    public List<PlayerOverRunsGraph> all = null;
    @SerializedName("one")
    @Expose
    public List<PlayerOverRunsGraph> one = null;
    @SerializedName("two")
    @Expose
    public List<PlayerOverRunsGraph> two = null;
    @SerializedName("three")
    @Expose
    public List<PlayerOverRunsGraph> three = null;
    @SerializedName("four")
    @Expose
    public List<PlayerOverRunsGraph> four = null;


    public List<PlayerOverRunsGraph> getAll() {
        return all;
    }

    public List<PlayerOverRunsGraph> getFour() {
        return four;
    }

    public List<PlayerOverRunsGraph> getOne() {
        return one;
    }

    public List<PlayerOverRunsGraph> getThree() {
        return three;
    }

    public List<PlayerOverRunsGraph> getTwo() {
        return two;
    }

    public void setAll(List<PlayerOverRunsGraph> all) {
        this.all = all;
    }

    public void setFour(List<PlayerOverRunsGraph> four) {
        this.four = four;
    }

    public void setOne(List<PlayerOverRunsGraph> one) {
        this.one = one;
    }

    public void setThree(List<PlayerOverRunsGraph> three) {
        this.three = three;
    }

    public void setTwo(List<PlayerOverRunsGraph> two) {
        this.two = two;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The lists go out in the order all, one, two, three, four. The constructor below must consume
     * them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(all);
        dest.writeList(one);
        dest.writeList(two);
        dest.writeList(three);
        dest.writeList(four);
    }

    public static final Parcelable.Creator<BowlingPositionGraphData> CREATOR = new Parcelable.Creator<BowlingPositionGraphData>() {
        @Override
        public BowlingPositionGraphData createFromParcel(Parcel in) {
            return new BowlingPositionGraphData(in);
        }

        @Override
        public BowlingPositionGraphData[] newArray(int size) {
            return new BowlingPositionGraphData[size];
        }
    };

    /**
     * Each list is read with the same element class loader, because all five hold the same element
     * type.
     */
    public BowlingPositionGraphData(Parcel in) {
        this.all = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
        this.one = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
        this.two = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
        this.three = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
        this.four = in.readArrayList((PlayerOverRunsGraph.class.getClassLoader()));
    }

    public BowlingPositionGraphData() {
    }
}
