/*
 * Holds one wicket attached to a chart point: commentary, how the batter was out, and
 * fall-of-wicket text, all kept as strings. Instances are parsed from JSON and parcelled in the
 * same three-field order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MatchGraphDataWickets implements Parcelable {
    @SerializedName("commentary")
    @Expose
    public String commentary;
    @SerializedName("how_to_out")
    @Expose
    public String howToOut;
    @SerializedName("fall_of_wicket")
    @Expose
    public String fallOfWicket;

    /**
     * A null object leaves all three fields null, while an object with missing keys gives "" from
     * optString. Callers may therefore see either null or "" for absent data.
     */
    public MatchGraphDataWickets(JSONObject jsonObject) {
        if (jsonObject != null) {
            setCommentary(jsonObject.optString("commentary"));
            setHowToOut(jsonObject.optString("how_to_out"));
            setFallOfWicket(jsonObject.optString("fall_of_wicket"));
        }
    }

    public String getCommentary() {
        return commentary;
    }

    public String getFallOfWicket() {
        return fallOfWicket;
    }

    public String getHowToOut() {
        return howToOut;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setFallOfWicket(String fallOfWicket) {
        this.fallOfWicket = fallOfWicket;
    }

    public void setHowToOut(String howToOut) {
        this.howToOut = howToOut;
    }

    /**
     * Must read in the same order writeToParcel writes: commentary, how out, then fall of wicket.
     */
    public MatchGraphDataWickets(Parcel in) {
        commentary = in.readString();
        howToOut = in.readString();
        fallOfWicket = in.readString();
    }

    public static final Creator<MatchGraphDataWickets> CREATOR = new Creator<MatchGraphDataWickets>() {
        @Override
        public MatchGraphDataWickets createFromParcel(Parcel in) {
            return new MatchGraphDataWickets(in);
        }

        @Override
        public MatchGraphDataWickets[] newArray(int size) {
            return new MatchGraphDataWickets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentary);
        dest.writeString(howToOut);
        dest.writeString(fallOfWicket);
    }
}
