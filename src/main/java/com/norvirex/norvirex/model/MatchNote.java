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
	public String data;
	public String createdDate;
	public String modifiedDate;

	/**
	 * The cursor must already sit on a row. getColumnIndex returns -1 for a column the query did
	 * not select, and reading index -1 throws, so every listed column must be present.
	 */
	public MatchNote(Cursor c) {
		setPkMatchNoteID	(c.getInt(c.getColumnIndex(MatchNoteTable.pkMatchNoteId)));
		setFkTeamId			(c.getInt(c.getColumnIndex(MatchNoteTable.fkTeamId)));
		setFkMatchId		(c.getInt(c.getColumnIndex(MatchNoteTable.fkMatchId)));
		setFkPlayerID		(c.getInt(c.getColumnIndex(MatchNoteTable.fkPlayerId)));
		setInnings			(c.getInt(c.getColumnIndex(MatchNoteTable.inning)));
		setDay				(c.getInt(c.getColumnIndex(MatchNoteTable.day)));
		setRun				(c.getInt(c.getColumnIndex(MatchNoteTable.run)));
		// ball is held as a String, unlike run and day.
		setBall				(c.getString(c.getColumnIndex(MatchNoteTable.ball)));
		setFkMatchNoteTypeID(c.getInt(c.getColumnIndex(MatchNoteTable.fkMatchNoteTypeId)));
		setFkCreatedBy		(c.getInt(c.getColumnIndex(MatchNoteTable.fkCreatedBy)));
		setIsCloseOfPlay	(c.getInt(c.getColumnIndex(MatchNoteTable.isCloseOfPlay)));
		setData				(c.getString(c.getColumnIndex(MatchNoteTable.data)));
		setCreatedDate		(c.getString(c.getColumnIndex(MatchNoteTable.createdDate)));
		setModifiedDate		(c.getString(c.getColumnIndex(MatchNoteTable.modifiedDate)));
	}
	
	public String getBall() {
		return ball;
	}

	/**
	 * Builds the row for MatchNoteTable and includes the primary key, so inserting it with a key
	 * that already exists collides with that row. ball is not among the values put here, although
	 * toJSON and both constructors carry it.
	 */
	public ContentValues getContentValues() {
		ContentValues alValues = new ContentValues();

		alValues.put(MatchNoteTable.pkMatchNoteId, 		getPkMatchNoteID());
		alValues.put(MatchNoteTable.fkMatchId, 			getFkMatchId());
		alValues.put(MatchNoteTable.fkTeamId, 			getFkTeamId());
		alValues.put(MatchNoteTable.fkPlayerId, 		getFkPlayerID());
		alValues.put(MatchNoteTable.inning, 			getInnings());
		alValues.put(MatchNoteTable.day, 				getDay());
		alValues.put(MatchNoteTable.run, 				getRun());
		alValues.put(MatchNoteTable.fkMatchNoteTypeId, 	getFkMatchNoteTypeID());
		alValues.put(MatchNoteTable.fkCreatedBy, 		getFkCreatedBy());
		alValues.put(MatchNoteTable.isCloseOfPlay, 		getIsCloseOfPlay());
		// A null String is stored as SQL NULL.
		alValues.put(MatchNoteTable.data, 				getData());
		alValues.put(MatchNoteTable.createdDate, 		getCreatedDate());
		alValues.put(MatchNoteTable.modifiedDate, 		getModifiedDate());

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
	 * Uses the table's column names as JSON keys, so the output can be read back by
	 * MatchNote(JSONObject). A null String value passed to put removes the key instead of writing
	 * null.
	 */
	public JSONObject toJSON() {
		JSONObject alJsonObject = new JSONObject();
		try {

			alJsonObject.put(MatchNoteTable.pkMatchNoteId,		getPkMatchNoteID());
			alJsonObject.put(MatchNoteTable.fkMatchId,			getFkMatchId());
			alJsonObject.put(MatchNoteTable.fkTeamId,			getFkTeamId());
			alJsonObject.put(MatchNoteTable.fkPlayerId,			getFkPlayerID());
			alJsonObject.put(MatchNoteTable.inning,				getInnings());
			alJsonObject.put(MatchNoteTable.day,				getDay());
			alJsonObject.put(MatchNoteTable.run,				getRun());
			alJsonObject.put(MatchNoteTable.ball,				getBall());
			alJsonObject.put(MatchNoteTable.fkMatchNoteTypeId,	getFkMatchNoteTypeID());
			alJsonObject.put(MatchNoteTable.fkCreatedBy,		getFkCreatedBy());
			alJsonObject.put(MatchNoteTable.isCloseOfPlay,			getIsCloseOfPlay());
			alJsonObject.put(MatchNoteTable.data,				getData());
			alJsonObject.put(MatchNoteTable.createdDate,		getCreatedDate());
			alJsonObject.put(MatchNoteTable.modifiedDate,		getModifiedDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return alJsonObject;
	}
	
	/**
	 * Every field uses opt*, so this never throws. Missing ints become 0, and missing strings
	 * become "" rather than null. A note round-tripped through toJSON with a null data therefore
	 * comes back as "".
	 */
	public MatchNote(JSONObject pJsonObject){
		    setPkMatchNoteID	(pJsonObject.optInt(MatchNoteTable.pkMatchNoteId));
			setFkTeamId			(pJsonObject.optInt(MatchNoteTable.fkTeamId));
			setFkMatchId		(pJsonObject.optInt(MatchNoteTable.fkMatchId));
			setFkPlayerID		(pJsonObject.optInt(MatchNoteTable.fkPlayerId));
			setInnings			(pJsonObject.optInt(MatchNoteTable.inning));
			setDay				(pJsonObject.optInt(MatchNoteTable.day));
			setRun				(pJsonObject.optInt(MatchNoteTable.run));
			setBall				(pJsonObject.optString(MatchNoteTable.ball));
			setFkMatchNoteTypeID(pJsonObject.optInt(MatchNoteTable.fkMatchNoteTypeId));
			setFkCreatedBy		(pJsonObject.optInt(MatchNoteTable.fkCreatedBy));
			setIsCloseOfPlay	(pJsonObject.optInt(MatchNoteTable.isCloseOfPlay));
			setData				(pJsonObject.optString(MatchNoteTable.data));
			setCreatedDate		(pJsonObject.optString(MatchNoteTable.createdDate));
			setModifiedDate		(pJsonObject.optString(MatchNoteTable.modifiedDate));
	}
}
