package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.ExtraTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of the extra type lookup, filled from the server JSON and stored through getContentValue.
 */
public class ExtraType {
    public int pkExtraTypeId;
    public String type;
    public String typeCode;
    public int isActive;
    public String createdDate;
    public String modifiedDate;
    /**
     * Parsing stops at the first missing or mistyped key; earlier fields keep their values, later
     * ones stay 0 or null, and the exception is only printed.
     */
    public ExtraType(JSONObject json) {
        try {
            setPkExtraTypeId(json.getInt(ExtraTypeTable.PK_EXTRA_TYPE_ID));
            setIsActive(json.getInt(ExtraTypeTable.IS_ACTIVE));
            setType(json.getString(ExtraTypeTable.TYPE));
            setTypeCode(json.getString(ExtraTypeTable.TYPE_CODE));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * createdDate and modifiedDate are never set by the JSON constructor and are not written here.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(ExtraTypeTable.PK_EXTRA_TYPE_ID, getPkExtraTypeId());
        values.put(ExtraTypeTable.IS_ACTIVE, getIsActive());
        values.put(ExtraTypeTable.TYPE, getType());
        values.put(ExtraTypeTable.TYPE_CODE, getTypeCode());
        return values;
    }


    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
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
     * @return the pkExtraTypeId
     */
    public int getPkExtraTypeId() {
        return pkExtraTypeId;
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
     * @param pkExtraTypeId the pkExtraTypeId to set
     */
    public void setPkExtraTypeId(int pkExtraTypeId) {
        this.pkExtraTypeId = pkExtraTypeId;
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
}
