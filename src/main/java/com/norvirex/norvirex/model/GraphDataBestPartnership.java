package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataBestPartnership implements Parcelable {

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    /**
     * Kept as a String exactly as the JSON sends it, so any caller that compares or sorts it
     * numerically must parse it first.
     */
    @SerializedName("for_wicket")
    @Expose
    public String forWicket;
    /**
     * Each player_a_ key has a player_b_ twin, stored in a field of the same type.
     */
    @SerializedName("player_a_id")
    @Expose
    public Integer playerAId;
    @SerializedName("player_b_id")
    @Expose
    public Integer playerBId;
    @SerializedName("player_a_name")
    @Expose
    public String playerAName;
    @SerializedName("player_b_name")
    @Expose
    public String playerBName;
    /**
     * runs and balls belong to the partnership as a whole, while the playerARuns/playerBRuns and
     * ball pairs split them per player. Nothing here checks that the parts add up to the whole.
     */
    @SerializedName("runs")
    @Expose
    public Integer runs;
    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("player_a_runs")
    @Expose
    public Integer playerARuns;
    @SerializedName("player_b_runs")
    @Expose
    public Integer playerBRuns;
    @SerializedName("player_a_balls")
    @Expose
    public Integer playerABalls;
    @SerializedName("player_b_balls")
    @Expose
    public Integer playerBBalls;
    /**
     * The total_ pairs are separate values taken from the JSON, not sums of the per-partnership
     * fields; nothing in this class derives one from another.
     */
    @SerializedName("player_a_total_runs")
    @Expose
    public Integer playerATotalRuns;
    @SerializedName("player_b_total_runs")
    @Expose
    public Integer playerBTotalRuns;
    @SerializedName("player_a_total_balls")
    @Expose
    public Integer playerATotalBalls;
    @SerializedName("player_b_total_balls")
    @Expose
    public Integer playerBTotalBalls;
    @SerializedName("player_a_profile_photo")
    @Expose
    public String playerAProfilePhoto;
    @SerializedName("player_b_profile_photo")
    @Expose
    public String playerBProfilePhoto;
    /**
     * An Integer rather than a Boolean, so Gson expects a JSON number here. A missing key leaves
     * null, and unboxing that to int throws NullPointerException.
     */
    @SerializedName("is_player_a_pro")
    @Expose
    public Integer isPlayerAPro;
    @SerializedName("is_player_b_pro")
    @Expose
    public Integer isPlayerBPro;
    /**
     * The run and over boundaries are Strings, so any arithmetic on them needs parsing first, and
     * a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    @SerializedName("from_run")
    @Expose
    public String fromRun;
    @SerializedName("to_run")
    @Expose
    public String toRun;
    @SerializedName("from_over")
    @Expose
    public String fromOver;
    @SerializedName("to_over")
    @Expose
    public String toOver;

    public GraphDataBestPartnership() {
    }

    /**
     * Reads the 25 values in writeToParcel's order. A read out of place either shifts a value into
     * the wrong field of the same type or fails the cast with ClassCastException.
     */
    public GraphDataBestPartnership(Parcel in) {
        // Integer and String come from the boot class loader, so getClassLoader() returns null
        // here and Parcel falls back to its default loader for these built-in types.
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        forWicket = (String) in.readValue(String.class.getClassLoader());
        playerAId = (Integer) in.readValue(Integer.class.getClassLoader());
        playerBId = (Integer) in.readValue(Integer.class.getClassLoader());
        playerAName = (String) in.readValue(String.class.getClassLoader());
        playerBName = (String) in.readValue(String.class.getClassLoader());
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        balls = (Integer) in.readValue(Integer.class.getClassLoader());
        playerARuns = (Integer) in.readValue(Integer.class.getClassLoader());
        playerBRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        playerABalls = (Integer) in.readValue(Integer.class.getClassLoader());
        playerBBalls = (Integer) in.readValue(Integer.class.getClassLoader());
        playerATotalRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        playerBTotalRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        playerATotalBalls = (Integer) in.readValue(Integer.class.getClassLoader());
        playerBTotalBalls = (Integer) in.readValue(Integer.class.getClassLoader());
        playerAProfilePhoto = (String) in.readValue(String.class.getClassLoader());
        playerBProfilePhoto = (String) in.readValue(String.class.getClassLoader());
        isPlayerAPro = (Integer) in.readValue(Integer.class.getClassLoader());
        isPlayerBPro = (Integer) in.readValue(Integer.class.getClassLoader());
        fromRun = (String) in.readValue(String.class.getClassLoader());
        toRun = (String) in.readValue(String.class.getClassLoader());
        fromOver = (String) in.readValue(String.class.getClassLoader());
        toOver = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling; createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<GraphDataBestPartnership> CREATOR = new Creator<GraphDataBestPartnership>() {
        @Override
        public GraphDataBestPartnership createFromParcel(Parcel in) {
            return new GraphDataBestPartnership(in);
        }

        @Override
        public GraphDataBestPartnership[] newArray(int size) {
            return new GraphDataBestPartnership[size];
        }
    };

    public Integer getBalls() {
        return balls;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public String getForWicket() {
        return forWicket;
    }

    public void setForWicket(String forWicket) {
        this.forWicket = forWicket;
    }

    public String getFromOver() {
        return fromOver;
    }

    public void setFromOver(String fromOver) {
        this.fromOver = fromOver;
    }

    public String getFromRun() {
        return fromRun;
    }

    public void setFromRun(String fromRun) {
        this.fromRun = fromRun;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    /**
     * Returns the boxed value, which is null when the JSON lacked the key.
     */
    public Integer getIsPlayerAPro() {
        return isPlayerAPro;
    }

    public void setIsPlayerAPro(Integer isPlayerAPro) {
        this.isPlayerAPro = isPlayerAPro;
    }

    public Integer getIsPlayerBPro() {
        return isPlayerBPro;
    }

    public void setIsPlayerBPro(Integer isPlayerBPro) {
        this.isPlayerBPro = isPlayerBPro;
    }

    public Integer getPlayerABalls() {
        return playerABalls;
    }

    public void setPlayerABalls(Integer playerABalls) {
        this.playerABalls = playerABalls;
    }

    public Integer getPlayerAId() {
        return playerAId;
    }

    public void setPlayerAId(Integer playerAId) {
        this.playerAId = playerAId;
    }

    public String getPlayerAName() {
        return playerAName;
    }

    public void setPlayerAName(String playerAName) {
        this.playerAName = playerAName;
    }

    public String getPlayerAProfilePhoto() {
        return playerAProfilePhoto;
    }

    /**
     * Stores only the string reference; nothing here loads or checks the photo.
     */
    public void setPlayerAProfilePhoto(String playerAProfilePhoto) {
        this.playerAProfilePhoto = playerAProfilePhoto;
    }

    public Integer getPlayerARuns() {
        return playerARuns;
    }

    public void setPlayerARuns(Integer playerARuns) {
        this.playerARuns = playerARuns;
    }

    public Integer getPlayerATotalBalls() {
        return playerATotalBalls;
    }

    public void setPlayerATotalBalls(Integer playerATotalBalls) {
        this.playerATotalBalls = playerATotalBalls;
    }

    public Integer getPlayerATotalRuns() {
        return playerATotalRuns;
    }

    public void setPlayerATotalRuns(Integer playerATotalRuns) {
        this.playerATotalRuns = playerATotalRuns;
    }

    public Integer getPlayerBBalls() {
        return playerBBalls;
    }

    public void setPlayerBBalls(Integer playerBBalls) {
        this.playerBBalls = playerBBalls;
    }

    public Integer getPlayerBId() {
        return playerBId;
    }

    public void setPlayerBId(Integer playerBId) {
        this.playerBId = playerBId;
    }

    public String getPlayerBName() {
        return playerBName;
    }

    public void setPlayerBName(String playerBName) {
        this.playerBName = playerBName;
    }

    public String getPlayerBProfilePhoto() {
        return playerBProfilePhoto;
    }

    public void setPlayerBProfilePhoto(String playerBProfilePhoto) {
        this.playerBProfilePhoto = playerBProfilePhoto;
    }

    public Integer getPlayerBRuns() {
        return playerBRuns;
    }

    public void setPlayerBRuns(Integer playerBRuns) {
        this.playerBRuns = playerBRuns;
    }

    public Integer getPlayerBTotalBalls() {
        return playerBTotalBalls;
    }

    public void setPlayerBTotalBalls(Integer playerBTotalBalls) {
        this.playerBTotalBalls = playerBTotalBalls;
    }

    public Integer getPlayerBTotalRuns() {
        return playerBTotalRuns;
    }

    public void setPlayerBTotalRuns(Integer playerBTotalRuns) {
        this.playerBTotalRuns = playerBTotalRuns;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public String getToOver() {
        return toOver;
    }

    public void setToOver(String toOver) {
        this.toOver = toOver;
    }

    public String getToRun() {
        return toRun;
    }

    public void setToRun(String toRun) {
        this.toRun = toRun;
    }

    /**
     * Zero means the parcel holds no file descriptors, which matches the fact that only numbers
     * and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in constructor order. Each writeValue stores a type tag before the value,
     * which is what lets readValue return either null or the right boxed type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(forWicket);
        dest.writeValue(playerAId);
        dest.writeValue(playerBId);
        dest.writeValue(playerAName);
        dest.writeValue(playerBName);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(playerARuns);
        dest.writeValue(playerBRuns);
        dest.writeValue(playerABalls);
        dest.writeValue(playerBBalls);
        dest.writeValue(playerATotalRuns);
        dest.writeValue(playerBTotalRuns);
        dest.writeValue(playerATotalBalls);
        dest.writeValue(playerBTotalBalls);
        dest.writeValue(playerAProfilePhoto);
        dest.writeValue(playerBProfilePhoto);
        dest.writeValue(isPlayerAPro);
        dest.writeValue(isPlayerBPro);
        dest.writeValue(fromRun);
        dest.writeValue(toRun);
        dest.writeValue(fromOver);
        // toOver is written last, so a field appended after it must also be read after toOver at
        // the end of the constructor.
        dest.writeValue(toOver);
    }
}
