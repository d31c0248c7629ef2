/*
 * Represents a ground that moves between three forms: a database Cursor row, a JSON object, and
 * ContentValues keyed by GroundTable columns. Coordinates are kept twice, as text and as doubles.
 * The JSON constructor parses the text into the doubles, while setLatitude and setLongitude fill
 * both from a double. Neither constructor fills the created and modified dates, and
 * getContentValue does not write them; only their setters touch those fields.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.GroundTable;

import org.json.JSONException;
import org.json.JSONObject;

public class Ground {

    public String createdDate;

    public int fkCityId;

    public String groundName;

    public int isActive;

    public double dblLatitude;

    public double dblLongitude;

    public String latitude;

    public String longitude;

    public int pkGroundId;

    /**
     * Expects a cursor already positioned on a row that has all six GroundTable columns used here.
     * The coordinate setters fill the text fields as well as the doubles.
     */
    public Ground(Cursor cursor) {
        this.setPkGroundId(cursor.getInt(cursor.getColumnIndex(GroundTable.PK_GROUND_ID)));
        this.setFkCityId(cursor.getInt(cursor.getColumnIndex(GroundTable.FK_CITY_ID)));
        this.setIsActive(cursor.getInt(cursor.getColumnIndex(GroundTable.IS_ACTIVE)));
        this.setGroundName(cursor.getString(cursor.getColumnIndex(GroundTable.GROUND_NAME)));
        this.setLatitude(cursor.getDouble(cursor.getColumnIndex(GroundTable.LATITUDE)));
        this.setLongitude(cursor.getDouble(cursor.getColumnIndex(GroundTable.LONGITUDE)));
    }

    /**
     * The ground id and city id are required: a missing one raises JSONException, which is
     * rethrown as IllegalArgumentException. is_active falls back to 0 when it is absent.
     */
    public Ground(JSONObject jsonObject) {
        try {

            this.pkGroundId = jsonObject.getInt(GroundTable.PK_GROUND_ID);
            this.fkCityId = jsonObject.getInt(GroundTable.FK_CITY_ID);
            this.isActive = jsonObject.optInt(GroundTable.IS_ACTIVE);
            // Takes the name from the GroundTable key or, failing that, from "name". If neither
            // key exists, getString throws and the constructor fails.
            if (jsonObject.has(GroundTable.GROUND_NAME))
                this.groundName = jsonObject.getString(GroundTable.GROUND_NAME);
            else
                this.groundName = jsonObject.getString("name");

            this.latitude = jsonObject.optString(GroundTable.LATITUDE);
            this.longitude = jsonObject.optString(GroundTable.LONGITUDE);

            // optString gives an empty string for an absent key, so a blank value becomes 0.0, and
            // text such as "23.02" becomes 23.02. Any other non-numeric text makes Double.valueOf
            // throw NumberFormatException, which the JSONException catch below does not handle.
            if (latitude.trim().length() == 0)
              this.dblLatitude = 0;
            else
            this.dblLatitude = Double.valueOf(latitude);

            if (longitude.trim().length() == 0)
                this.dblLongitude = 0;
            else
            this.dblLongitude = Double.valueOf(longitude);

        } catch (JSONException jsonException) {
            throw new IllegalArgumentException(jsonException);
        }

    }

    /**
     * Stores the coordinates from the double fields, so a ground parsed from JSON with blank
     * coordinates is saved as 0.0. The created and modified dates are not included.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GroundTable.PK_GROUND_ID, this.getPkGroundId());
        contentValues.put(GroundTable.FK_CITY_ID, this.getFkCityId());
        contentValues.put(GroundTable.IS_ACTIVE, this.getIsActive());
        contentValues.put(GroundTable.GROUND_NAME, this.getGroundName());
        contentValues.put(GroundTable.LATITUDE, this.getLatitude());
        contentValues.put(GroundTable.LONGITUDE, this.getLongitude());

        return contentValues;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public String getGroundName() {
        return groundName;
    }

    public int getIsActive() {
        return isActive;
    }

    /**
     * Returns the parsed double, not the text held in latitude.
     */
    public double getLatitude() {
        return dblLatitude;
    }

    public double getLongitude() {
        return dblLongitude;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkGroundId() {
        return pkGroundId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * Keeps the text form in step with the double. For example, String.valueOf(23.0) gives "23.0",
     * which may differ from the text the JSON carried.
     */
    public void setLatitude(double _latitude) {

        this.dblLatitude = _latitude;
        this.latitude = String.valueOf(_latitude);
    }

    public void setLongitude(double _longitude) {
        this.dblLongitude = _longitude;
        this.longitude = String.valueOf(_longitude);
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkGroundId(int pkGroundId) {
        this.pkGroundId = pkGroundId;
    }


    public String modifiedDate;

}
