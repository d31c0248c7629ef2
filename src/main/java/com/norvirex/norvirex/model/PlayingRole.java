/*
 * Maps a playing role record between a JSON object, its own fields and a ContentValues row, using
 * the column names in PlayingRoleTable as both the JSON keys and the column keys.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.PlayingRoleTable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayingRole {

	public int pkPlayingRoleId;
	public int isActive;
	public String role;
	public String createdDate;
	public String modifiedDate;

	
	public PlayingRole()
	{
		
	}
	public PlayingRole(JSONObject json) {
		// If a key is missing or has the wrong type, getInt or getString throws, the stack trace
		// is printed, and every field not yet read keeps its default of 0 or null.
		try {
			pkPlayingRoleId = json.getInt(PlayingRoleTable.PK_PLAYING_ROLE_ID);
			 isActive = json.getInt(PlayingRoleTable.IS_ACTIVE);
			 role = json.getString(PlayingRoleTable.ROLE);
			
			 }
		 catch (JSONException e) {
				
				e.printStackTrace();
			}
	}
	public int getPkPlayingRoleId() {
		return pkPlayingRoleId;
	}
	public int getIsActive() {
		return isActive;
	}
	public String getRole() {
		return role;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setPkPlayingRoleId(int pkPlayingRoleId) {
		this.pkPlayingRoleId = pkPlayingRoleId;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	/**
	 * Only the id, active flag and role are put here, and createdDate and modifiedDate are not
	 * read from JSON either, so they hold only what their setters were given.
	 */
	public ContentValues getContentValue() {
		ContentValues val=new ContentValues();
		val.put(PlayingRoleTable.PK_PLAYING_ROLE_ID, getPkPlayingRoleId());
		val.put(PlayingRoleTable.IS_ACTIVE, getIsActive());
		val.put(PlayingRoleTable.ROLE, getRole());
		return val;
	}
	
}
