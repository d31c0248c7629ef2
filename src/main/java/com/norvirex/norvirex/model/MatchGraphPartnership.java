/*
 * Holds one batting partnership in an innings: combined runs and balls, and each partner's runs,
 * balls and name, stored as A and B fields. The JSON constructor maps the player_a_* and
 * player_b_* keys onto the matching A and B fields, defaulting missing numbers to 0 and names to
 * "". Instances travel between components as a Parcelable.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MatchGraphPartnership implements Parcelable {
    public int matchId;
    public int teamId;
    public int inning;
    public int totalRuns;
    public int totalBalls;
    public int playerRunA;
    public int playerRunB;
    public int playerBallA;
    public int playerBallB;
    public String playerNameA;
    public String playerNameB;

    /**
     * The class keeps the totals exactly as sent and never computes or checks them against the two
     * players' figures. Reading keys in a different order from the parcel layout is harmless,
     * because JSON lookups go by name.
     */
    public MatchGraphPartnership(JSONObject jsonObject) {
        setMatchId(jsonObject.optInt("match_id"));
        setTeamId(jsonObject.optInt("team_id"));
        setInning(jsonObject.optInt("inning"));
        setTotalRuns(jsonObject.optInt("total_runs"));
        setTotalBalls(jsonObject.optInt("total_balls"));
        setPlayerBallA(jsonObject.optInt("player_a_balls"));
        setPlayerRunA(jsonObject.optInt("player_a_runs"));
        setPlayerNameA(jsonObject.optString("player_a_name"));
        setPlayerBallB(jsonObject.optInt("player_b_balls"));
        setPlayerRunB(jsonObject.optInt("player_b_runs"));
        setPlayerNameB(jsonObject.optString("player_b_name"));
    }

    public int getInning() {
        return inning;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getPlayerBallA() {
        return playerBallA;
    }

    public int getPlayerBallB() {
        return playerBallB;
    }

    public String getPlayerNameA() {
        return playerNameA;
    }

    public String getPlayerNameB() {
        return playerNameB;
    }

    public int getPlayerRunA() {
        return playerRunA;
    }

    public int getPlayerRunB() {
        return playerRunB;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getTotalBalls() {
        return totalBalls;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setPlayerBallA(int playerBallA) {
        this.playerBallA = playerBallA;
    }

    public void setPlayerBallB(int playerBallB) {
        this.playerBallB = playerBallB;
    }

    public void setPlayerNameA(String playerNameA) {
        this.playerNameA = playerNameA;
    }

    public void setPlayerNameB(String playerNameB) {
        this.playerNameB = playerNameB;
    }

    public void setPlayerRunA(int playerRunA) {
        this.playerRunA = playerRunA;
    }

    public void setPlayerRunB(int playerRunB) {
        this.playerRunB = playerRunB;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTotalBalls(int totalBalls) {
        this.totalBalls = totalBalls;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    /**
     * The parcel order is runs A, runs B, balls A, balls B, then the names, which differs from the
     * field declarations. It must mirror writeToParcel exactly, or values land in the wrong fields
     * with no error.
     */
    public MatchGraphPartnership(Parcel in) {
        matchId = in.readInt();
        teamId = in.readInt();
        inning = in.readInt();
        totalRuns = in.readInt();
        totalBalls = in.readInt();
        playerRunA = in.readInt();
        playerRunB = in.readInt();
        playerBallA = in.readInt();
        playerBallB = in.readInt();
        playerNameA = in.readString();
        playerNameB = in.readString();
    }

    public static final Creator<MatchGraphPartnership> CREATOR = new Creator<MatchGraphPartnership>() {
        @Override
        public MatchGraphPartnership createFromParcel(Parcel in) {
            return new MatchGraphPartnership(in);
        }

        @Override
        public MatchGraphPartnership[] newArray(int size) {
            return new MatchGraphPartnership[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor; moving one write shifts every later
     * field on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchId);
        dest.writeInt(teamId);
        dest.writeInt(inning);
        dest.writeInt(totalRuns);
        dest.writeInt(totalBalls);
        dest.writeInt(playerRunA);
        dest.writeInt(playerRunB);
        dest.writeInt(playerBallA);
        dest.writeInt(playerBallB);
        dest.writeString(playerNameA);
        dest.writeString(playerNameB);
    }
}
