/*
 * Represents one match note row in three forms: a database Cursor row, ContentValues for
 * MatchNoteTable, and a JSONObject that uses the table's column names as keys. toJSON and the JSON
 * constructor share the same keys, so a note can go out as JSON and come back with the same
 * values, except that null strings come back empty. The Cursor constructor and getContentValues
 * mirror each other column for column. A column added to the table therefore needs a line in all
 * four places.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.MatchNoteTable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNote {

	public int fkMatchNoteTypeID;
	public int pkMatchNoteID;
	public int fkMatchId;
	public int fkTeamId;
	public int fkPlayerID;
	public int innings;
	public int day;
	public int run;
	public String ball;
	public int fkCreatedBy;
	public int isCloseOfPlay;
	/**
	 * data is held as an opaque string; no method here parses it.
	 */
	public String data;
	public String createdDate;
	public String modifiedDate;

	/**
	 * The cursor must already be positioned on a row whose result includes every column read
	 * below. The cursor is only read, never moved or closed, so the caller keeps control of
	 * iteration and closing. Values are copied without range checks.
	 */
	public MatchNote(Cursor c) {
		setPkMatchNoteID	(c.getInt(c.getColumnIndex(MatchNoteTable.PK_MATCH_NOTE_ID)));
		setFkTeamId			(c.getInt(c.getColumnIndex(MatchNoteTable.FK_TEAM_ID)));
		setFkMatchId		(c.getInt(c.getColumnIndex(MatchNoteTable.FK_MATCH_ID)));
		setFkPlayerID		(c.getInt(c.getColumnIndex(MatchNoteTable.FK_PLAYER_ID)));
		setInnings			(c.getInt(c.getColumnIndex(MatchNoteTable.INNING)));
		setDay				(c.getInt(c.getColumnIndex(MatchNoteTable.DAY)));
		setRun				(c.getInt(c.getColumnIndex(MatchNoteTable.RUN)));
		setBall				(c.getString(c.getColumnIndex(MatchNoteTable.BALL)));
		setFkMatchNoteTypeID(c.getInt(c.getColumnIndex(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID)));
		setFkCreatedBy		(c.getInt(c.getColumnIndex(MatchNoteTable.FK_CREATED_BY)));
		setIsCloseOfPlay	(c.getInt(c.getColumnIndex(MatchNoteTable.IS_CLOSE_OF_PLAY)));
		setData				(c.getString(c.getColumnIndex(MatchNoteTable.DATA)));
		setCreatedDate		(c.getString(c.getColumnIndex(MatchNoteTable.CREATED_DATE)));
		setModifiedDate		(c.getString(c.getColumnIndex(MatchNoteTable.MODIFIED_DATE)));
	}
	
	public String getBall() {
		return ball;
	}

	/**
	 * Builds the row for MatchNoteTable and includes the primary key, so inserting it with a key
	 * that already exists collides with that row. ball is put here as well, as toJSON and both
	 * constructors carry it.
	 */
	public ContentValues getContentValues() {
		// The keys match those used by toJSON and the JSON constructor, so all three forms carry
		// the same set of columns.
		ContentValues alValues = new ContentValues();

		alValues.put(MatchNoteTable.PK_MATCH_NOTE_ID, 		getPkMatchNoteID());
		alValues.put(MatchNoteTable.FK_MATCH_ID, 			getFkMatchId());
		alValues.put(MatchNoteTable.FK_TEAM_ID, 			getFkTeamId());
		alValues.put(MatchNoteTable.FK_PLAYER_ID, 		getFkPlayerID());
		alValues.put(MatchNoteTable.INNING, 			getInnings());
		alValues.put(MatchNoteTable.DAY, 				getDay());
		alValues.put(MatchNoteTable.RUN, 				getRun());
		alValues.put(MatchNoteTable.BALL, 				getBall());
		alValues.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, 	getFkMatchNoteTypeID());
		alValues.put(MatchNoteTable.FK_CREATED_BY, 		getFkCreatedBy());
		alValues.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 		getIsCloseOfPlay());
		// A null string field goes into ContentValues as a null value and is written as SQL NULL,
		// not as an empty string.
		alValues.put(MatchNoteTable.DATA, 				getData());
		alValues.put(MatchNoteTable.CREATED_DATE, 		getCreatedDate());
		alValues.put(MatchNoteTable.MODIFIED_DATE, 		getModifiedDate());

		return alValues;
	}

	public String getCreatedDate() {
		return createdDate;
	}
	
	public String getData() {
		return data;
	}
	
	public int getDay() {
		return day;
	}
	
	public int getFkCreatedBy() {
		return fkCreatedBy;
	}
	
	public int getFkMatchId() {
		return fkMatchId;
	}
	
	public int getFkMatchNoteTypeID() {
		return fkMatchNoteTypeID;
	}
	
	public int getFkPlayerID() {
		return fkPlayerID;
	}
	
	public int getFkTeamId() {
		return fkTeamId;
	}
	
	public int getInnings() {
		return innings;
	}
	
	public int getIsCloseOfPlay() {
		return isCloseOfPlay;
	}
	
	public String getModifiedDate() {
		return modifiedDate;
	}
	
	public int getPkMatchNoteID() {
		return pkMatchNoteID;
	}
	
	public int getRun() {
		return run;
	}
	
	public void setBall(String ball) {
		this.ball = ball;
	}
	
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	public void setFkCreatedBy(int fkCreatedBy) {
		this.fkCreatedBy = fkCreatedBy;
	}
	
	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}
	
	public void setFkMatchNoteTypeID(int fkMatchNoteTypeID) {
		this.fkMatchNoteTypeID = fkMatchNoteTypeID;
	}
	
	public void setFkPlayerID(int fkPlayerID) {
		this.fkPlayerID = fkPlayerID;
	}
	
	public void setFkTeamId(int fkTeamId) {
		this.fkTeamId = fkTeamId;
	}
	
	public void setInnings(int innings) {
		this.innings = innings;
	}
	
	public void setIsCloseOfPlay(int isCloseOfPlay) {
		this.isCloseOfPlay = isCloseOfPlay;
	}
	
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	public void setPkMatchNoteID(int pkMatchNoteID) {
		this.pkMatchNoteID = pkMatchNoteID;
	}
	
	public void setRun(int run) {
		this.run = run;
	}

	/**
	 * Any JSONException is only printed, and the partly filled object is still returned. A null
	 * string field leaves no key at all, since JSONObject.put with a null value removes the
	 * mapping. The JSON constructor then reads that key back as an empty string, so a null data
	 * becomes "" after a round trip.
	 */
	public JSONObject toJSON() {
		JSONObject alJsonObject = new JSONObject();
		try {

			alJsonObject.put(MatchNoteTable.PK_MATCH_NOTE_ID,		getPkMatchNoteID());
			alJsonObject.put(MatchNoteTable.FK_MATCH_ID,			getFkMatchId());
			alJsonObject.put(MatchNoteTable.FK_TEAM_ID,			getFkTeamId());
			alJsonObject.put(MatchNoteTable.FK_PLAYER_ID,			getFkPlayerID());
			alJsonObject.put(MatchNoteTable.INNING,				getInnings());
			alJsonObject.put(MatchNoteTable.DAY,				getDay());
			alJsonObject.put(MatchNoteTable.RUN,				getRun());
			alJsonObject.put(MatchNoteTable.BALL,				getBall());
			alJsonObject.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID,	getFkMatchNoteTypeID());
			alJsonObject.put(MatchNoteTable.FK_CREATED_BY,		getFkCreatedBy());
			alJsonObject.put(MatchNoteTable.IS_CLOSE_OF_PLAY,			getIsCloseOfPlay());
			alJsonObject.put(MatchNoteTable.DATA,				getData());
			alJsonObject.put(MatchNoteTable.CREATED_DATE,		getCreatedDate());
			alJsonObject.put(MatchNoteTable.MODIFIED_DATE,		getModifiedDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return alJsonObject;
	}
	
	/**
	 * Every key is optional: a missing int becomes 0 and a missing string becomes empty. For
	 * example, an object holding only the RUN key with 4 gives run 4, ball empty and pkMatchNoteID
	 * 0. Two notes built from such objects both carry key 0 and collide when their
	 * getContentValues rows are inserted.
	 */
	public MatchNote(JSONObject pJsonObject){
		    setPkMatchNoteID	(pJsonObject.optInt(MatchNoteTable.PK_MATCH_NOTE_ID));
			setFkTeamId			(pJsonObject.optInt(MatchNoteTable.FK_TEAM_ID));
			setFkMatchId		(pJsonObject.optInt(MatchNoteTable.FK_MATCH_ID));
			setFkPlayerID		(pJsonObject.optInt(MatchNoteTable.FK_PLAYER_ID));
			setInnings			(pJsonObject.optInt(MatchNoteTable.INNING));
			setDay				(pJsonObject.optInt(MatchNoteTable.DAY));
			setRun				(pJsonObject.optInt(MatchNoteTable.RUN));
			setBall				(pJsonObject.optString(MatchNoteTable.BALL));
			setFkMatchNoteTypeID(pJsonObject.optInt(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID));
			setFkCreatedBy		(pJsonObject.optInt(MatchNoteTable.FK_CREATED_BY));
			setIsCloseOfPlay	(pJsonObject.optInt(MatchNoteTable.IS_CLOSE_OF_PLAY));
			setData				(pJsonObject.optString(MatchNoteTable.DATA));
			setCreatedDate		(pJsonObject.optString(MatchNoteTable.CREATED_DATE));
			setModifiedDate		(pJsonObject.optString(MatchNoteTable.MODIFIED_DATE));
	}
}
