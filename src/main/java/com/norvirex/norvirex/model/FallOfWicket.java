/*
 * Holds one wicket record for a match, team and innings and converts it between three forms: a
 * database cursor row, ContentValues for writing, and a JSONObject. All three forms use the
 * FallOfWicketTable column constants as keys, so one set of names links the database and the JSON.
 * The cursor constructor, the JSON constructor and toJSON each cover all eleven fields.
 * getContentValues leaves out the primary key when it is not positive.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.FallOfWicketTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that define fall of wicket structure.
 */

public class FallOfWicket {
    public int pkFallWicketId;

    public int fkMatchId;

    public int fkTeamId;

    public int fkDismissTypeId;

    public int fkDismissPlayerId;

    public int run;

    public int wicket;

    /**
     * Held as a String and copied as is; nothing here parses or checks its format.
     */
    public String over;

    public String createdDate;

    public String modifiedDate;

    public int inning;

    /**
     * Leaves every int at 0 and every String null. With pkFallWicketId still 0, getContentValues
     * omits the id column.
     */
    public FallOfWicket() {
    }

    /**
     * Adds the primary key only when it is above 0. A record with id 0 produces a row without the
     * id column, while a record with id 7 keeps PK_FALL_WICKET_ID set to 7. The other ten fields
     * are always included, and a null String is stored as a null value.
     */
    public ContentValues getContentValues() {

        ContentValues values = new ContentValues();
        if (getPkFallWicketId() > 0){
            values.put(FallOfWicketTable.PK_FALL_WICKET_ID, getPkFallWicketId());
        }
        values.put(FallOfWicketTable.FK_MATCH_ID, getFkMatchId());
        values.put(FallOfWicketTable.FK_TEAM_ID, getFkTeamId());
        values.put(FallOfWicketTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
        values.put(FallOfWicketTable.FK_DISMISS_PLAYER_ID, getFkDismissPlayerId());
        values.put(FallOfWicketTable.RUN, getRun());
        values.put(FallOfWicketTable.OVER, getOver());
        values.put(FallOfWicketTable.WICKET, getWicket());
        values.put(FallOfWicketTable.CREATED_DATE, getCreatedDate());
        values.put(FallOfWicketTable.MODIFIED_DATE, getModifiedDate());
        values.put(FallOfWicketTable.INNING, getInning());

        return values;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkDismissPlayerId() {
        return fkDismissPlayerId;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getOver() {
        return over;
    }

    public int getPkFallWicketId() {
        return pkFallWicketId;
    }

    public int getRun() {
        return run;
    }

    public int getWicket() {
        return wicket;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkDismissPlayerId(int fkDismissPlayerId) {
        this.fkDismissPlayerId = fkDismissPlayerId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public void setPkFallWicketId(int pkFallWicketId) {
        this.pkFallWicketId = pkFallWicketId;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }

    /**
     * JSONObject.put with a null value removes the key instead of storing it. A record whose
     * createdDate, modifiedDate or over is null therefore has no such key in the output, and the
     * JSON constructor later reads it back as an empty string.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(FallOfWicketTable.PK_FALL_WICKET_ID, getPkFallWicketId());
            json.put(FallOfWicketTable.FK_MATCH_ID, getFkMatchId());
            json.put(FallOfWicketTable.FK_TEAM_ID, getFkTeamId());
            json.put(FallOfWicketTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
            json.put(FallOfWicketTable.FK_DISMISS_PLAYER_ID, getFkDismissPlayerId());
            json.put(FallOfWicketTable.RUN, getRun());
            json.put(FallOfWicketTable.WICKET, getWicket());
            json.put(FallOfWicketTable.OVER, getOver());
            json.put(FallOfWicketTable.CREATED_DATE, getCreatedDate());
            json.put(FallOfWicketTable.MODIFIED_DATE, getModifiedDate());
            json.put(FallOfWicketTable.INNING, getInning());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * The cursor must be positioned on a row, and its query must select all eleven columns. Unlike
     * the JSON constructor, nothing here is caught.
     */
    public FallOfWicket(Cursor cursor) {
        setPkFallWicketId(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.PK_FALL_WICKET_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.FK_MATCH_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.FK_TEAM_ID)));
        setFkDismissTypeId(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.FK_DISMISS_TYPE_ID)));
        setFkDismissPlayerId(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.FK_DISMISS_PLAYER_ID)));
        setRun(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.RUN)));
        setWicket(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.WICKET)));
        setOver(cursor.getString(cursor.getColumnIndex(FallOfWicketTable.OVER)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(FallOfWicketTable.CREATED_DATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(FallOfWicketTable.MODIFIED_DATE)));
        setInning(cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.INNING)));
    }
    /**
     * The int keys use getInt, which throws JSONException on a missing or non-numeric value. The
     * exception is printed and swallowed, so every field from that key onward keeps its default.
     * For example, if RUN is missing, the ids are set, but run, wicket and inning stay 0 and over
     * and both dates stay null, because the string lines are never reached.
     */
    public FallOfWicket(JSONObject json) {
        try {
            setPkFallWicketId(json.getInt(FallOfWicketTable.PK_FALL_WICKET_ID));
            setFkMatchId(json.getInt(FallOfWicketTable.FK_MATCH_ID));
            setFkTeamId(json.getInt(FallOfWicketTable.FK_TEAM_ID));
            setFkDismissPlayerId(json.getInt(FallOfWicketTable.FK_DISMISS_PLAYER_ID));
            setFkDismissTypeId(json.getInt(FallOfWicketTable.FK_DISMISS_TYPE_ID));
            setRun(json.getInt(FallOfWicketTable.RUN));
            setWicket(json.getInt(FallOfWicketTable.WICKET));
            // optString never throws and returns an empty string for a missing key. After a toJSON
            // round trip, a null over or date therefore comes back as an empty string, not null.
            setOver(json.optString(FallOfWicketTable.OVER));
            setCreatedDate(json.optString(FallOfWicketTable.CREATED_DATE));
            setModifiedDate(json.optString(FallOfWicketTable.MODIFIED_DATE));
            setInning(json.getInt(FallOfWicketTable.INNING));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
