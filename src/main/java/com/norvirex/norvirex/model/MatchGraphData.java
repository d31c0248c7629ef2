/*
 * Holds one point of an innings scoring chart: match, team, innings, over, runs, total score, run
 * rate as text, and the wickets attached to that point. The JSON constructor uses optInt and
 * optString, so missing numbers become 0 and a missing run rate becomes "". The object is
 * parcelled with the wicket list written as a typed list of MatchGraphDataWickets. The Gson
 * annotations name the same keys the constructor reads.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchGraphData implements Parcelable {

    @SerializedName("match_id")
    @Expose
    public int matchId;
    @SerializedName("team_id")
    @Expose
    public int teamId;
    @SerializedName("inning")
    @Expose
    public int inning;
    @SerializedName("over")
    @Expose
    public int over;
    @SerializedName("runs")
    @Expose
    public int runs;
    @SerializedName("total_score")
    @Expose
    public int totalScore;
    @SerializedName("run_rate")
    @Expose
    public String runRate;
    @SerializedName("wicket")
    @Expose
    public List<MatchGraphDataWickets> wicket = new ArrayList<>();

    public MatchGraphData(JSONObject jsonObject) {
        setMatchId(jsonObject.optInt("match_id"));
        setTeamId(jsonObject.optInt("team_id"));
        setInning(jsonObject.optInt("inning"));
        setOver(jsonObject.optInt("over"));
        setRuns(jsonObject.optInt("runs"));
        setTotalScore(jsonObject.optInt("total_score"));
        setRunRate(jsonObject.optString("run_rate"));

        // The list is replaced only when the array exists and is non-empty, so an absent or empty
        // array keeps the empty default. For an array of two objects, the list ends with two
        // entries in array order. optJSONObject returns null for a non-object element, and
        // MatchGraphDataWickets then leaves its fields null.
        JSONArray jsonArray = jsonObject.optJSONArray("wicket");
        if (jsonArray != null && jsonArray.length() > 0) {
            wicket = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                MatchGraphDataWickets item = new MatchGraphDataWickets(jsonArray.optJSONObject(i));
                wicket.add(item);
            }
        }
    }

    public int getInning() {
        return inning;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getOver() {
        return over;
    }

    public String getRunRate() {
        return runRate;
    }

    public int getRuns() {
        return runs;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<MatchGraphDataWickets> getWicket() {
        return wicket;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public void setRunRate(String runRate) {
        this.runRate = runRate;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setWicket(List<MatchGraphDataWickets> wicket) {
        this.wicket = wicket;
    }

    /**
     * Reads in the same order writeToParcel writes; the wicket list comes last and is rebuilt
     * through MatchGraphDataWickets.CREATOR.
     */
    public MatchGraphData(Parcel in) {
        matchId = in.readInt();
        teamId = in.readInt();
        inning = in.readInt();
        over = in.readInt();
        runs = in.readInt();
        totalScore = in.readInt();
        runRate = in.readString();
        wicket = in.createTypedArrayList(MatchGraphDataWickets.CREATOR);
    }

    public static final Creator<MatchGraphData> CREATOR = new Creator<MatchGraphData>() {
        @Override
        public MatchGraphData createFromParcel(Parcel in) {
            return new MatchGraphData(in);
        }

        @Override
        public MatchGraphData[] newArray(int size) {
            return new MatchGraphData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchId);
        dest.writeInt(teamId);
        dest.writeInt(inning);
        dest.writeInt(over);
        dest.writeInt(runs);
        dest.writeInt(totalScore);
        dest.writeString(runRate);
        // Pairs with createTypedArrayList in the Parcel constructor; each element writes itself
        // through its own writeToParcel.
        dest.writeTypedList(wicket);
    }
}
