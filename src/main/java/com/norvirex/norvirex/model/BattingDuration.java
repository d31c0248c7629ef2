/*
 * Represents one batting-duration row: a batter's start and end times for an inning of a match,
 * together with the row id and the match, team and player ids. It converts in three directions
 * using the same BattingDurationTable column names as keys. It can be built from a JSON object or
 * a database Cursor, and it can be turned into ContentValues for a database write or into a
 * JSONObject. Because all four paths use the same keys, a record written out by one can be read
 * back by another.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.BattingDurationTable;

import org.json.JSONException;
import org.json.JSONObject;

public class BattingDuration {

    /**
     * Ids and inning default to 0 and the two time strings to null until a constructor or setter
     * fills them.
     */
    public int pk_batDurID, fkMatchId, fkTeamId, fkPlayerId, inning;
    public String startDateTime, endDateTIme;


    /**
     * Ids and inning use getInt, which throws JSONException when a key is missing or is not a
     * number, while the two time strings use optString and fall back to "".
     */
    public BattingDuration(JSONObject jsonObject) {

        try {
            setPk_batDurID(jsonObject.getInt(BattingDurationTable.PK_BAT_DUR_ID));
            setFkMatchId(jsonObject.getInt(BattingDurationTable.FK_MATCH_ID));
            setFkTeamId(jsonObject.getInt(BattingDurationTable.FK_TEAM_ID));
            setFkPlayerId(jsonObject.getInt(BattingDurationTable.FK_PLAYER_ID));
            setStartDateTime(jsonObject.optString(BattingDurationTable.START_DATE_TIME));
            setEndDateTIme(jsonObject.optString(BattingDurationTable.END_DATE_TIME));
            setInning(jsonObject.getInt(BattingDurationTable.INNING));

        } catch (JSONException e) {
            // On failure the fields set so far are kept and the rest stay at defaults; e.g.
            // without the team key, the row and match ids are filled but the team, player, times
            // and inning stay 0 or null.
            e.printStackTrace();
        }

    }


    /**
     * Includes the primary-key column too, so a write with these values carries this object's own
     * id.
     */
    public ContentValues getContentValues() {
        ContentValues contentValue = new ContentValues();

        contentValue.put(BattingDurationTable.PK_BAT_DUR_ID, this.getPk_batDurID());
        contentValue.put(BattingDurationTable.FK_MATCH_ID, this.getFkMatchId());
        contentValue.put(BattingDurationTable.FK_TEAM_ID, this.getFkTeamId());
        contentValue.put(BattingDurationTable.FK_PLAYER_ID, this.getFkPlayerId());
        contentValue.put(BattingDurationTable.START_DATE_TIME, this.getStartDateTime());
        contentValue.put(BattingDurationTable.END_DATE_TIME, this.getEndDateTIme());
        contentValue.put(BattingDurationTable.INNING, this.getInning());

        return contentValue;
    }

    public String getEndDateTIme() {
        return endDateTIme;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public int getPk_batDurID() {
        return pk_batDurID;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setEndDateTIme(String endDateTIme) {
        this.endDateTIme = endDateTIme;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setPk_batDurID(int pk_batDurID) {
        this.pk_batDurID = pk_batDurID;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Uses the same keys as the JSON constructor, so this output can be parsed back.
     * JSONObject.put drops a key whose value is null, so a null time becomes "" when read back.
     */
    public JSONObject toJSON() {
        JSONObject batsman = new JSONObject();
        try {
            batsman.put(BattingDurationTable.PK_BAT_DUR_ID, this.getPk_batDurID());
            batsman.put(BattingDurationTable.FK_MATCH_ID, this.getFkMatchId());
            batsman.put(BattingDurationTable.FK_TEAM_ID, this.getFkTeamId());
            batsman.put(BattingDurationTable.FK_PLAYER_ID, this.getFkPlayerId());
            batsman.put(BattingDurationTable.START_DATE_TIME, this.getStartDateTime());
            batsman.put(BattingDurationTable.END_DATE_TIME, this.getEndDateTIme());
            batsman.put(BattingDurationTable.INNING, this.getInning());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return batsman;
    }


    /**
     * The cursor must already sit on a row; each column is found by name through getColumnIndex,
     * so the row must contain every BattingDurationTable column read here.
     */
    public BattingDuration(Cursor cursor) {
        setPk_batDurID(cursor.getInt(cursor.getColumnIndex(BattingDurationTable.PK_BAT_DUR_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(BattingDurationTable.FK_MATCH_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(BattingDurationTable.FK_TEAM_ID)));
        setFkPlayerId(cursor.getInt(cursor.getColumnIndex(BattingDurationTable.FK_PLAYER_ID)));
        setStartDateTime(cursor.getString(cursor.getColumnIndex(BattingDurationTable.START_DATE_TIME)));
        setEndDateTIme(cursor.getString(cursor.getColumnIndex(BattingDurationTable.END_DATE_TIME)));
        setInning(cursor.getInt(cursor.getColumnIndex(BattingDurationTable.INNING)));

    }
}
