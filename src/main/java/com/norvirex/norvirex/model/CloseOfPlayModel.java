/*
 * Holds one close-of-play record read from a JSON object: the team id, inning and day as ints,
 * plus a date string and a note. Each value is stored through its setter and read back through a
 * plain getter.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class CloseOfPlayModel {

    public int teamId;
    public int inning;
    public int day;
    public String matchDayDate;
    public String note;

    /**
     * The argument must not be null. A missing or non-numeric int key yields 0 and a missing
     * string key yields an empty string, so no field is left null.
     */
    public CloseOfPlayModel(JSONObject jsonObject) {
        setTeamId(jsonObject.optInt("team_id"));
        setInning(jsonObject.optInt("inning"));
        setDay(jsonObject.optInt("day"));
        setMatchDayDate(jsonObject.optString("match_day_date"));
        setNote(jsonObject.optString("note"));
    }

    public int getDay() {
        return day;
    }

    public int getInning() {
        return inning;
    }

    public String getMatchDayDate() {
        return matchDayDate;
    }

    public String getNote() {
        return note;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMatchDayDate(String matchDayDate) {
        this.matchDayDate = matchDayDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
