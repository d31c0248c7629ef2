/*
 * Holds one dismissal-type tally for a team's innings: how many wickets fell in that way. It is
 * parsed from JSON, with missing numbers defaulting to 0 and a missing type to "". It is parcelled
 * as four ints followed by the type string.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MatchGraphWickets implements Parcelable {
    public int matchId;
    public int teamId;
    public int inning;
    public int totalCount;
    public String dismissType;

    /**
     * No check ties totalCount to any list of wickets; the count is taken as sent.
     */
    public MatchGraphWickets(JSONObject jsonObject) {
        setMatchId(jsonObject.optInt("match_id"));
        setTeamId(jsonObject.optInt("team_id"));
        setInning(jsonObject.optInt("inning"));
        setTotalCount(jsonObject.optInt("total_count"));
        setDismissType(jsonObject.optString("dismiss_type"));
    }

    public String getDismissType() {
        return dismissType;
    }

    public int getInning() {
        return inning;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDismissType(String dismissType) {
        this.dismissType = dismissType;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Reads the four ints, then dismissType, matching the order in writeToParcel.
     */
    public MatchGraphWickets(Parcel in) {
        matchId = in.readInt();
        teamId = in.readInt();
        inning = in.readInt();
        totalCount = in.readInt();
        dismissType = in.readString();
    }

    public static final Creator<MatchGraphWickets> CREATOR = new Creator<MatchGraphWickets>() {
        @Override
        public MatchGraphWickets createFromParcel(Parcel in) {
            return new MatchGraphWickets(in);
        }

        @Override
        public MatchGraphWickets[] newArray(int size) {
            return new MatchGraphWickets[size];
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
        dest.writeInt(totalCount);
        dest.writeString(dismissType);
    }
}
