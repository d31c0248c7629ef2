/*
 * Holds one team's toss and batting-order statistics, filled by Gson from a JSON object through
 * the @SerializedName keys and carried between Android components as a Parcelable. Every statistic
 * is kept as a String exactly as received, including the counts and the percentage, so any
 * arithmetic or comparison is left to the code that reads it. The Parcel constructor and
 * writeToParcel must handle the fifteen fields in the same order. CREATOR ties them together when
 * the platform unparcels an instance.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TossInsights implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public String teamId;
    @SerializedName("matches")
    @Expose
    public String matches;
    @SerializedName("won_matches")
    @Expose
    public String wonMatches;
    @SerializedName("lost_matches")
    @Expose
    public String lostMatches;
    /**
     * win and loss are read from their own keys, separate from won_matches and lost_matches. Both
     * pairs are stored as received, and nothing here relates one pair to the other.
     */
    @SerializedName("win")
    @Expose
    public String win;
    @SerializedName("loss")
    @Expose
    public String loss;
    @SerializedName("won_toss")
    @Expose
    public String wonToss;
    @SerializedName("lost_toss")
    @Expose
    public String lostToss;
    @SerializedName("bat_first")
    @Expose
    public String batFirst;
    @SerializedName("won_bat_first")
    @Expose
    public String wonBatFirst;
    @SerializedName("lost_bat_first")
    @Expose
    public String lostBatFirst;
    @SerializedName("field_first")
    @Expose
    public String fieldFirst;
    @SerializedName("won_field_first")
    @Expose
    public String wonFieldFirst;
    @SerializedName("lost_field_first")
    @Expose
    public String lostFieldFirst;
    /**
     * Kept as text like the counts, so a value such as "62.5" must be parsed by the reader. If the
     * key is missing from the JSON, the field stays null.
     */
    @SerializedName("winning_bat_first_perc")
    @Expose
    public String winningBatFirstPerc;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading the fields back in
     * exactly the order they were written. Inserting or moving a field on one side only would
     * shift every later value into the wrong field.
     */
    public TossInsights(Parcel in) {
        // readValue reads back the type tag that writeValue stored with each value, so a field
        // that was null when written comes back as null.
        teamId = (String) in.readValue(String.class.getClassLoader());
        matches = (String) in.readValue(String.class.getClassLoader());
        wonMatches = (String) in.readValue(String.class.getClassLoader());
        lostMatches = (String) in.readValue(String.class.getClassLoader());
        win = (String) in.readValue(String.class.getClassLoader());
        loss = (String) in.readValue(String.class.getClassLoader());
        wonToss = (String) in.readValue(String.class.getClassLoader());
        lostToss = (String) in.readValue(String.class.getClassLoader());
        batFirst = (String) in.readValue(String.class.getClassLoader());
        wonBatFirst = (String) in.readValue(String.class.getClassLoader());
        lostBatFirst = (String) in.readValue(String.class.getClassLoader());
        fieldFirst = (String) in.readValue(String.class.getClassLoader());
        wonFieldFirst = (String) in.readValue(String.class.getClassLoader());
        lostFieldFirst = (String) in.readValue(String.class.getClassLoader());
        winningBatFirstPerc = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Empty constructor used when the object is filled field by field, or by Gson, which can
     * instantiate through a no-argument constructor and then set the fields reflectively.
     */
    public TossInsights() {
    }

    /**
     * @return The teamId
     */
    public String getTeamId() {
        return teamId;
    }

    /**
     * @param teamId The team_id
     */
    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * @return The matches
     */
    public String getMatches() {
        return matches;
    }

    /**
     * @param matches The matches
     */
    public void setMatches(String matches) {
        this.matches = matches;
    }

    /**
     * @return The wonMatches
     */
    public String getWonMatches() {
        return wonMatches;
    }

    /**
     * @param wonMatches The won_matches
     */
    public void setWonMatches(String wonMatches) {
        this.wonMatches = wonMatches;
    }

    /**
     * @return The lostMatches
     */
    public String getLostMatches() {
        return lostMatches;
    }

    /**
     * @param lostMatches The lost_matches
     */
    public void setLostMatches(String lostMatches) {
        this.lostMatches = lostMatches;
    }

    /**
     * @return The win
     */
    public String getWin() {
        return win;
    }

    /**
     * @param win The win
     */
    public void setWin(String win) {
        this.win = win;
    }

    /**
     * @return The wonToss
     */
    public String getWonToss() {
        return wonToss;
    }

    /**
     * @param wonToss The won_toss
     */
    public void setWonToss(String wonToss) {
        this.wonToss = wonToss;
    }

    /**
     * @return The lostToss
     */
    public String getLostToss() {
        return lostToss;
    }

    /**
     * @param lostToss The lost_toss
     */
    public void setLostToss(String lostToss) {
        this.lostToss = lostToss;
    }

    /**
     * @return The batFirst
     */
    public String getBatFirst() {
        return batFirst;
    }

    /**
     * @param batFirst The bat_first
     */
    public void setBatFirst(String batFirst) {
        this.batFirst = batFirst;
    }

    /**
     * @return The wonBatFirst
     */
    public String getWonBatFirst() {
        return wonBatFirst;
    }

    /**
     * @param wonBatFirst The won_bat_first
     */
    public void setWonBatFirst(String wonBatFirst) {
        this.wonBatFirst = wonBatFirst;
    }

    /**
     * @return The lostBatFirst
     */
    public String getLostBatFirst() {
        return lostBatFirst;
    }

    /**
     * @param lostBatFirst The lost_bat_first
     */
    public void setLostBatFirst(String lostBatFirst) {
        this.lostBatFirst = lostBatFirst;
    }

    /**
     * @return The fieldFirst
     */
    public String getFieldFirst() {
        return fieldFirst;
    }

    /**
     * @param fieldFirst The field_first
     */
    public void setFieldFirst(String fieldFirst) {
        this.fieldFirst = fieldFirst;
    }

    /**
     * @return The wonFieldFirst
     */
    public String getWonFieldFirst() {
        return wonFieldFirst;
    }

    /**
     * @param wonFieldFirst The won_field_first
     */
    public void setWonFieldFirst(String wonFieldFirst) {
        this.wonFieldFirst = wonFieldFirst;
    }

    /**
     * @return The lostFieldFirst
     */
    public String getLostFieldFirst() {
        return lostFieldFirst;
    }

    /**
     * @param lostFieldFirst The lost_field_first
     */
    public void setLostFieldFirst(String lostFieldFirst) {
        this.lostFieldFirst = lostFieldFirst;
    }

    /**
     * @return The winningBatFirstPerc
     */
    public String getWinningBatFirstPerc() {
        return winningBatFirstPerc;
    }

    /**
     * @param winningBatFirstPerc The winning_bat_first_perc
     */
    public void setWinningBatFirstPerc(String winningBatFirstPerc) {
        this.winningBatFirstPerc = winningBatFirstPerc;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    /**
     * Lets the platform recreate instances from a Parcel. createFromParcel defers to the Parcel
     * constructor, and newArray only allocates a typed array of null entries.
     */
    public static final Creator<TossInsights> CREATOR = new Creator<TossInsights>() {
        @Override
        public TossInsights createFromParcel(Parcel in) {
            return new TossInsights(in);
        }

        @Override
        public TossInsights[] newArray(int size) {
            return new TossInsights[size];
        }
    };

    /**
     * Writes each field with writeValue, which stores a type tag so nulls survive the round trip.
     * This sequence is the contract the Parcel constructor reads back, with win and then loss
     * coming before the toss fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(matches);
        dest.writeValue(wonMatches);
        dest.writeValue(lostMatches);
        dest.writeValue(win);
        dest.writeValue(loss);
        dest.writeValue(wonToss);
        dest.writeValue(lostToss);
        dest.writeValue(batFirst);
        dest.writeValue(wonBatFirst);
        dest.writeValue(lostBatFirst);
        dest.writeValue(fieldFirst);
        dest.writeValue(wonFieldFirst);
        dest.writeValue(lostFieldFirst);
        dest.writeValue(winningBatFirstPerc);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
