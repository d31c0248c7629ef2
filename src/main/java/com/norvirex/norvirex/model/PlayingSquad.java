package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.MatchPlayingSquadTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One player's squad entry for a match and team. It converts between JSON, a database Cursor and
 * ContentValues, and every conversion uses the same MatchPlayingSquadTable column names as keys.
 */
public class PlayingSquad {
	public int pkSquadid; 
	public int fkMatchId; 
	public int fkTeamId; 
	public int fkPlayerId; 
	public String playerName; 
	public int isCaptain; 
	public int isWicketKeepe; 
	public int isSubstitute; 
	public int isActiveWicketKeeper;

	public int totalByeRun; 
	
	/**
	 * All ten fields are required. On the first missing or mistyped key the JSONException is only
	 * printed, and that field and every later one keep their default, 0 or null. There is no
	 * fallback such as optInt.
	 */
	public PlayingSquad (JSONObject json)
	{
		try {
			
			pkSquadid=json.getInt(MatchPlayingSquadTable.pkSquadId);
			this.fkMatchId=json.getInt(MatchPlayingSquadTable.fkMatchId);
			 this.fkTeamId=json.getInt(MatchPlayingSquadTable.fkTeamId);
			 this.fkPlayerId=json.getInt(MatchPlayingSquadTable.fkPlayerId);
			 this.playerName=json.getString(MatchPlayingSquadTable.playerName);
			 this.isCaptain=json.getInt(MatchPlayingSquadTable.isCaptain);
			// This field is spelled isWicketKeepe, but its key is
			// MatchPlayingSquadTable.isWicketKeeper. Keep the key when renaming either one.
			this.isWicketKeepe=json.getInt(MatchPlayingSquadTable.isWicketKeeper);
			this.isSubstitute=json.getInt(MatchPlayingSquadTable.isSubstitute);
			this.isActiveWicketKeeper=json.getInt(MatchPlayingSquadTable.isActiveWicketKeeper);
			this.totalByeRun=json.getInt(MatchPlayingSquadTable.totalByeRun);
			
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	public int getPkSquadid() {
		return pkSquadid;
	}

	public int getFkMatchId() {
		return fkMatchId;
	}

	public int getFkTeamId() {
		return fkTeamId;
	}

	public int getFkPlayerId() {
		return fkPlayerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getIsCaptain() {
		return isCaptain;
	}

	public int getIsWicketKeepe() {
		return isWicketKeepe;
	}

	public int getIsSubstitute() {
		return isSubstitute;
	}

	public int getIsActiveWicketKeeper() {
		return isActiveWicketKeeper;
	}

	public int getTotalByeRun() {
		return totalByeRun;
	}

	public void setPkSquadid(int pkSquadid) {
		this.pkSquadid = pkSquadid;
	}

	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}

	public void setFkTeamId(int fkTeamId) {
		this.fkTeamId = fkTeamId;
	}

	public void setFkPlayerId(int fkPlayerId) {
		this.fkPlayerId = fkPlayerId;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setIsCaptain(int isCaptain) {
		this.isCaptain = isCaptain;
	}

	public void setIsWicketKeepe(int isWicketKeepe) {
		this.isWicketKeepe = isWicketKeepe;
	}

	public void setIsSubstitute(int isSubstitute) {
		this.isSubstitute = isSubstitute;
	}

	public void setIsActiveWicketKeeper(int isActiveWicketKeeper) {
		this.isActiveWicketKeeper = isActiveWicketKeeper;
	}

	public void setTotalByeRun(int totalByeRun) {
		this.totalByeRun = totalByeRun;
	} 
	
	/**
	 * Writes the same ten columns that the Cursor constructor reads, so a saved row loads back
	 * into an equal object.
	 */
	public ContentValues getContentValues()
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(MatchPlayingSquadTable.pkSquadId, getPkSquadid());
		contentValues.put(MatchPlayingSquadTable.fkMatchId, getFkMatchId());
		contentValues.put(MatchPlayingSquadTable.fkTeamId, getFkTeamId());
		contentValues.put(MatchPlayingSquadTable.fkPlayerId, getFkPlayerId());
		contentValues.put(MatchPlayingSquadTable.playerName, getPlayerName());
		contentValues.put(MatchPlayingSquadTable.isCaptain, getIsCaptain());
		contentValues.put(MatchPlayingSquadTable.isWicketKeeper, getIsWicketKeepe());
		contentValues.put(MatchPlayingSquadTable.isSubstitute, getIsSubstitute());
		contentValues.put(MatchPlayingSquadTable.isActiveWicketKeeper, getIsActiveWicketKeeper());
		contentValues.put(MatchPlayingSquadTable.totalByeRun, getTotalByeRun());
		
		return contentValues;
		
	}
	/**
	 * Uses the same keys as the JSON constructor, so its output can be parsed back by it. On a put
	 * failure the error is only printed, and the object is returned partly filled.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(MatchPlayingSquadTable.pkSquadId, getPkSquadid());
			json.put(MatchPlayingSquadTable.fkMatchId, getFkMatchId());
			json.put(MatchPlayingSquadTable.fkTeamId, getFkTeamId());
			json.put(MatchPlayingSquadTable.fkPlayerId, getFkPlayerId());
			json.put(MatchPlayingSquadTable.playerName, getPlayerName());
			json.put(MatchPlayingSquadTable.isCaptain, getIsCaptain());
			json.put(MatchPlayingSquadTable.isWicketKeeper, getIsWicketKeepe());
			json.put(MatchPlayingSquadTable.isSubstitute, getIsSubstitute());
			json.put(MatchPlayingSquadTable.isActiveWicketKeeper, getIsActiveWicketKeeper());
			json.put(MatchPlayingSquadTable.totalByeRun, getTotalByeRun());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * The cursor must already be on a row. getColumnIndex returns -1 for a column the query did
	 * not select, so every column used here must be in the projection.
	 */
	public PlayingSquad(Cursor cursor) {
		setPkSquadid(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.pkSquadId)));
		setFkMatchId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.fkMatchId)));
		setFkTeamId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.fkTeamId)));
		setFkPlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.fkPlayerId)));
		setPlayerName(cursor.getString(cursor.getColumnIndex(MatchPlayingSquadTable.playerName)));
		setIsCaptain(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.isCaptain)));
		setIsWicketKeepe(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.isWicketKeeper)));
		setIsSubstitute(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.isSubstitute)));
		setIsActiveWicketKeeper(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.isActiveWicketKeeper)));
		setTotalByeRun(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.totalByeRun))); 
		
	}
	 
}
