package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.data.db.scoring.OverSummaryTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of an over-by-over summary, convertible between a database Cursor, JSON and
 * ContentValues. The same OverSummaryTable column names are used as JSON keys, so the three
 * formats stay in step.
 */
public class MatchOverSummary {

	public int pkMatchOverSummaryID;
	public int fkMatchId;
	public int fkTeamId;
	public int innings;
	public int over;
	public int run;
	public int wicket;
	public String score;
	public String runRate;
	public int fkABatsmanID;
	public int fkBBatsmanID;
	public int fkAbowlerID;
	public int fkBbowlerID;
	public String createdDate;
	public String modifiedDate;

	public String batsmanAData;
	public String batsmanBData;
	public String bowlerAData;
	public String bowlerBData;

	public MatchOverSummary() {
	}

	/**
	 * Every column name must exist in the cursor's projection. getColumnIndex returns -1 for a
	 * missing column, and reading index -1 throws instead of giving a default.
	 */
	public MatchOverSummary(Cursor cursor) {
		setPkMatchOverSummaryID(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.pkMatchOverSummaryId)));
		setFkTeamId(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkTeamId)));
		setFkMatchId(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkMatchId)));
		setInnings(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.inning)));
		setOver(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.over)));
		setRun(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.run)));
		setWicket(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.wicket)));
		setScore(cursor.getString(cursor.getColumnIndex(OverSummaryTable.score)));
		setRunRate(cursor.getString(cursor.getColumnIndex(OverSummaryTable.runRate)));
		setFkABatsmanID(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkABatsmanId)));
		setFkBBatsmanID(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkBBatsmanId)));
		setFkAbowlerID(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkABowlerId)));
		setFkBbowlerID(cursor.getInt(cursor.getColumnIndex(OverSummaryTable.fkBBowlerId)));
		setBatsmanAData(cursor.getString(cursor.getColumnIndex(OverSummaryTable.batsmanAData)));
		setBatsmanBData(cursor.getString(cursor.getColumnIndex(OverSummaryTable.batsmanBData)));
		setBowlerAData(cursor.getString(cursor.getColumnIndex(OverSummaryTable.bowlerAData)));
		setBowlerBData(cursor.getString(cursor.getColumnIndex(OverSummaryTable.bowlerBData)));
		setCreatedDate(cursor.getString(cursor.getColumnIndex(OverSummaryTable.createdDate)));
		setModifiedDate(cursor.getString(cursor.getColumnIndex(OverSummaryTable.modifiedDate)));
	}

	/**
	 * Uses strict get* calls inside a single try. The first missing or mistyped key aborts the
	 * rest, leaving every later field at its default (0 or null) while the earlier ones stay set,
	 * and the exception is only printed.
	 */
	public MatchOverSummary(JSONObject jsonObject) {
		try {
			setPkMatchOverSummaryID(jsonObject.getInt(OverSummaryTable.pkMatchOverSummaryId));
			setFkTeamId(jsonObject.getInt(OverSummaryTable.fkTeamId));
			setFkMatchId(jsonObject.getInt(OverSummaryTable.fkMatchId));
			setInnings(jsonObject.getInt(OverSummaryTable.inning));
			setOver(jsonObject.getInt(OverSummaryTable.over));
			setRun(jsonObject.getInt(OverSummaryTable.run));
			setWicket(jsonObject.getInt(OverSummaryTable.wicket));
			setScore(jsonObject.getString(OverSummaryTable.score));
			setRunRate(jsonObject.getString(OverSummaryTable.runRate));
			setFkABatsmanID(jsonObject.getInt(OverSummaryTable.fkABatsmanId));
			setFkBBatsmanID(jsonObject.getInt(OverSummaryTable.fkBBatsmanId));
			setFkAbowlerID(jsonObject.getInt(OverSummaryTable.fkABowlerId));
			setFkBbowlerID(jsonObject.getInt(OverSummaryTable.fkBBowlerId));
			setBatsmanAData(jsonObject.getString(OverSummaryTable.batsmanAData));
			setBatsmanBData(jsonObject.getString(OverSummaryTable.batsmanBData));
			setBowlerAData(jsonObject.getString(OverSummaryTable.bowlerAData));
			setBowlerBData(jsonObject.getString(OverSummaryTable.bowlerBData));
			setCreatedDate(jsonObject.getString(OverSummaryTable.createdDate));
			setModifiedDate(jsonObject.getString(OverSummaryTable.modifiedDate));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// getters
	public int getPkMatchOverSummaryID() {
		return pkMatchOverSummaryID;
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

	public int getRun() {
		return run;
	}

	public int getWicket() {
		return wicket;
	}

	public String getScore() {
		return score;
	}

	public String getRunRate() {
		return runRate;
	}

	public int getFkABatsmanID() {
		return fkABatsmanID;
	}

	public int getFkBBatsmanID() {
		return fkBBatsmanID;
	}

	public int getFkAbowlerID() {
		return fkAbowlerID;
	}

	public int getFkBbowlerID() {
		return fkBbowlerID;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getBatsmanAData() {
		return batsmanAData;
	}

	public String getBatsmanBData() {
		return batsmanBData;
	}

	public String getBowlerAData() {
		return bowlerAData;
	}

	public String getBowlerBData() {
		return bowlerBData;
	}

	// setters
	public void setPkMatchOverSummaryID(int pkMatchOverSummaryID) {
		this.pkMatchOverSummaryID = pkMatchOverSummaryID;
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

	public void setRun(int run) {
		this.run = run;
	}

	public void setWicket(int wicket) {
		this.wicket = wicket;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setRunRate(String runRate) {
		this.runRate = runRate;
	}

	public void setFkABatsmanID(int fkABatsmanID) {
		this.fkABatsmanID = fkABatsmanID;
	}

	public void setFkBBatsmanID(int fkBBatsmanID) {
		this.fkBBatsmanID = fkBBatsmanID;
	}

	public void setFkAbowlerID(int fkAbowlerID) {
		this.fkAbowlerID = fkAbowlerID;
	}

	public void setFkBbowlerID(int fkBbowlerID) {
		this.fkBbowlerID = fkBbowlerID;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setBatsmanAData(String batsmanAData) {
		this.batsmanAData = batsmanAData;
	}

	public void setBatsmanBData(String batsmanBData) {
		this.batsmanBData = batsmanBData;
	}

	public void setBowlerAData(String bowlerAData) {
		this.bowlerAData = bowlerAData;
	}

	public void setBowlerBData(String bowlerBData) {
		this.bowlerBData = bowlerBData;
	}

	@Override
	public String toString() {
		// Multi-line debug text. Ids are printed raw and the data strings as stored, so null shows
		// as "null".
		return "Over: " + getOver() + "\nRun: " + getRun() + "\nWicket: " + getWicket() + "\nScore: " + getScore()
				+ "\nRunRate: " + getRunRate() + "\nBatsman A: " + getFkABatsmanID() + "\nBatsman B: "
				+ getFkBBatsmanID() + "\nBowler A: " + getFkAbowlerID() + "\nBowler B: " + getFkBbowlerID()
				+ "\nBatsman A Data: " + getBatsmanAData() + "\nBatsman B Data: " + getBatsmanBData()
				+ "\nBowler A Data: " + getBowlerAData() + "\nBowler B Data: " + getBowlerBData();
	}

	/**
	 * Writes the same keys the JSON constructor reads, so output from here can be parsed back.
	 * Putting a null string removes that key, which later makes the JSON constructor stop at that
	 * field.
	 */
	public JSONObject toJSON() {

		JSONObject data = new JSONObject();
		try {
			data.put(OverSummaryTable.pkMatchOverSummaryId, getPkMatchOverSummaryID());
			data.put(OverSummaryTable.fkMatchId, getFkMatchId());
			data.put(OverSummaryTable.fkTeamId, getFkTeamId());
			data.put(OverSummaryTable.inning, getInnings());
			data.put(OverSummaryTable.over, getOver());
			data.put(OverSummaryTable.run, getRun());
			data.put(OverSummaryTable.wicket, getWicket());
			data.put(OverSummaryTable.score, getScore());
			data.put(OverSummaryTable.runRate, getRunRate());
			data.put(OverSummaryTable.fkABatsmanId, getFkABatsmanID());
			data.put(OverSummaryTable.fkBBatsmanId, getFkBBatsmanID());
			data.put(OverSummaryTable.fkABowlerId, getFkAbowlerID());
			data.put(OverSummaryTable.fkBBowlerId, getFkBbowlerID());
			data.put(OverSummaryTable.batsmanAData, getBatsmanAData());
			data.put(OverSummaryTable.batsmanBData, getBatsmanBData());
			data.put(OverSummaryTable.bowlerAData, getBowlerAData());
			data.put(OverSummaryTable.bowlerBData, getBowlerBData());
			data.put(OverSummaryTable.createdDate, getCreatedDate());
			data.put(OverSummaryTable.modifiedDate, getModifiedDate());

		} catch (JSONException e) {
			// On failure the partially filled object is still returned.
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Row values for insert or update into OverSummaryTable.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// The primary key is only included when it is positive. A new row (id 0) therefore omits
		// it, leaving the database to assign one, while an existing id is kept so it is written
		// back unchanged.
		if (getPkMatchOverSummaryID() > 0) {
			values.put(OverSummaryTable.pkMatchOverSummaryId, getPkMatchOverSummaryID());
		}
		values.put(OverSummaryTable.fkMatchId, getFkMatchId());
		values.put(OverSummaryTable.fkTeamId, getFkTeamId());
		values.put(OverSummaryTable.inning, getInnings());
		values.put(OverSummaryTable.over, getOver());
		values.put(OverSummaryTable.run, getRun());
		values.put(OverSummaryTable.wicket, getWicket());
		// ContentValues accepts null strings, which are stored as SQL NULL.
		values.put(OverSummaryTable.score, getScore());
		values.put(OverSummaryTable.runRate, getRunRate());
		values.put(OverSummaryTable.fkABatsmanId, getFkABatsmanID());
		values.put(OverSummaryTable.fkBBatsmanId, getFkBBatsmanID());
		values.put(OverSummaryTable.fkABowlerId, getFkAbowlerID());
		values.put(OverSummaryTable.fkBBowlerId, getFkBbowlerID());
		values.put(OverSummaryTable.batsmanAData, getBatsmanAData());
		values.put(OverSummaryTable.batsmanBData, getBatsmanBData());
		values.put(OverSummaryTable.bowlerAData, getBowlerAData());
		values.put(OverSummaryTable.bowlerBData, getBowlerBData());
		values.put(OverSummaryTable.createdDate, getCreatedDate());
		values.put(OverSummaryTable.modifiedDate, getModifiedDate());
		return values;
	}
}
