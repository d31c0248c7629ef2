/*
 * Holds one team's record for an innings, with an over number and the names of batsmen and
 * bowlers. Gson fills it from the annotated JSON keys, and it is passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the
 * same order, because Parcel reads are positional. CREATOR is how the framework rebuilds an
 * instance through that constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataMaidenOverInInning implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("over")
    @Expose
    public Integer over;

    /**
     * Both lists stay null until Gson or a setter fills them. After a Parcel round trip they come
     * back as lists even if null was written, because the constructor allocates them before
     * reading.
     */
    @SerializedName("batsmen_list")
    @Expose
    public List<String> batsmenList = null;
    @SerializedName("bowlers_list")
    @Expose
    public List<String> bowlersList = null;

    public List<String> getBatsmenList() {
        return batsmenList;
    }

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

    public Integer getOver() {
        return over;
    }

    public void setOver(Integer over) {
        this.over = over;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Integer is carried as well as a
        // number. readValue hands them back as Object, hence the casts in the constructor.
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(over);
        dest.writeList(batsmenList);
        dest.writeList(bowlersList);
    }

    public GraphDataMaidenOverInInning() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: three Integers, then
     * batsmen, then bowlers. Swapping any pair would put values into the wrong fields.
     */
    public GraphDataMaidenOverInInning(Parcel in) {
        teamId = (Integer)in.readValue(Integer.class.getClassLoader());
        inning = (Integer)in.readValue(Integer.class.getClassLoader());
        over = (Integer)in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        this.batsmenList = new ArrayList<>();
        in.readList(this.batsmenList, String.class.getClassLoader());
        this.bowlersList = new ArrayList<>();
        in.readList(this.bowlersList, String.class.getClassLoader());
    }

    public static final Creator<GraphDataMaidenOverInInning> CREATOR = new Creator<GraphDataMaidenOverInInning>() {
        @Override
        public GraphDataMaidenOverInInning createFromParcel(Parcel source) {
            return new GraphDataMaidenOverInInning(source);
        }

        @Override
        public GraphDataMaidenOverInInning[] newArray(int size) {
            return new GraphDataMaidenOverInInning[size];
        }
    };
}
