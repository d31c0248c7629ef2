/*
 * Represents a city row that can be built from a JSON object, a database cursor or a parcel. It
 * can produce ContentValues for CityTable. Two City objects are equal when their pkCityId values
 * match, and they sort by that id. Each source fills a different subset of the fields: JSON sets
 * activeUsers but not cityMappingId, while the cursor sets neither.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.CityTable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class City implements Parcelable, Comparable<City> {
    /**
     * Only the three fields annotated here take part in Gson mapping, under the keys city_id,
     * city_mapping_id and city_name.
     */
    @Expose
    @SerializedName("city_id")
    public int pkCityId;
    @Expose
    @SerializedName("city_mapping_id")
    public int cityMappingId;
    public int fkCountryId;
    public int fkStateId;
    public int isActive;
    @Expose
    @SerializedName("city_name")
    public String cityName;
    public String createdDate;
    public String modifiedDate;
    public int activeUsers;

    public City() {
    }

    /**
     * optInt returns 0 and optString returns an empty string for a missing key, so this
     * constructor never throws on absent data. cityMappingId and the dates keep their defaults.
     */
    public City(JSONObject obj) {
        this.pkCityId = obj.optInt(CityTable.PK_CITY_ID);
        this.fkStateId = obj.optInt(CityTable.FK_STATE_ID);
        this.fkCountryId = obj.optInt(CityTable.FK_COUNTRY_ID);
        this.isActive = obj.optInt(CityTable.IS_ACTIVE);
        this.cityName = obj.optString(CityTable.CITY_NAME);
        this.activeUsers = obj.optInt(CityTable.ACTIVE_USERS);
    }


    /**
     * getColumnIndex returns -1 for a column the query did not select, and reading index -1
     * throws. The cursor must therefore include all five CityTable columns used here.
     */
    public City(Cursor c) {

        setPkCityId(c.getInt(c.getColumnIndex(CityTable.PK_CITY_ID)));
        setFkStateId(c.getInt(c.getColumnIndex(CityTable.FK_STATE_ID)));
        setFkCountryId(c.getInt(c.getColumnIndex(CityTable.FK_COUNTRY_ID)));
        setCityName(c.getString(c.getColumnIndex(CityTable.CITY_NAME)));
        setIsActive(c.getInt(c.getColumnIndex(CityTable.IS_ACTIVE)));

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns true if obj is a City with the same identifier.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only pkCityId. Two cities with the same id but different names count as
        // equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof City)) {
            return false;
        }
        City rhs = (City) obj;
        return this.pkCityId == rhs.pkCityId;
    }

    /**
     * Returning the id keeps hashCode consistent with equals, since equal cities share the same
     * id.
     */
    @Override
    public int hashCode() {
        return pkCityId;
    }

    public int getActiveUsers() {
        return activeUsers;
    }

    public int getCityMappingId() {
        return cityMappingId;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Writes the five columns the cursor constructor reads back. cityMappingId, activeUsers and
     * the dates are left out.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put(CityTable.PK_CITY_ID, getPkCityId());
        cv.put(CityTable.FK_STATE_ID, getFkStateId());
        cv.put(CityTable.FK_COUNTRY_ID, getFkCountryId());
        cv.put(CityTable.IS_ACTIVE, getIsActive());
        cv.put(CityTable.CITY_NAME, getCityName());


        return cv;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkCountryId() {
        return fkCountryId;
    }

    public int getFkStateId() {
        return fkStateId;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkCityId() {
        return pkCityId;
    }

    public void setActiveUsers(int activeUsers) {
        this.activeUsers = activeUsers;
    }

    public void setCityMappingId(int cityMappingId) {
        this.cityMappingId = cityMappingId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkCountryId(int fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

    public void setFkStateId(int fkStateId) {
        this.fkStateId = fkStateId;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkCityId(int pkCityId) {
        this.pkCityId = pkCityId;
    }

    /**
     * Parcels all nine fields in a fixed order. The Parcel constructor reads them back in that
     * order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pkCityId);
        out.writeInt(cityMappingId);
        out.writeInt(fkCountryId);
        out.writeInt(fkStateId);
        out.writeInt(isActive);
        out.writeString(cityName);
        out.writeString(createdDate);
        out.writeString(modifiedDate);
        out.writeInt(activeUsers);
    }

    /**
     * Orders cities by id ascending. For example, ids 3 and 7 give Float.compare(3.0f, 7.0f),
     * which is negative, so 3 sorts first.
     */
    public int compareTo(City other) {
        return Float.compare(this.pkCityId, other.pkCityId);
    }

    /**
     * -------- Parcelling part ---------.
     */
    public static final Parcelable.Creator<City> CREATOR
            = new Parcelable.Creator<City>() {
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };

    /**
     * Mirrors writeToParcel: five ints, three strings, then activeUsers last.
     */
    public City(Parcel in) {
        pkCityId = in.readInt();
        cityMappingId = in.readInt();
        fkCountryId = in.readInt();
        fkStateId = in.readInt();
        isActive = in.readInt();
        cityName = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        activeUsers = in.readInt();
    }

}
