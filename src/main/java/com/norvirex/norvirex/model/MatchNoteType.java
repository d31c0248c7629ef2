/*
 * Describes one kind of match note, with a code, a name, a display template and an active flag. It
 * converts between JSON, a database Cursor, ContentValues for MatchNoteTypeTable and an Android
 * Parcel. The JSON constructor is strict and rejects incomplete input. The Cursor constructor also
 * reads the created and modified dates, which the JSON path never supplies. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.MatchNoteTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNoteType implements Parcelable {
	
	public int pkMatchNoteTypeID, isActive;
	public String typeCode, type, displayTemplate, createdDate, modifiedDate;

	/**
	 * createdDate and modifiedDate are not read from JSON, so they stay null here, and
	 * getContentValue then writes null for both columns.
	 */
	public MatchNoteType(JSONObject jsonObject) {
		try {
			// Each get* throws on a missing key, ending the parse. For example, without
			// displayTemplate, no object is built.
			pkMatchNoteTypeID = jsonObject.getInt(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID);
			typeCode 		  = jsonObject.getString(MatchNoteTypeTable.TYPE_CODE);
			type 			  = jsonObject.getString(MatchNoteTypeTable.TYPE);
			displayTemplate   = jsonObject.getString(MatchNoteTypeTable.DISPLAY_TEMPLATE);
			isActive		  = jsonObject.getInt(MatchNoteTypeTable.IS_ACTIVE);
		} catch (JSONException e) {
			// The checked JSONException is wrapped in an unchecked IllegalArgumentException, so
			// callers are not forced to catch it, and the cause is kept for the stack trace.
			throw new IllegalArgumentException("Incomplete match note type JSON", e);
		}
	}
	
	/**
	 * The primary key is included, so building rows for the same type twice repeats the same key.
	 * isActive is stored as the int it holds.
	 */
	public ContentValues getContentValue() {
		ContentValues alValues = new ContentValues();

		alValues.put(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID, getPkMatchNoteTypeID());
		alValues.put(MatchNoteTypeTable.TYPE_CODE, getTypeCode());
		alValues.put(MatchNoteTypeTable.TYPE, getType());
		alValues.put(MatchNoteTypeTable.DISPLAY_TEMPLATE, getDisplayTemplate());
		alValues.put(MatchNoteTypeTable.IS_ACTIVE, getIsActive());
		alValues.put(MatchNoteTypeTable.CREATED_DATE, getCreatedDate());
		alValues.put(MatchNoteTypeTable.MODIFIED_DATE, getModifiedDate());

		return alValues;
	}
	
	public String getCreatedDate() {
		return createdDate;
	}
	
	public String getDisplayTemplate() {
		return displayTemplate;
	}
	
	public int getIsActive() {
		return isActive;
	}
	
	public String getModifiedDate() {
		return modifiedDate;
	}
	
	public int getPkMatchNoteTypeID() {
		return pkMatchNoteTypeID;
	}
	
	public String getType() {
		return type;
	}
	
	public String getTypeCode() {
		return typeCode;
	}
	
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	public void setDisplayTemplate(String displayTemplate) {
		this.displayTemplate = displayTemplate;
	}
	
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	public void setPkMatchNoteTypeID(int pkMatchNoteTypeID) {
		this.pkMatchNoteTypeID = pkMatchNoteTypeID;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Ints are written first, then strings. This order, not the declaration order, is what the
		// Parcel constructor reads back, and the two must change together.
		out.writeInt(pkMatchNoteTypeID);
		out.writeInt(isActive);
		out.writeString(typeCode);
		out.writeString(type);
		out.writeString(displayTemplate);
		out.writeString(createdDate);
		out.writeString(modifiedDate);
	}
	
	public static final Parcelable.Creator<MatchNoteType> CREATOR
	        = new Parcelable.Creator<MatchNoteType>() {
	    public MatchNoteType createFromParcel(Parcel in) {
	        return new MatchNoteType(in);
	    }
	
	    public MatchNoteType[] newArray(int size) {
	        return new MatchNoteType[size];
	    }
	};
	
	public MatchNoteType(Parcel in) {
		pkMatchNoteTypeID 	= in.readInt();
		isActive 			= in.readInt();
		typeCode 			= in.readString();
		type 				= in.readString();
		displayTemplate		= in.readString();
		createdDate			= in.readString();
		modifiedDate		= in.readString();
	}
	
	/**
	 * Reads the cursor's current row without moving or closing it. Unlike the JSON constructor, it
	 * fills all seven fields, including both dates.
	 */
	public MatchNoteType(Cursor cur){
		setPkMatchNoteTypeID(cur.getInt(cur.getColumnIndex(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID)));
		setTypeCode			(cur.getString(cur.getColumnIndex(MatchNoteTypeTable.TYPE_CODE)));
		setType				(cur.getString(cur.getColumnIndex(MatchNoteTypeTable.TYPE)));
		setDisplayTemplate	(cur.getString(cur.getColumnIndex(MatchNoteTypeTable.DISPLAY_TEMPLATE)));
		setCreatedDate		(cur.getString(cur.getColumnIndex(MatchNoteTypeTable.CREATED_DATE)));
		setModifiedDate		(cur.getString(cur.getColumnIndex(MatchNoteTypeTable.MODIFIED_DATE)));
		setIsActive(cur.getInt(cur.getColumnIndex(MatchNoteTypeTable.IS_ACTIVE)));
	}
}
