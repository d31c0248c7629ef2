/*
 * Maps one bowling-type record from a JSON object into fields. It can then turn those fields into
 * ContentValues keyed by the BowlingTypeTable column names for database writes.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.BowlingTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

public class BowlingType {

    public int isActive;
    public String modifiedDate;
    public String createdDate;
    public int pkBowlingTypeId;
    public String type;
    public String typeCode;

    /**
     * getInt and getString throw JSONException when a key is missing or has the wrong type. The
     * catch then stops the remaining reads. For example, if TYPE is missing, the id and active
     * flag keep their values, while type and typeCode stay null. The two dates are never read
     * here.
     */
    public BowlingType(JSONObject obj) {
        try {
            this.pkBowlingTypeId = obj.getInt(BowlingTypeTable.PK_BOWLING_TYPE_ID);
            this.isActive = obj.getInt(BowlingTypeTable.IS_ACTIVE);
            this.type = obj.getString(BowlingTypeTable.TYPE);
            this.typeCode = obj.getString(BowlingTypeTable.TYPE_CODE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the four columns read from JSON are put here. createdDate and modifiedDate stay out of
     * the row even when they are set.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put(BowlingTypeTable.PK_BOWLING_TYPE_ID, getPkBowlingTypeId());
        cv.put(BowlingTypeTable.IS_ACTIVE, getIsActive());
        cv.put(BowlingTypeTable.TYPE, getType());
        cv.put(BowlingTypeTable.TYPE_CODE, getTypeCode());

        return cv;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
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

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Leaves the ints at 0 and the strings null, to be filled through the setters.
     */
    public BowlingType() {
    }
}
