/*
 * Holds the breakdown behind a standing's net run rate or quotient. Its own Gson instance parses
 * it with the same snake_case policy as Standing, and it passes between Android components as a
 * Parcelable. Standing.fromJson(JsonObject, int) feeds it the nested "more_info" or
 * "more_quotient" object. All ten fields are strings, so values reach callers unconverted.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class StandingMoreInfo implements Parcelable {

    /**
     * Explicit names are needed because the policy adds no underscore before a digit and would
     * look for "devision1". The four batting and bowling fields rely on the policy, so
     * battingDevision reads "batting_devision".
     */
    @SerializedName("devision_1")
    public String devision1;
    @SerializedName("devision_2")
    public String devision2;
    @SerializedName("devidor_1")
    public String devidor1;
    @SerializedName("devidor_2")
    public String devidor2;

    public String battingDevision;
    public String battingDevidor;
    public String bowlingDevision;
    public String bowlingDevidor;
    public String netRr;
    public String quotient;


    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = gsonBuilder.create();
    }

    public static StandingMoreInfo fromJson(String json) {
        return gson.fromJson(json, StandingMoreInfo.class);
    }

    /**
     * Lets Gson and callers create an empty instance without a Parcel.
     */
    public StandingMoreInfo() {

    }

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both methods together, or every later field shifts into the wrong slot.
     */
    public StandingMoreInfo(Parcel in) {
        devision1 = in.readString();
        devision2 = in.readString();
        devidor1 = in.readString();
        devidor2 = in.readString();
        battingDevision = in.readString();
        battingDevidor = in.readString();
        bowlingDevision = in.readString();
        bowlingDevidor = in.readString();
        netRr = in.readString();
        quotient = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<StandingMoreInfo> CREATOR = new Creator<StandingMoreInfo>() {
        @Override
        public StandingMoreInfo createFromParcel(Parcel in) {
            return new StandingMoreInfo(in);
        }

        @Override
        public StandingMoreInfo[] newArray(int size) {
            return new StandingMoreInfo[size];
        }
    };

    public String getBattingDevidor() {
        return battingDevidor;
    }

    public String getBattingDevision() {
        return battingDevision;
    }

    public String getBowlingDevidor() {
        return bowlingDevidor;
    }

    public String getBowlingDevision() {
        return bowlingDevision;
    }

    public String getDevidor1() {
        return devidor1;
    }

    public String getDevidor2() {
        return devidor2;
    }

    public String getDevision1() {
        return devision1;
    }

    public String getDevision2() {
        return devision2;
    }

    public String getNetRr() {
        return netRr;
    }

    public String getQuotient() {
        return quotient;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so values absent from the JSON round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devision1);
        dest.writeString(devision2);
        dest.writeString(devidor1);
        dest.writeString(devidor2);
        dest.writeString(battingDevision);
        dest.writeString(battingDevidor);
        dest.writeString(bowlingDevision);
        dest.writeString(bowlingDevidor);
        dest.writeString(netRr);
        dest.writeString(quotient);
    }


    public static StandingMoreInfo fromJson(JsonObject json) {
        return gson.fromJson(json, StandingMoreInfo.class);
    }
}
