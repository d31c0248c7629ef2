/*
 * Moves one country record between three forms: a server JSON object, a database Cursor row, and
 * ContentValues for writing back. All three are keyed by CountryMasterColumns, so the JSON keys
 * and the column names are the same constants. The JSON constructor fills eight fields but not
 * createdDate or modifiedDate, which come only from the Cursor constructor. getContentValue writes
 * at most those same eight fields and never the dates.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.CountryMasterColumns;

import org.json.JSONObject;

public class Country {
    public int pk_CountryId;
    public String countryName;
    public int mobileMaxLength;
    public int mobileMinLength;
    public String currencySymbol;
    public String countryCode;
    /**
     * isActive is an int flag copied as-is; nothing here limits it to 0 or 1.
     */
    public int isActive;
    public int postion;
    public String modifiedDate;
    public String createdDate;

    /**
     * Expects a non-null object. Absent numeric keys read as 0 and absent string keys as empty
     * strings, which matters for the position check in getContentValue.
     */
    public Country(JSONObject jsonObject) {
        pk_CountryId = jsonObject.optInt(CountryMasterColumns.COUNTRY_ID);
        countryName = jsonObject.optString(CountryMasterColumns.COUNTRY_NAME);
        mobileMaxLength = jsonObject.optInt(CountryMasterColumns.MOBILE_MAX_LENGTH);
        mobileMinLength = jsonObject.optInt(CountryMasterColumns.MOBILE_MIN_LENGTH);
        currencySymbol = jsonObject.optString(CountryMasterColumns.CURRENCY_SYMBOL);
        countryCode = jsonObject.optString(CountryMasterColumns.COUNTRY_CODE);
        isActive = jsonObject.optInt(CountryMasterColumns.IS_ACTIVE);
        postion = jsonObject.optInt(CountryMasterColumns.POSITION);
    }

    /**
     * Builds the column-value pairs for an insert or update. Only the columns put here are
     * written, so the dates are never sent.
     */
    public ContentValues getContentValue() {
        ContentValues contentValue = new ContentValues();

        contentValue.put(CountryMasterColumns.COUNTRY_ID, getPk_CountryId());
        contentValue.put(CountryMasterColumns.COUNTRY_NAME, getCountryName());
        contentValue.put(CountryMasterColumns.MOBILE_MAX_LENGTH, getMobileMaxLength());
        contentValue.put(CountryMasterColumns.MOBILE_MIN_LENGTH, getMobileMinLength());
        contentValue.put(CountryMasterColumns.CURRENCY_SYMBOL, getCurrencySymbol());
        contentValue.put(CountryMasterColumns.COUNTRY_CODE, getCountryCode());
        contentValue.put(CountryMasterColumns.IS_ACTIVE, getIsActive());
        // A position of 0 or less is left out, including the 0 from a JSON object without that
        // key, so an update keeps the stored position instead of overwriting it with 0. For
        // example, position 3 is written and position 0 is not.
        if (getPostion() > 0) {
            contentValue.put(CountryMasterColumns.POSITION, getPostion());
        }
        return contentValue;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getMobileMaxLength() {
        return mobileMaxLength;
    }

    public int getMobileMinLength() {
        return mobileMinLength;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPk_CountryId() {
        return pk_CountryId;
    }

    public int getPostion() {
        return postion;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setMobileMaxLength(int mobileMaxLength) {
        this.mobileMaxLength = mobileMaxLength;
    }

    public void setMobileMinLength(int mobileMinLength) {
        this.mobileMinLength = mobileMinLength;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPk_CountryId(int pk_CountryId) {
        this.pk_CountryId = pk_CountryId;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    /**
     * The cursor must already point at a row that includes all ten columns, since each read looks
     * up its column index by name.
     */
    public Country(Cursor cursor) {
        // Column order in the query does not matter, because every value is found by name.
        setPk_CountryId(cursor.getInt(cursor.getColumnIndex(CountryMasterColumns.COUNTRY_ID)));
        setCountryCode(cursor.getString(cursor.getColumnIndex(CountryMasterColumns.COUNTRY_CODE)));
        setCountryName(cursor.getString(cursor.getColumnIndex(CountryMasterColumns.COUNTRY_NAME)));
        setMobileMaxLength(cursor.getInt(cursor.getColumnIndex(CountryMasterColumns.MOBILE_MAX_LENGTH)));
        setMobileMinLength(cursor.getInt(cursor.getColumnIndex(CountryMasterColumns.MOBILE_MIN_LENGTH)));
        setCurrencySymbol(cursor.getString(cursor.getColumnIndex(CountryMasterColumns.CURRENCY_SYMBOL)));
        setIsActive(cursor.getInt(cursor.getColumnIndex(CountryMasterColumns.IS_ACTIVE)));
        setPostion(cursor.getInt(cursor.getColumnIndex(CountryMasterColumns.POSITION)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(CountryMasterColumns.CREATED_DATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(CountryMasterColumns.MODIFIED_DATE)));
    }
}
