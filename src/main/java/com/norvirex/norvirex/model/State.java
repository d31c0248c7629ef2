/*
 * Represents one state row and moves it between a JSON response, ContentValues for
 * StateMasterTable, and a database Cursor. Each of these paths carries only four columns: the
 * state id, the country id, the active flag and the name. createdDate and modifiedDate are set
 * only through their setters.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.StateMasterTable;

import org.json.JSONException;
import org.json.JSONObject;

public class State {

    public String createdDate;
    public int fkCountryId;
    public int isActive;
    public String modifiedDate;
    public int pkStateId;
    public String stateName;


    /**
     * getInt and getString throw on a missing or mistyped key, and the catch only logs. Fields
     * read before the failure keep their values and the rest stay 0 or null. For example, a
     * missing name key leaves the three ints set and stateName null.
     */
    public State(JSONObject jsonObject) {
        try {
            pkStateId = jsonObject.getInt(StateMasterTable.PK_STATE_ID);
            fkCountryId = jsonObject.getInt(StateMasterTable.FK_COUNTRY_ID);
            isActive = jsonObject.getInt(StateMasterTable.IS_ACTIVE);
            stateName = jsonObject.getString(StateMasterTable.STATE_NAME);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Uses the same StateMasterTable column names that the Cursor constructor reads back.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(StateMasterTable.PK_STATE_ID, getPkStateId());
        values.put(StateMasterTable.FK_COUNTRY_ID, getFkCountryId());
        values.put(StateMasterTable.IS_ACTIVE, getIsActive());
        values.put(StateMasterTable.STATE_NAME, getStateName());
        return values;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkCountryId() {
        return fkCountryId;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkStateId() {
        return pkStateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkCountryId(int fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkStateId(int pkStateId) {
        this.pkStateId = pkStateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }


    /**
     * Expects a cursor already positioned on a row that includes all four columns.
     */
    public State(Cursor cursor) {
        this.setPkStateId(cursor.getInt(cursor.getColumnIndex(StateMasterTable.PK_STATE_ID)));
        this.setFkCountryId(cursor.getInt(cursor.getColumnIndex(StateMasterTable.FK_COUNTRY_ID)));
        this.setIsActive(cursor.getInt(cursor.getColumnIndex(StateMasterTable.IS_ACTIVE)));
        this.setStateName(cursor.getString(cursor.getColumnIndex(StateMasterTable.STATE_NAME)));
    }
}
