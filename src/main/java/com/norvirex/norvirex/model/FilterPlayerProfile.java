/*
 * Carries one player-profile filter row as strings: tournament, team, innings, ball type, overs
 * and year, plus a checked flag. It is built either from a JSON object or from a Parcel, and
 * writeToParcel writes the same nine values in the order the Parcel constructor reads them. The
 * checked flag comes from neither JSON key; it starts false and changes only through setChecked or
 * a Parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FilterPlayerProfile implements Parcelable {

    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            return new FilterPlayerProfile(in);
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };
    public String tournamentId;
    public String teamId;
    public String matchInning;
    public String tournamentName;
    public String teamName;
    public String ballType;
    public String overs;
    public String year;
    public boolean isChecked;

    /**
     * optString turns a missing key into an empty string rather than null, so each text field is
     * non-null after this constructor runs; isChecked keeps its default of false.
     */
    public FilterPlayerProfile(JSONObject jsonObject) {
        setTournamentId(jsonObject.optString("tournament_id"));
        setTeamId(jsonObject.optString("team_id"));
        setMatchInning(jsonObject.optString("match_inning"));
        setTournamentName(jsonObject.optString("tournament_name"));
        setTeamName(jsonObject.optString("team_name"));
        setBallType(jsonObject.optString("ball_type"));
        setOvers(jsonObject.optString("overs"));
        setYear(jsonObject.optString("year"));
    }

    /**
     * Reads must follow writeToParcel one for one; a field added to only one of the two methods
     * shifts every later value into the wrong field.
     */
    public FilterPlayerProfile(Parcel in) {
        tournamentId = in.readString();
        teamId = in.readString();
        matchInning = in.readString();
        tournamentName = in.readString();
        teamName = in.readString();
        ballType = in.readString();
        overs = in.readString();
        year = in.readString();
        // A nonzero byte reads back as true, which matches the 1 or 0 byte written for the flag.
        isChecked = in.readByte() != 0;
    }

    public String getBallType() {
        return ballType;
    }

    public String getMatchInning() {
        return matchInning;
    }

    public String getOvers() {
        return overs;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getYear() {
        return year;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMatchInning(String matchInning) {
        this.matchInning = matchInning;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournamentId);
        dest.writeString(teamId);
        dest.writeString(matchInning);
        dest.writeString(tournamentName);
        dest.writeString(teamName);
        dest.writeString(ballType);
        dest.writeString(overs);
        dest.writeString(year);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
