/*
 * Holds one match record of a tournament, pairing a team with its opposing team, the match start
 * and end times and the winning team id. Gson fills it from JSON keys, and Android components pass
 * it around as a Parcelable. The Parcel constructor and writeToParcel must handle the twelve
 * fields in exactly the same order, because a Parcel is read back by position. CREATOR ties the
 * two together when the platform rebuilds an object.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TournamentWinner implements Parcelable {

    /**
     * Ids are boxed Integer rather than int, so a key missing from the JSON, or a null written to
     * the Parcel, stays null instead of becoming 0.
     */
    @SerializedName("tournament_id")
    @Expose
    public Integer tournamentId;
    @SerializedName("tournament_name")
    @Expose
    public String tournamentName;

    @SerializedName("match_id")
    @Expose
    public Integer matchId;

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("team_logo")
    @Expose
    public String teamLogo;

    @SerializedName("opposition_team_id")
    @Expose
    public Integer oppositionTeamId;
    @SerializedName("opposition_team_name")
    @Expose
    public String oppositionTeamName;
    @SerializedName("opposition_team_logo")
    @Expose
    public String oppositionTeamLogo;

    /**
     * Both times are kept as the raw strings from the JSON; this class does no parsing or format
     * check on them.
     */
    @SerializedName("match_date_time")
    @Expose
    public String matchDateTime;
    @SerializedName("match_end_date_time")
    @Expose
    public String matchEndDateTime;

    /**
     * Comparing this with teamId and oppositionTeamId tells which side won; the class itself makes
     * no such comparison and does not check that the value matches either team.
     */
    @SerializedName("won_team_id")
    @Expose
    public Integer wonTeamId;


    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Each readValue call consumes
     * the next value, so swapping two lines here without the same swap there would put, for
     * example, the team name into tournamentName or fail a cast.
     */
    public TournamentWinner(Parcel in) {
        tournamentId = (Integer) in.readValue(Integer.class.getClassLoader());
        tournamentName = (String) in.readValue(String.class.getClassLoader());
        matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        teamName = (String) in.readValue(String.class.getClassLoader());
        teamLogo = (String) in.readValue(String.class.getClassLoader());
        oppositionTeamId = (Integer) in.readValue(Integer.class.getClassLoader());
        oppositionTeamName = (String) in.readValue(String.class.getClassLoader());
        oppositionTeamLogo = (String) in.readValue(String.class.getClassLoader());
        matchDateTime = (String) in.readValue(String.class.getClassLoader());
        matchEndDateTime = (String) in.readValue(String.class.getClassLoader());
        wonTeamId = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    /**
     * No-argument constructor, which Gson can use before it sets the annotated fields.
     */
    public TournamentWinner() {
    }

    public TournamentWinner(JSONObject jsonObject) {

    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public String getMatchEndDateTime() {
        return matchEndDateTime;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public Integer getOppositionTeamId() {
        return oppositionTeamId;
    }

    public String getOppositionTeamLogo() {
        return oppositionTeamLogo;
    }

    public String getOppositionTeamName() {
        return oppositionTeamName;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public Integer getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public Integer getWonTeamId() {
        return wonTeamId;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public void setMatchEndDateTime(String matchEndDateTime) {
        this.matchEndDateTime = matchEndDateTime;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public void setOppositionTeamId(Integer oppositionTeamId) {
        this.oppositionTeamId = oppositionTeamId;
    }

    public void setOppositionTeamLogo(String oppositionTeamLogo) {
        this.oppositionTeamLogo = oppositionTeamLogo;
    }

    public void setOppositionTeamName(String oppositionTeamName) {
        this.oppositionTeamName = oppositionTeamName;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTournamentId(Integer tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setWonTeamId(Integer wonTeamId) {
        this.wonTeamId = wonTeamId;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so null fields survive the round trip
        // and readValue in the Parcel constructor returns them as null.
        dest.writeValue(tournamentId);
        dest.writeValue(tournamentName);
        dest.writeValue(matchId);
        dest.writeValue(teamId);
        dest.writeValue(teamName);
        dest.writeValue(teamLogo);
        dest.writeValue(oppositionTeamId);
        dest.writeValue(oppositionTeamName);
        dest.writeValue(oppositionTeamLogo);
        dest.writeValue(matchDateTime);
        dest.writeValue(matchEndDateTime);
        dest.writeValue(wonTeamId);
    }


    /**
     * The platform looks up this static field by name to unmarshal the class; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<TournamentWinner> CREATOR = new Parcelable.Creator<TournamentWinner>() {
        @Override
        public TournamentWinner createFromParcel(Parcel in) {
            return new TournamentWinner(in);
        }

        @Override
        public TournamentWinner[] newArray(int size) {
            return new TournamentWinner[size];
        }
    };
}
