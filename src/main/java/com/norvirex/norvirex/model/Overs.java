/*
 * Holds a run total, an over label, a bowler name and a list of BallTypeText entries, with no Gson
 * annotations. writeToParcel and the Parcel constructor move these four values through a Parcel
 * using typed calls in one shared order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Overs implements Parcelable {
    /**
     * A primitive int, so it defaults to 0 rather than null and goes through writeInt.
     */
    public int runs ;
    public String over ;
    public String bowlerName;
    public List<BallTypeText> ballTypeTextList;

    public Overs(){}
    public List<BallTypeText> getBallTypeTextList() {
        return ballTypeTextList;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public String getOver() {
        return over;
    }

    public int getRuns() {
        return runs;
    }

    public void setBallTypeTextList(List<BallTypeText> ballTypeTextList) {
        this.ballTypeTextList = ballTypeTextList;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These typed calls write no type tags, so the Parcel constructor must read runs, over,
        // bowlerName and the list in exactly this order. writeTypedList writes a null list as a
        // count of -1, which reads back as null.
        dest.writeInt(this.runs);
        dest.writeString(this.over);
        dest.writeString(this.bowlerName);
        dest.writeTypedList(this.ballTypeTextList);
    }

    public Overs(Parcel in) {
        this.runs = in.readInt();
        this.over = in.readString();
        this.bowlerName = in.readString();
        // createTypedArrayList builds each element through BallTypeText.CREATOR, so it depends on
        // BallTypeText reading its fields in the same order it writes them.
        this.ballTypeTextList = in.createTypedArrayList(BallTypeText.CREATOR);
    }

    public static final Parcelable.Creator<Overs> CREATOR = new Parcelable.Creator<Overs>() {
        @Override
        public Overs createFromParcel(Parcel source) {
            return new Overs(source);
        }

        @Override
        public Overs[] newArray(int size) {
            return new Overs[size];
        }
    };
}
