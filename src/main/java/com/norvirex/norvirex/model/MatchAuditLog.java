/*
 * Holds one audit entry for a scoring event in a match: match id, team id, innings, over, ball and
 * event text, plus a timestamp. It converts entries to and from SQLite rows. The event constructor
 * stamps the current time through AppUtils. The Cursor constructor rebuilds a stored entry,
 * primary key included, from a query row. getContentValues writes every field except the primary
 * key, so a row built from it carries no id.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.util.AppUtils;
import app.db.scoring.MatchAuditLogColumns;

import java.util.Locale;

public class MatchAuditLog {

    /**
     * ID
     */
    public int pkMatchAuditLogID;

    /**
     * fkMatchId
     */
    public int fkMatchId;

    /**
     * fkTeamId
     */
    public int fkTeamId;

    /**
     * innings
     */
    public int innings;

    /**
     * over
     */
    public int over;

    /**
     * ball
     */
    public String ball;

    /**
     * Event
     */
    public String event;

    /**
     * Event date time
     */
    public String eventDateTime;

    /**
     * Builds a new, unsaved entry. The timestamp is taken here rather than when the row is
     * inserted, so any delay before saving is not reflected in it.
     */
    public MatchAuditLog(int fkMatchId, int fkTeamId, int innings, int over, String ball, String event) {
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.innings = innings;
        this.over = over;
        this.ball = ball;
        this.event = event;
        this.eventDateTime = AppUtils.getCurrentDateTime();
    }

    public String getBall() {
        return ball;
    }

    /**
     * Each put is keyed by a MatchAuditLogColumns name, so the order of the puts does not matter.
     * For match 5, team 2, innings 1, over 3 and ball "4", the values hold those five plus the
     * event text and timestamp, and no id column.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(MatchAuditLogColumns.FK_MATCH_ID, getFkMatchId());
        values.put(MatchAuditLogColumns.FK_TEAM_ID, getFkTeamId());
        values.put(MatchAuditLogColumns.INNINGS, getInnings());
        values.put(MatchAuditLogColumns.OVER, getOver());
        values.put(MatchAuditLogColumns.BALL, getBall());
        values.put(MatchAuditLogColumns.EVENT, getEvent());
        values.put(MatchAuditLogColumns.EVENT_DATE_TIME, getEventDateTime());
        return values;
    }

    public String getEvent() {
        return event;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInnings() {
        return innings;
    }

    public int getOver() {
        return over;
    }

    public int getPkMatchAuditLogID() {
        return pkMatchAuditLogID;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInnings(int innings) {
        this.innings = innings;
    }

    public void setOver(int over) {
        this.over = over;
    }



    public void setPkMatchAuditLogID(int pkMatchAuditLogID) {
        this.pkMatchAuditLogID = pkMatchAuditLogID;
    }

    @Override
    public String toString() {
        // Every field goes through %s, so a null ball or event prints as "null" rather than
        // failing.
        return String.format(Locale.getDefault(), "ID: %s | M_ID: %s | Team_ID: %s | Inning: %s | Over %s | Ball %s | Event %s | Date_Time %s "
                , getPkMatchAuditLogID()
                , getFkMatchId()
                , getFkTeamId()
                , getInnings()
                , getOver()
                , getBall()
                , getEvent()
                , getEventDateTime());
    }

    /**
     * Columns are looked up by name, so their order in the query does not matter, but each listed
     * column must be in the projection: getColumnIndex returns -1 for a missing one, which the
     * getters cannot read. The cursor must already sit on a row, because this constructor does not
     * move it.
     */
    public MatchAuditLog(Cursor cursor) {
        setPkMatchAuditLogID(cursor.getInt(cursor.getColumnIndex(MatchAuditLogColumns.PK_MATCH_AUDIT_LOG_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(MatchAuditLogColumns.FK_MATCH_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(MatchAuditLogColumns.FK_TEAM_ID)));
        setInnings(cursor.getInt(cursor.getColumnIndex(MatchAuditLogColumns.INNINGS)));
        setOver(cursor.getInt(cursor.getColumnIndex(MatchAuditLogColumns.OVER)));
        setBall(cursor.getString(cursor.getColumnIndex(MatchAuditLogColumns.BALL)));
        setEvent(cursor.getString(cursor.getColumnIndex(MatchAuditLogColumns.EVENT)));
        setEventDateTime(cursor.getString(cursor.getColumnIndex(MatchAuditLogColumns.EVENT_DATE_TIME)));
    }
}
