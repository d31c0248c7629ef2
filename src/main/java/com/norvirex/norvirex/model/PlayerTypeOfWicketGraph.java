/*
 * Groups dismissal-type chart rows into three lists, read from the JSON keys all, LHB and RHB, and
 * lets the group be passed in a Parcel. Each list is written with writeList and read back with
 * readArrayList in the same order, so a null list is still null after the round trip.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerTypeOfWicketGraph implements Parcelable
{

    /**
     * Each list defaults to null, so any key missing from the response leaves its getter returning
     * null rather than an empty list.
     */
    @SerializedName("all")
    @Expose
    public List<OutTypeGraph> all = null;
    @SerializedName("LHB")
    @Expose
    public List<OutTypeGraph> lHB = null;
    @SerializedName("RHB")
    @Expose
    public List<OutTypeGraph> rHB = null;
    /**
     * Android looks this field up by its exact name to rebuild instances from a Parcel.
     */
    public final static Parcelable.Creator<PlayerTypeOfWicketGraph> CREATOR = new Creator<PlayerTypeOfWicketGraph>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PlayerTypeOfWicketGraph createFromParcel(Parcel in) {
            return new PlayerTypeOfWicketGraph(in);
        }

        public PlayerTypeOfWicketGraph[] newArray(int size) {
            return (new PlayerTypeOfWicketGraph[size]);
        }

    }
            ;

    /**
     * The warning is suppressed because readArrayList gives a raw ArrayList, so the OutTypeGraph
     * element type is not checked until a caller reads an element.
     */
    @SuppressWarnings("unchecked")
    public PlayerTypeOfWicketGraph(Parcel in) {
        // The lists start out null, so they are read as new lists rather than into the fields
        this.all = in.readArrayList((OutTypeGraph.class.getClassLoader()));
        this.lHB = in.readArrayList((OutTypeGraph.class.getClassLoader()));
        this.rHB = in.readArrayList((OutTypeGraph.class.getClassLoader()));
    }

    public PlayerTypeOfWicketGraph() {
    }

    /**
     *
     * @return
     *     The all
     */
    public List<OutTypeGraph> getAll() {
        return all;
    }

    /**
     *
     * @param all
     *     The all
     */
    public void setAll(List<OutTypeGraph> all) {
        this.all = all;
    }

    /**
     *
     * @return
     *     The lHB
     */
    public List<OutTypeGraph> getLHB() {
        return lHB;
    }

    /**
     *
     * @param lHB
     *     The lHB
     */
    public void setLHB(List<OutTypeGraph> lHB) {
        this.lHB = lHB;
    }

    /**
     *
     * @return
     *     The rHB
     */
    public List<OutTypeGraph> getRHB() {
        return rHB;
    }

    /**
     *
     * @param rHB
     *     The rHB
     */
    public void setRHB(List<OutTypeGraph> rHB) {
        this.rHB = rHB;
    }

    /**
     * The lists must be written in the order all, LHB, RHB, matching the constructor, since Parcel
     * lists carry no field names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(all);
        dest.writeList(lHB);
        dest.writeList(rHB);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

}
