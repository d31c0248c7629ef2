/*
 * Copies one match entry from org.json into flat public fields. Scalar keys are read with opt*
 * calls, so absent keys fall back to defaults instead of throwing. The optional match_summary
 * object supplies four summary fields, and the team_a_innings and team_b_innings arrays become
 * lists of MatchInning, one per object element. Two constructors do this work, one from a parsed
 * JSONObject and one that parses a string and swallows the parse error, and they read slightly
 * different sets of keys. As the class is Serializable and holds ArrayLists of MatchInning,
 * serializing an item with innings also requires MatchInning to be Serializable.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A match list row parsed from org.json. It can be built from a JSONObject or from a raw JSON
 * string. Invalid JSON in the string form is swallowed, which leaves every field at its
 * default.
 */
public class MultipleMatchItem implements Serializable {

    /**
     * Values the "type" key is expected to carry. The JSONObject constructor compares type with
     * UPCOMING (2) to decide whether match_summary is read, and any other number is stored
     * unchanged.
     */
    public static final int DEFAULT = 0;
    public static final int LIVE = 1;
    public static final int UPCOMING = 2;
    public static final int PAST = 3;

    /**
     * optInt falls back to 0 when match_id is absent or not numeric, and it coerces a numeric
     * string, so "42" and 42 both give 42.
     */
    public int matchId;
    /**
     * optString stores "" for a missing key, so after parsing, the string fields here are ""
     * rather than null, apart from those a constructor skips.
     */
    public String matchStartTime;
    public String matchEvent;
    public String matchEventType;
    public int cityId;
    public String cityName;
    public int groundId;
    public String groundName;
    public int overs;
    public int batFirstTeamId;
    public String winningTeam;
    public String matchResult;
    public String winby;
    public int teamAId;
    public String teamA;
    public String teamALogo;
    public int teamBId;
    public String teamB;
    public String teamBLogo;
    public String tournamentName;
    public int tournamentId;
    public String tournamentRoundName;
    public int tournamentRoundId;
    /**
     * Kept as the raw int from JSON with no conversion to boolean, so any non-zero value is stored
     * as sent.
     */
    public int isEnableMatchStreaming;
    /**
     * This and the two other summary strings stay null when match_summary is skipped or absent,
     * but hold "" when the object exists without the key.
     */
    public String matchSummary;
    public String matchShortSummary;
    public String matchFullSummary;
    /**
     * Comes from the "team_id" key of match_summary. It stays 0 when the summary is skipped or
     * absent, which cannot be told apart from a summary naming team 0.
     */
    public int matchSummaryTeamId;
    /**
     * The JSONObject constructor uses optDouble, which gives NaN rather than 0.0 for a missing or
     * non-numeric latitude. Test with Double.isNaN, since NaN == NaN is false.
     */
    public double latitude;
    public double longitude;
    public int isWatchLive;
    public String status;
    public int currentInning;

    /**
     * Not read from JSON by either constructor and has no setter, so it stays 0, the value of
     * DEFAULT, until code assigns the public field.
     */
    public int itemType;
    public String matchType;
    /**
     * Both lists start empty, so a row with no innings array, or an empty one, yields an empty
     * list rather than null.
     */
    public ArrayList<MatchInning> teamAInnings = new ArrayList<>();
    public ArrayList<MatchInning> teamBInnings = new ArrayList<>();
    /**
     * The numeric "type" key, checked against the constants above; matchType is a separate string
     * read from "match_type".
     */
    public int type;
    public String teamASummary;
    public String teamBSummary;
    public int matchInning;
    public String buyOn;

    /**
     * A null object throws NullPointerException at the first optInt call. Keys are independent of
     * each other, so a missing or mistyped key affects only its own field.
     */
    public MultipleMatchItem(JSONObject object) {
        setMatchId(object.optInt("match_id"));
        setMatchStartTime(object.optString("match_start_time"));
        setMatchEvent(object.optString("match_event"));
        setMatchEventType(object.optString("match_event_type"));
        setCityId(object.optInt("city_id"));
        setCityName(object.optString("city_name"));
        setGroundId(object.optInt("ground_id"));
        setGroundName(object.optString("ground_name"));
        setOvers(object.optInt("overs"));
        setBatFirstTeamId(object.optInt("bat_first_team_id"));
        setWinningTeam(object.optString("winning_team"));
        setMatchResult(object.optString("match_result"));
        setWinby(object.optString("win_by"));
        setTeamAId(object.optInt("team_a_id"));
        setTeamA(object.optString("team_a"));
        setTeamALogo(object.optString("team_a_logo"));
        setTeamBId(object.optInt("team_b_id"));
        setTeamB(object.optString("team_b"));
        setTeamBLogo(object.optString("team_b_logo"));
        setTournamentName(object.optString("tournament_name"));
        setTournamentId(object.optInt("tournament_id"));
        setTournamentRoundId(object.optInt("tournament_round_id"));
        setTournamentRoundName(object.optString("tournament_round_name"));
        setIsEnableMatchStreaming(object.optInt("is_enable_match_streaming"));
        setIsWatchLive(object.optInt("is_watch_live"));
        setLatitude(object.optDouble("latitude"));
        setLongitude(object.optDouble("longitude"));
        setStatus(object.optString("status"));
        setCurrentInning(object.optInt("current_inning"));
        // type has to be stored before the match_summary check below, which reads it through
        // getType().
        setType(object.optInt("type"));
        setMatchType(object.optString("match_type"));
        setTeamASummary(object.optString("team_a_summary"));
        setTeamBSummary(object.optString("team_b_summary"));
        setMatchInning(object.optInt("match_inning"));

        // Upcoming matches carry no match_summary object. For any other type a missing
        // match_summary leaves the summary fields unset; the later steps still run.
        JSONObject summary = object.optJSONObject("match_summary");
        // Example: type 2 with a match_summary present leaves the four summary fields null, while
        // type 3 with {"team_id":5} stores 5 as the team id and "" for the three strings.
        if (getType() != UPCOMING && summary != null) {
            setMatchSummaryTeamId(summary.optInt("team_id"));
            setMatchSummary(summary.optString("summary"));
            setMatchShortSummary(summary.optString("short_summary"));
            setMatchFullSummary(summary.optString("full_summary"));
        }
        // optJSONArray returns null when the key is missing or holds a non-array value, and the
        // checks below treat that like an empty array.
        JSONArray teamAInnings = object.optJSONArray("team_a_innings");
        JSONArray teamBInnings = object.optJSONArray("team_b_innings");

        // A null or empty array keeps the default empty list. A non-object element is skipped.
        if (teamAInnings != null && teamAInnings.length() > 0) {
            // The list is built separately and installed with the setter, so the default empty
            // list is replaced by a new one. If every element is skipped, that new list is empty.
            ArrayList<MatchInning> teamAInningsArr = new ArrayList<>();
            for (int i = 0; i < teamAInnings.length(); i++) {
                // optJSONObject yields null for a JSON null, number or string element, so such
                // entries are dropped and the later ones keep their order.
                JSONObject inning = teamAInnings.optJSONObject(i);
                if (inning == null) continue;
                // This local shadows the matchInning field inside the loop; the field is set only
                // from "match_inning" above.
                MatchInning matchInning = new MatchInning(inning, "");
                teamAInningsArr.add(matchInning);

            }
            setTeamAInnings(teamAInningsArr);
        }

        // Team B follows the same rules as team A but is handled independently, so one team can
        // have innings while the other keeps its empty default list.
        if (teamBInnings != null && teamBInnings.length() > 0) {
            ArrayList<MatchInning> teamBInningsArr = new ArrayList<>();
            for (int i = 0; i < teamBInnings.length(); i++) {
                JSONObject inning = teamBInnings.optJSONObject(i);
                if (inning == null) continue;
                MatchInning matchInning = new MatchInning(inning, "");
                teamBInningsArr.add(matchInning);
            }
            setTeamBInnings(teamBInningsArr);
        }
        // Read last, after the innings, and stored as "" when buy_on is absent.
        setBuyOn(object.optString("buy_on"));
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public String getBuyOn() {
        return buyOn;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public int getGroundId() {
        return groundId;
    }

    public String getGroundName() {
        return groundName;
    }

    public int getIsEnableMatchStreaming() {
        return isEnableMatchStreaming;
    }

    public int getIsWatchLive() {
        return isWatchLive;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMatchEvent() {
        return matchEvent;
    }

    public String getMatchEventType() {
        return matchEventType;
    }

    public String getMatchFullSummary() {
        return matchFullSummary;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getMatchInning() {
        return matchInning;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getMatchShortSummary() {
        return matchShortSummary;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public int getMatchSummaryTeamId() {
        return matchSummaryTeamId;
    }

    public String getMatchType() {
        return matchType;
    }

    public int getOvers() {
        return overs;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamA() {
        return teamA;
    }

    public int getTeamAId() {
        return teamAId;
    }

    /**
     * Returns the stored list itself, so adding to it or clearing it changes this item.
     */
    public ArrayList<MatchInning> getTeamAInnings() {
        return teamAInnings;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public String getTeamASummary() {
        return teamASummary;
    }

    public String getTeamB() {
        return teamB;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public ArrayList<MatchInning> getTeamBInnings() {
        return teamBInnings;
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public String getTeamBSummary() {
        return teamBSummary;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public int getTournamentRoundId() {
        return tournamentRoundId;
    }

    public String getTournamentRoundName() {
        return tournamentRoundName;
    }

    public int getType() {
        return type;
    }

    public String getWinby() {
        return winby;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public void setBatFirstTeamId(int batFirstTeamId) {
        this.batFirstTeamId = batFirstTeamId;
    }

    public void setBuyOn(String buyOn) {
        this.buyOn = buyOn;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public void setIsEnableMatchStreaming(int isEnableMatchStreaming) {
        this.isEnableMatchStreaming = isEnableMatchStreaming;
    }

    public void setIsWatchLive(int isWatchLive) {
        this.isWatchLive = isWatchLive;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMatchEvent(String matchEvent) {
        this.matchEvent = matchEvent;
    }

    public void setMatchEventType(String matchEventType) {
        this.matchEventType = matchEventType;
    }

    public void setMatchFullSummary(String matchFullSummary) {
        this.matchFullSummary = matchFullSummary;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchInning(int matchInning) {
        this.matchInning = matchInning;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public void setMatchShortSummary(String matchShortSummary) {
        this.matchShortSummary = matchShortSummary;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    public void setMatchSummaryTeamId(int matchSummaryTeamId) {
        this.matchSummaryTeamId = matchSummaryTeamId;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setOvers(int overs) {
        this.overs = overs;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up
     * here. Passing null makes getTeamAInnings return null.
     */
    public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
        this.teamAInnings = teamAInnings;
    }

    public void setTeamALogo(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public void setTeamASummary(String teamASummary) {
        this.teamASummary = teamASummary;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    /**
     * Like setTeamAInnings, this stores the reference rather than a copy.
     */
    public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
        this.teamBInnings = teamBInnings;
    }

    public void setTeamBLogo(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    public void setTeamBSummary(String teamBSummary) {
        this.teamBSummary = teamBSummary;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setTournamentRoundId(int tournamentRoundId) {
        this.tournamentRoundId = tournamentRoundId;
    }

    public void setTournamentRoundName(String tournamentRoundName) {
        this.tournamentRoundName = tournamentRoundName;
    }

    /**
     * Changing type after construction does not re-read or clear the summary fields already set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setWinby(String winby) {
        this.winby = winby;
    }

    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    /**
     * Parses a JSON string. Unlike the JSONObject constructor, it reads match_summary whatever
     * the type, when present. It also never reads
     * latitude, longitude, current_inning or buy_on, so those stay at 0, 0.0 and null. Invalid
     * JSON leaves every field at its default.
     */
    public MultipleMatchItem(String jsonObject) {
        JSONObject object;
        try {
            // Parsing happens before any setter runs, so a JSONException here skips every
            // assignment.
            object = new JSONObject(jsonObject);

            setMatchId(object.optInt("match_id"));
            setMatchStartTime(object.optString("match_start_time"));
            setMatchEvent(object.optString("match_event"));
            setMatchEventType(object.optString("match_event_type"));
            setCityId(object.optInt("city_id"));
            setCityName(object.optString("city_name"));
            setGroundId(object.optInt("ground_id"));
            setGroundName(object.optString("ground_name"));
            setOvers(object.optInt("overs"));
            setBatFirstTeamId(object.optInt("bat_first_team_id"));
            setWinningTeam(object.optString("winning_team"));
            setMatchResult(object.optString("match_result"));
            setWinby(object.optString("win_by"));
            setTeamAId(object.optInt("team_a_id"));
            setTeamA(object.optString("team_a"));
            setTeamALogo(object.optString("team_a_logo"));
            setTeamBId(object.optInt("team_b_id"));
            setTeamB(object.optString("team_b"));
            setTeamBLogo(object.optString("team_b_logo"));
            setTournamentName(object.optString("tournament_name"));
            setTournamentRoundName(object.optString("tournament_round_name"));
            setTournamentId(object.optInt("tournament_id"));
            setTournamentRoundId(object.optInt("tournament_round_id"));
            setStatus(object.optString("status"));
            setIsEnableMatchStreaming(object.optInt("is_enable_match_streaming"));
            setIsWatchLive(object.optInt("is_watch_live"));
            // type is stored as on the other path, but nothing in this constructor compares it
            // with UPCOMING.
            setType(object.optInt("type"));
            setMatchType(object.optString("match_type"));
            setTeamASummary(object.optString("team_a_summary"));
            setTeamBSummary(object.optString("team_b_summary"));
            setMatchInning(object.optInt("match_inning"));
            // A missing match_summary leaves the summary fields unset; the later steps still run.
            JSONObject summary = object.optJSONObject("match_summary");
            // Example: a string with "type":2 and "match_summary":{"summary":"Won"} sets
            // matchSummary to "Won" here, whereas the JSONObject constructor would leave it null.
            if (summary != null) {
                setMatchSummaryTeamId(summary.optInt("team_id"));
                setMatchSummary(summary.optString("summary"));
                setMatchShortSummary(summary.optString("short_summary"));
                setMatchFullSummary(summary.optString("full_summary"));
            }


            JSONArray teamAInnings = object.optJSONArray("team_a_innings");
            JSONArray teamBInnings = object.optJSONArray("team_b_innings");

            // The same rules as the JSONObject constructor apply: a null or empty array keeps the
            // default empty list, and non-object elements are skipped.
            if (teamAInnings != null && teamAInnings.length() > 0) {
                ArrayList<MatchInning> teamAInningsArr = new ArrayList<>();
                for (int i = 0; i < teamAInnings.length(); i++) {
                    JSONObject inning = teamAInnings.optJSONObject(i);
                    if (inning == null) continue;
                    MatchInning matchInning = new MatchInning(inning, "");
                    teamAInningsArr.add(matchInning);

                }
                setTeamAInnings(teamAInningsArr);
            }

            if (teamBInnings != null && teamBInnings.length() > 0) {
                ArrayList<MatchInning> teamBInningsArr = new ArrayList<>();
                for (int i = 0; i < teamBInnings.length(); i++) {
                    JSONObject inning = teamBInnings.optJSONObject(i);
                    if (inning == null) continue;
                    MatchInning matchInning = new MatchInning(inning, "");
                    teamBInningsArr.add(matchInning);

                }
                setTeamBInnings(teamBInningsArr);
            }
        } catch (JSONException e) {
            // The exception is only printed, so the caller still receives an object. A failed
            // parse can be recognised only from its fields, for example matchId 0 and null
            // strings.
            e.printStackTrace();
        }
    }
}
