/*
 * Carries one player's entry in a match's playing squad and converts it between a JSON object, a
 * database Cursor row and ContentValues or JSON output. All four conversions use the same
 * MatchPlayingSquadTable constants as keys. As a result, toJson produces keys the JSON constructor
 * reads, and getContentValues writes the same columns the Cursor constructor reads. The captain,
 * wicket keeper, substitute and active wicket keeper flags are kept as ints exactly as they are
 * stored.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.MatchPlayingSquadTable;

import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * Read and written under the TOTAL_BYE_RUN key like the squad fields, so a JSON source without
	 * that key stops the JSON constructor at this field.
	 */
	public int totalByeRun; 
	
	public PlayingSquad (JSONObject json)
	{
		// Keys are read in order. The first missing or mistyped key throws, the trace is printed,
		// and that field and every later one keep 0 or null, so a partly filled object comes back
		// instead of an exception.
		try {
			
			pkSquadid=json.getInt(MatchPlayingSquadTable.PK_SQUAD_ID);
			this.fkMatchId=json.getInt(MatchPlayingSquadTable.FK_MATCH_ID);
			 this.fkTeamId=json.getInt(MatchPlayingSquadTable.FK_TEAM_ID);
			 this.fkPlayerId=json.getInt(MatchPlayingSquadTable.FK_PLAYER_ID);
			 this.playerName=json.getString(MatchPlayingSquadTable.PLAYER_NAME);
			 this.isCaptain=json.getInt(MatchPlayingSquadTable.IS_CAPTAIN);
			// This field is spelled isWicketKeepe, but its key is
			// MatchPlayingSquadTable.IS_WICKET_KEEPER. Keep the key when renaming either one.
			this.isWicketKeepe=json.getInt(MatchPlayingSquadTable.IS_WICKET_KEEPER);
			this.isSubstitute=json.getInt(MatchPlayingSquadTable.IS_SUBSTITUTE);
			this.isActiveWicketKeeper=json.getInt(MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER);
			this.totalByeRun=json.getInt(MatchPlayingSquadTable.TOTAL_BYE_RUN);
			
			
			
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
	 * Puts all ten columns, including PK_SQUAD_ID, so the row carries the same squad id as this
	 * object.
	 */
	public ContentValues getContentValues()
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(MatchPlayingSquadTable.PK_SQUAD_ID, getPkSquadid());
		contentValues.put(MatchPlayingSquadTable.FK_MATCH_ID, getFkMatchId());
		contentValues.put(MatchPlayingSquadTable.FK_TEAM_ID, getFkTeamId());
		contentValues.put(MatchPlayingSquadTable.FK_PLAYER_ID, getFkPlayerId());
		contentValues.put(MatchPlayingSquadTable.PLAYER_NAME, getPlayerName());
		contentValues.put(MatchPlayingSquadTable.IS_CAPTAIN, getIsCaptain());
		contentValues.put(MatchPlayingSquadTable.IS_WICKET_KEEPER, getIsWicketKeepe());
		contentValues.put(MatchPlayingSquadTable.IS_SUBSTITUTE, getIsSubstitute());
		contentValues.put(MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER, getIsActiveWicketKeeper());
		contentValues.put(MatchPlayingSquadTable.TOTAL_BYE_RUN, getTotalByeRun());
		
		return contentValues;
		
	}
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// On a JSONException the trace is printed and whatever has been put so far is returned. A
		// null playerName leaves its key out, because put with a null value removes the mapping,
		// so the JSON constructor would then stop at PLAYER_NAME.
		try {
			json.put(MatchPlayingSquadTable.PK_SQUAD_ID, getPkSquadid());
			json.put(MatchPlayingSquadTable.FK_MATCH_ID, getFkMatchId());
			json.put(MatchPlayingSquadTable.FK_TEAM_ID, getFkTeamId());
			json.put(MatchPlayingSquadTable.FK_PLAYER_ID, getFkPlayerId());
			json.put(MatchPlayingSquadTable.PLAYER_NAME, getPlayerName());
			json.put(MatchPlayingSquadTable.IS_CAPTAIN, getIsCaptain());
			json.put(MatchPlayingSquadTable.IS_WICKET_KEEPER, getIsWicketKeepe());
			json.put(MatchPlayingSquadTable.IS_SUBSTITUTE, getIsSubstitute());
			json.put(MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER, getIsActiveWicketKeeper());
			json.put(MatchPlayingSquadTable.TOTAL_BYE_RUN, getTotalByeRun());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * The cursor must already be moved to a row, and its projection must include every column
	 * named here, since getColumnIndex gives -1 for a column it cannot find.
	 */
	public PlayingSquad(Cursor cursor) {
		setPkSquadid(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.PK_SQUAD_ID)));
		setFkMatchId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.FK_MATCH_ID)));
		setFkTeamId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.FK_TEAM_ID)));
		setFkPlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.FK_PLAYER_ID)));
		setPlayerName(cursor.getString(cursor.getColumnIndex(MatchPlayingSquadTable.PLAYER_NAME)));
		setIsCaptain(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.IS_CAPTAIN)));
		setIsWicketKeepe(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.IS_WICKET_KEEPER)));
		setIsSubstitute(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.IS_SUBSTITUTE)));
		setIsActiveWicketKeeper(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER)));
		setTotalByeRun(cursor.getInt(cursor.getColumnIndex(MatchPlayingSquadTable.TOTAL_BYE_RUN))); 
		
	}
	 
}
