/*
 * Holds one chart point for a match innings, all as plain ints: the match, the team, the batting
 * and bowling player ids, the innings, the over and the runs. It is built from a JSON object or
 * from a Parcel, and writeToParcel writes it back.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GraphData implements Parcelable {

    public int matchId;
    public int teamId;
    public int batPlayerId;
    public int bowlPlayerId;
    public int inning;
    public int over;
    public int run;

    /**
     * The Parcel order is matchId, teamId, inning, batPlayerId, bowlPlayerId, over, run, which
     * differs from the field declaration order; it only has to match writeToParcel, not the
     * declarations.
     */
    public GraphData(Parcel in) {
        matchId = in.readInt();
        teamId = in.readInt();
        inning = in.readInt();
        batPlayerId = in.readInt();
        bowlPlayerId = in.readInt();
        over = in.readInt();
        run = in.readInt();
    }

    /**
     * optInt yields 0 for a missing key or for a value that is not numeric, so a point with no
     * "run" key reads as 0 runs. Plain ints mean no field can be null, so an absent value and a
     * real 0 look the same.
     */
    public GraphData(JSONObject jsonObject) {
        setMatchId(jsonObject.optInt("match_id"));
        setTeamId(jsonObject.optInt("team_id"));
        setInning(jsonObject.optInt("inning"));
        setBatPlayerId(jsonObject.optInt("bat_player_id"));
        setBowlPlayerId(jsonObject.optInt("bowl_player_id"));
        setOver(jsonObject.optInt("over"));
        setRun(jsonObject.optInt("run"));
    }

    public static final Creator<GraphData> CREATOR = new Creator<GraphData>() {
        @Override
        public GraphData createFromParcel(Parcel in) {
            return new GraphData(in);
        }

        @Override
        public GraphData[] newArray(int size) {
            return new GraphData[size];
        }
    };

    public int getBatPlayerId() {
        return batPlayerId;
    }

    public int getBowlPlayerId() {
        return bowlPlayerId;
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

    public int getRun() {
        return run;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setBatPlayerId(int batPlayerId) {
        this.batPlayerId = batPlayerId;
    }

    public void setBowlPlayerId(int bowlPlayerId) {
        this.bowlPlayerId = bowlPlayerId;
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

    public void setRun(int run) {
        this.run = run;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchId);
        dest.writeInt(teamId);
        dest.writeInt(inning);
        dest.writeInt(batPlayerId);
        dest.writeInt(bowlPlayerId);
        dest.writeInt(over);
        dest.writeInt(run);
    }
}
