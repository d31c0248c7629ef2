/*
 * Holds one row of the dismissal-type lookup. It is built either from a JSON object or from a
 * database cursor, and it is turned back into ContentValues for storage. Both constructors and
 * getContentValue use the same DismissTypeTable column constants as keys, so the JSON, the cursor
 * and the stored row all share one set of names. Only five fields travel through these paths;
 * createdDate and modifiedDate are reached only through their own getters and setters.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.DismissTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissType {
    /**
     * contain primary id of the table
     */
    public int pkDismissTypeId;

    public String type;

    public String typeCode;

    /**
     * Kept as a plain int and copied unchanged to and from the IS_ACTIVE column; no value range is
     * checked here.
     */
    public int isActive;

    public String displayTemplate;

    /**
     * Neither constructor fills this field and getContentValue does not write it, so it is set
     * only through setCreatedDate, as is modifiedDate.
     */
    public String createdDate;

    public String modifiedDate;

    /**
     * Reads the five keys in order: id, type, type code, active flag, then template. A missing key
     * or an unconvertible value throws JSONException, which is printed and swallowed, so every
     * field from that key onward keeps its default. For example, if TYPE_CODE is absent,
     * pkDismissTypeId and type are set but typeCode stays null, isActive stays 0 and
     * displayTemplate stays null.
     */
    public DismissType(JSONObject json) {
        try {
            setPkDismissTypeId(json.getInt(DismissTypeTable.PK_DISMISS_TYPE_ID));
            setType(json.getString(DismissTypeTable.TYPE));
            setTypeCode(json.getString(DismissTypeTable.TYPE_CODE));
            setIsActive(json.getInt(DismissTypeTable.IS_ACTIVE));
            setDisplayTemplate(json.getString(DismissTypeTable.DISPLAY_TEMPLATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Includes the primary key, so the stored row keeps the id that came from the JSON or the
     * cursor. The two date fields are not part of the row.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DismissTypeTable.PK_DISMISS_TYPE_ID, getPkDismissTypeId());
        values.put(DismissTypeTable.IS_ACTIVE, getIsActive());
        values.put(DismissTypeTable.TYPE, getType());
        values.put(DismissTypeTable.TYPE_CODE, getTypeCode());
        values.put(DismissTypeTable.DISPLAY_TEMPLATE, getDisplayTemplate());
        return values;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @return the displayTemplate
     */
    public String getDisplayTemplate() {
        return displayTemplate;
    }

    /**
     * @return the isActive
     */
    public int getIsActive() {
        return isActive;
    }

    /**
     * @return the modifiedDate
     */
    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * @return the pkDismissTypeId
     */
    public int getPkDismissTypeId() {
        return pkDismissTypeId;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the typeCode
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @param displayTemplate the displayTemplate to set
     */
    public void setDisplayTemplate(String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    /**
     * @param isActive the isActive to set
     */
    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @param pkDismissTypeId the pkDismissTypeId to set
     */
    public void setPkDismissTypeId(int pkDismissTypeId) {
        this.pkDismissTypeId = pkDismissTypeId;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param typeCode the typeCode to set
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Looks up each column by name, so the column order in the query does not matter. The cursor
     * must already be positioned on a row, and its query must select all five columns. Unlike the
     * JSON constructor, nothing is caught here.
     */
    public DismissType(Cursor cursor){
        setPkDismissTypeId(cursor.getInt(cursor.getColumnIndex(DismissTypeTable.PK_DISMISS_TYPE_ID)));
        setType(cursor.getString(cursor.getColumnIndex(DismissTypeTable.TYPE)));
        setTypeCode(cursor.getString(cursor.getColumnIndex(DismissTypeTable.TYPE_CODE)));
        setDisplayTemplate(cursor.getString(cursor.getColumnIndex(DismissTypeTable.DISPLAY_TEMPLATE)));
        setIsActive(cursor.getInt(cursor.getColumnIndex(DismissTypeTable.IS_ACTIVE)));
    }
}
