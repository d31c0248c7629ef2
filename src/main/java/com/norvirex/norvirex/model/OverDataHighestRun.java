/*
 * A flat record of fifteen boxed fields filled by Gson from JSON keys such as team_id, ball, run,
 * extra_type_code, is_out, is_boundry and dismiss_type_id. It holds no logic of its own: getters
 * and setters expose the fields, and writeToParcel with the Parcel constructor copy all fifteen
 * through a Parcel in one fixed order so the record can move between Android components. Every
 * field is boxed, so any of them may be null after parsing JSON that lacks the key.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverDataHighestRun implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * ball is kept as text while currentOver is an Integer, so code that orders or counts by ball
     * must parse this value first.
     */
    @SerializedName("ball")
    @Expose
    public String ball;
    @SerializedName("run")
    @Expose
    public Integer run;
    @SerializedName("extra_type_run")
    @Expose
    public Integer extraTypeRun;
    @SerializedName("extra_run")
    @Expose
    public Integer extraRun;
    /**
     * isOut and isBoundry are Integer, not boolean, so callers must compare them to a number;
     * unboxing a null one in such a comparison throws NullPointerException.
     */
    @SerializedName("is_out")
    @Expose
    public Integer isOut;
    @SerializedName("current_over")
    @Expose
    public Integer currentOver;
    @SerializedName("is_boundry")
    @Expose
    public Integer isBoundry;
    @SerializedName("extra_type_code")
    @Expose
    public String extraTypeCode;
    @SerializedName("bowler_player_id")
    @Expose
    public Integer bowlerPlayerId;
    @SerializedName("SB_player_id")
    @Expose
    public Integer sBPlayerId;
    @SerializedName("NSB_player_id")
    @Expose
    public Integer nSBPlayerId;
    @SerializedName("dismiss_type_id")
    @Expose
    public Integer dismissTypeId;
    @SerializedName("dismiss_player_id")
    @Expose
    public Integer dismissPlayerId;


    public String getBall() {
        return ball;
    }

    public Integer getBowlerPlayerId() {
        return bowlerPlayerId;
    }

    public Integer getCurrentOver() {
        return currentOver;
    }

    public Integer getDismissPlayerId() {
        return dismissPlayerId;
    }

    public Integer getDismissTypeId() {
        return dismissTypeId;
    }

    public Integer getExtraRun() {
        return extraRun;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public Integer getExtraTypeRun() {
        return extraTypeRun;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getIsBoundry() {
        return isBoundry;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public Integer getNSBPlayerId() {
        return nSBPlayerId;
    }

    public Integer getRun() {
        return run;
    }

    public Integer getSBPlayerId() {
        return sBPlayerId;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setBowlerPlayerId(Integer bowlerPlayerId) {
        this.bowlerPlayerId = bowlerPlayerId;
    }

    public void setCurrentOver(Integer currentOver) {
        this.currentOver = currentOver;
    }

    public void setDismissPlayerId(Integer dismissPlayerId) {
        this.dismissPlayerId = dismissPlayerId;
    }

    public void setDismissTypeId(Integer dismissTypeId) {
        this.dismissTypeId = dismissTypeId;
    }

    public void setExtraRun(Integer extraRun) {
        this.extraRun = extraRun;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public void setExtraTypeRun(Integer extraTypeRun) {
        this.extraTypeRun = extraTypeRun;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public void setIsBoundry(Integer isBoundry) {
        this.isBoundry = isBoundry;
    }

    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    public void setNSBPlayerId(Integer nSBPlayerId) {
        this.nSBPlayerId = nSBPlayerId;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

    public void setSBPlayerId(Integer sBPlayerId) {
        this.sBPlayerId = sBPlayerId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    /**
     * Reads the fifteen fields in the order writeToParcel writes them. readValue honours the
     * stored type tag, so nulls survive the round trip; changing the order on only one side shifts
     * every later value and makes the casts throw ClassCastException.
     */
    public OverDataHighestRun(Parcel in) {
        this.teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inning = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ball = (String) in.readValue(String.class.getClassLoader());
        this.run = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraTypeRun = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraRun = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isOut = (Integer) in.readValue(Integer.class.getClassLoader());
        this.currentOver = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isBoundry = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraTypeCode = (String) in.readValue(String.class.getClassLoader());
        this.bowlerPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sBPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nSBPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dismissTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dismissPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Gson creates instances through this constructor and then sets fields from JSON; all fields
     * start null.
     */
    public OverDataHighestRun() {
    }

    @Override
    public int describeContents() {
    // Zero because no field carries a file descriptor.
    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor reads back; writeValue's type tags
        // allow every boxed field to be null.
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(ball);
        dest.writeValue(run);
        dest.writeValue(extraTypeRun);
        dest.writeValue(extraRun);
        dest.writeValue(isOut);
        dest.writeValue(currentOver);
        dest.writeValue(isBoundry);
        dest.writeValue(extraTypeCode);
        dest.writeValue(bowlerPlayerId);
        dest.writeValue(sBPlayerId);
        dest.writeValue(nSBPlayerId);
        dest.writeValue(dismissTypeId);
        dest.writeValue(dismissPlayerId);
    }

    /**
     * Android locates this static field by the name CREATOR; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<OverDataHighestRun> CREATOR = new Creator<OverDataHighestRun>() {
        @Override
        public OverDataHighestRun createFromParcel(Parcel in) {
            return new OverDataHighestRun(in);
        }

        @Override
        public OverDataHighestRun[] newArray(int size) {
            return new OverDataHighestRun[size];
        }
    };
}
