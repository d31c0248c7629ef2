/*
 * Holds the summary of one over in an innings of a match: runs, wickets, score and run-rate text,
 * the two batsmen and two bowlers by id with their per-player data strings, and timestamps. It
 * moves between three forms, using the column names of MatchOverSummaryTable both as database
 * columns and as JSON keys: a Cursor row read by one constructor, a JSONObject read by another and
 * produced by toJSON, and ContentValues produced for database writes. toJSON and the JSON
 * constructor use the same keys, so a summary can round-trip through JSON. Nothing here computes
 * score or runRate from run, wicket and over; they are stored and copied as given.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.MatchOverSummaryTable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchOverSummary {

	/**
	 * Primary key of the stored row; it is 0 after the default constructor, and getContentValues
	 * uses that to decide whether to send it.
	 */
	public int pkMatchOverSummaryID;
	public int fkMatchId;
	public int fkTeamId;
	public int innings;
	/**
	 * over, run and wicket are copied in and out unchanged; no range is checked here, so negative
	 * or inconsistent values pass through.
	 */
	public int over;
	public int run;
	public int wicket;
	public String score;
	public String runRate;
	/**
	 * Ids of the two batsmen and two bowlers; the four data strings below are stored and copied as
	 * opaque text and never parsed here.
	 */
	public int fkABatsmanID;
	public int fkBBatsmanID;
	public int fkAbowlerID;
	public int fkBbowlerID;
	/**
	 * Dates are kept as strings and pass through every conversion without parsing or formatting.
	 */
	public String createdDate;
	public String modifiedDate;

	public String batsmanAData;
	public String batsmanBData;
	public String bowlerAData;
	public String bowlerBData;

	/**
	 * Leaves ints at 0 and strings null, so getContentValues will omit the primary key.
	 */
	public MatchOverSummary() {
	}

	/**
	 * The cursor must already be on a row that holds every column read below; values are looked up
	 * by column name, so the query's column order does not matter.
	 */
	public MatchOverSummary(Cursor cursor) {
		setPkMatchOverSummaryID(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID)));
		setFkTeamId(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_TEAM_ID)));
		setFkMatchId(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_MATCH_ID)));
		setInnings(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.INNING)));
		setOver(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.OVER)));
		setRun(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.RUN)));
		setWicket(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.WICKET)));
		setScore(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.SCORE)));
		setRunRate(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.RUN_RATE)));
		setFkABatsmanID(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_A_BATSMAN_ID)));
		setFkBBatsmanID(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_B_BATSMAN_ID)));
		setFkAbowlerID(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_A_BOWLER_ID)));
		setFkBbowlerID(cursor.getInt(cursor.getColumnIndex(MatchOverSummaryTable.FK_B_BOWLER_ID)));
		setBatsmanAData(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.BATSMAN_A_DATA)));
		setBatsmanBData(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.BATSMAN_B_DATA)));
		setBowlerAData(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.BOWLER_A_DATA)));
		setBowlerBData(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.BOWLER_B_DATA)));
		setCreatedDate(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.CREATED_DATE)));
		setModifiedDate(cursor.getString(cursor.getColumnIndex(MatchOverSummaryTable.MODIFIED_DATE)));
	}

	/**
	 * Uses strict getInt calls inside a single try; string fields use optString and become null
	 * when their key is absent. The first missing or mistyped int key aborts the rest, leaving
	 * every later field at its default (0 or null) while the earlier ones stay set, and the
	 * exception is only printed.
	 */
	public MatchOverSummary(JSONObject jsonObject) {
		// getInt also converts numeric strings such as "5"; optString with a null fallback keeps
		// absent text fields null rather than empty.
		try {
			setPkMatchOverSummaryID(jsonObject.getInt(MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID));
			setFkTeamId(jsonObject.getInt(MatchOverSummaryTable.FK_TEAM_ID));
			setFkMatchId(jsonObject.getInt(MatchOverSummaryTable.FK_MATCH_ID));
			setInnings(jsonObject.getInt(MatchOverSummaryTable.INNING));
			setOver(jsonObject.getInt(MatchOverSummaryTable.OVER));
			setRun(jsonObject.getInt(MatchOverSummaryTable.RUN));
			setWicket(jsonObject.getInt(MatchOverSummaryTable.WICKET));
			setScore(jsonObject.optString(MatchOverSummaryTable.SCORE, null));
			setRunRate(jsonObject.optString(MatchOverSummaryTable.RUN_RATE, null));
			// These four ids are read after the two optional strings, so a missing batsman or
			// bowler id also leaves all four data strings and both dates null, even when those
			// keys exist.
			setFkABatsmanID(jsonObject.getInt(MatchOverSummaryTable.FK_A_BATSMAN_ID));
			setFkBBatsmanID(jsonObject.getInt(MatchOverSummaryTable.FK_B_BATSMAN_ID));
			setFkAbowlerID(jsonObject.getInt(MatchOverSummaryTable.FK_A_BOWLER_ID));
			setFkBbowlerID(jsonObject.getInt(MatchOverSummaryTable.FK_B_BOWLER_ID));
			setBatsmanAData(jsonObject.optString(MatchOverSummaryTable.BATSMAN_A_DATA, null));
			setBatsmanBData(jsonObject.optString(MatchOverSummaryTable.BATSMAN_B_DATA, null));
			setBowlerAData(jsonObject.optString(MatchOverSummaryTable.BOWLER_A_DATA, null));
			setBowlerBData(jsonObject.optString(MatchOverSummaryTable.BOWLER_B_DATA, null));
			setCreatedDate(jsonObject.optString(MatchOverSummaryTable.CREATED_DATE, null));
			setModifiedDate(jsonObject.optString(MatchOverSummaryTable.MODIFIED_DATE, null));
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
		// Leaves out the primary key, match, team, innings and both dates; null strings print as
		// the text "null".
		return "Over: " + getOver() + "\nRun: " + getRun() + "\nWicket: " + getWicket() + "\nScore: " + getScore()
				+ "\nRunRate: " + getRunRate() + "\nBatsman A: " + getFkABatsmanID() + "\nBatsman B: "
				+ getFkBBatsmanID() + "\nBowler A: " + getFkAbowlerID() + "\nBowler B: " + getFkBbowlerID()
				+ "\nBatsman A Data: " + getBatsmanAData() + "\nBatsman B Data: " + getBatsmanBData()
				+ "\nBowler A Data: " + getBowlerAData() + "\nBowler B Data: " + getBowlerBData();
	}

	/**
	 * Writes the same keys the JSON constructor reads, so output from here can be parsed back.
	 * Putting a null string removes that key, which the JSON constructor reads back as null.
	 */
	public JSONObject toJSON() {

		JSONObject data = new JSONObject();
		try {
			// Unlike getContentValues, the primary key is written here even when it is 0.
			data.put(MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID, getPkMatchOverSummaryID());
			data.put(MatchOverSummaryTable.FK_MATCH_ID, getFkMatchId());
			data.put(MatchOverSummaryTable.FK_TEAM_ID, getFkTeamId());
			data.put(MatchOverSummaryTable.INNING, getInnings());
			data.put(MatchOverSummaryTable.OVER, getOver());
			data.put(MatchOverSummaryTable.RUN, getRun());
			data.put(MatchOverSummaryTable.WICKET, getWicket());
			data.put(MatchOverSummaryTable.SCORE, getScore());
			data.put(MatchOverSummaryTable.RUN_RATE, getRunRate());
			data.put(MatchOverSummaryTable.FK_A_BATSMAN_ID, getFkABatsmanID());
			data.put(MatchOverSummaryTable.FK_B_BATSMAN_ID, getFkBBatsmanID());
			data.put(MatchOverSummaryTable.FK_A_BOWLER_ID, getFkAbowlerID());
			data.put(MatchOverSummaryTable.FK_B_BOWLER_ID, getFkBbowlerID());
			data.put(MatchOverSummaryTable.BATSMAN_A_DATA, getBatsmanAData());
			data.put(MatchOverSummaryTable.BATSMAN_B_DATA, getBatsmanBData());
			data.put(MatchOverSummaryTable.BOWLER_A_DATA, getBowlerAData());
			data.put(MatchOverSummaryTable.BOWLER_B_DATA, getBowlerBData());
			data.put(MatchOverSummaryTable.CREATED_DATE, getCreatedDate());
			data.put(MatchOverSummaryTable.MODIFIED_DATE, getModifiedDate());

		} catch (JSONException e) {
			// On an exception the object is still returned, holding every key put before the
			// failure.
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Builds the column-to-value map for a database write; unlike toJSON, a null string is kept as
	 * an explicit null entry, so the column is set to NULL instead of being left out.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// A key of 0 or less counts as unassigned and is left out, so the write does not supply
		// it; a positive key is sent along with the other columns.
		if (getPkMatchOverSummaryID() > 0) {
			values.put(MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID, getPkMatchOverSummaryID());
		}
		// Every other column is always put, so a write with these values overwrites all of them,
		// even with 0 or null.
		values.put(MatchOverSummaryTable.FK_MATCH_ID, getFkMatchId());
		values.put(MatchOverSummaryTable.FK_TEAM_ID, getFkTeamId());
		values.put(MatchOverSummaryTable.INNING, getInnings());
		values.put(MatchOverSummaryTable.OVER, getOver());
		values.put(MatchOverSummaryTable.RUN, getRun());
		values.put(MatchOverSummaryTable.WICKET, getWicket());
		values.put(MatchOverSummaryTable.SCORE, getScore());
		values.put(MatchOverSummaryTable.RUN_RATE, getRunRate());
		values.put(MatchOverSummaryTable.FK_A_BATSMAN_ID, getFkABatsmanID());
		values.put(MatchOverSummaryTable.FK_B_BATSMAN_ID, getFkBBatsmanID());
		values.put(MatchOverSummaryTable.FK_A_BOWLER_ID, getFkAbowlerID());
		values.put(MatchOverSummaryTable.FK_B_BOWLER_ID, getFkBbowlerID());
		values.put(MatchOverSummaryTable.BATSMAN_A_DATA, getBatsmanAData());
		values.put(MatchOverSummaryTable.BATSMAN_B_DATA, getBatsmanBData());
		values.put(MatchOverSummaryTable.BOWLER_A_DATA, getBowlerAData());
		values.put(MatchOverSummaryTable.BOWLER_B_DATA, getBowlerBData());
		values.put(MatchOverSummaryTable.CREATED_DATE, getCreatedDate());
		values.put(MatchOverSummaryTable.MODIFIED_DATE, getModifiedDate());
		return values;
	}
}
