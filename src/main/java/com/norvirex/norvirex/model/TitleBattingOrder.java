/*
 * Gson fills eleven string fields, first through eleventh, each from the JSON key of the same
 * name. Any key the response omits leaves its field null. The class is a plain holder with no
 * parcel support, and its getters and setters only read and write the public fields.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleBattingOrder {

    @Expose
    @SerializedName("first")
    public String first;
    @Expose
    @SerializedName("second")
    public String second;
    @Expose
    @SerializedName("third")
    public String third;
    @Expose
    @SerializedName("fourth")
    public String fourth;
    @Expose
    @SerializedName("fifth")
    public String fifth;
    @Expose
    @SerializedName("sixth")
    public String sixth;
    @Expose
    @SerializedName("seventh")
    public String seventh;
    @Expose
    @SerializedName("eighth")
    public String eighth;
    @Expose
    @SerializedName("ninth")
    public String ninth;
    @Expose
    @SerializedName("tenth")
    public String tenth;
    @Expose
    @SerializedName("eleventh")
    public String eleventh;

    /**
     * The getters appear in alphabetical order, not first to eleventh, so find one by its name
     * rather than its position.
     */
    public String getEighth() {
        return eighth;
    }

    public String getEleventh() {
        return eleventh;
    }

    public String getFifth() {
        return fifth;
    }

    public String getFirst() {
        return first;
    }

    public String getFourth() {
        return fourth;
    }

    public String getNinth() {
        return ninth;
    }

    public String getSecond() {
        return second;
    }

    public String getSeventh() {
        return seventh;
    }

    public String getSixth() {
        return sixth;
    }

    public String getTenth() {
        return tenth;
    }

    public String getThird() {
        return third;
    }

    /**
     * The setters are also in alphabetical order. Each one only replaces its field, and null is
     * accepted.
     */
    public void setEighth(String eighth) {
        this.eighth = eighth;
    }

    public void setEleventh(String eleventh) {
        this.eleventh = eleventh;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setNinth(String ninth) {
        this.ninth = ninth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public void setTenth(String tenth) {
        this.tenth = tenth;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
