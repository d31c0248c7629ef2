/*
 * Holds one coaching-centre listing read from a JSON object and lets it travel between Android
 * components as a Parcelable. The JSON constructor passes each key through its setter. It relies
 * on org.json defaults, so missing keys become 0, an empty string or NaN instead of throwing, and
 * it pre-formats the age group. writeToParcel and the Parcel constructor form a pair that must
 * handle the same fields in the same order, and CREATOR rebuilds instances from a Parcel. Fields
 * are public, so code can change them without the setters.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import org.json.JSONObject;

public class BookCoachModel implements Parcelable {
    public int centerId;
    public String media;
    public String cityId;
    public String centerName;
    public String cityName;
    public String latitude;
    public String longitude;
    public String contactPersonName;
    public String contactNumber;
    public String timing;
    public String duration;
    public String price;
    public String address;
    /**
     * Filled through optDouble, so a missing or non-numeric rating arrives as NaN rather than 0;
     * code that shows or compares it must allow for that.
     */
    public float rating;
    public int totalRating;
    public String agrGroup;
    public boolean isPromoted;
    /**
     * Kept as the raw text from the JSON with no parsing or unit handling here; an absent key
     * leaves an empty string.
     */
    public String distance;
    /**
     * isActive and isPublished keep the server's integer values as they are rather than turning
     * them into booleans.
     */
    public int isActive;
    public int isPublished;

    /**
     * No key lookup here throws: optInt yields 0 and optString yields an empty string for anything
     * absent, so a sparse payload still builds an object with default values.
     */
    public BookCoachModel(JSONObject data) {
        setCenterId(data.optInt("center_id"));
        setMedia(data.optString("media"));
        setCityId(data.optString("city_id"));
        setCenterName(data.optString("center_name"));
        setCityName(data.optString("city_name"));
        setLatitude(data.optString("latitude"));
        setLongitude(data.optString("longitude"));
        setContactPersonName(data.optString("contact_person_name"));
        setContactNumber(data.optString("contact_number"));
        setTiming(data.optString("timing"));
        setDuration(data.optString("duration"));
        setPrice(data.optString("price"));
        setAddress(data.optString("address"));
        setRating((float) data.optDouble("rating"));
        setTotalRating(data.optInt("total_rating"));
        // Only the exact value 1 counts as promoted; 0, any other number or a missing key all give
        // false.
        setPromoted(data.optInt("is_promoted")==1);
        setIsActive(data.optInt("is_active"));
        // The field is isPublished but the key read is is_publish.
        setIsPublished(data.optInt("is_publish"));

        setDistance(data.optString("distance"));

        // The age group is stored ready for display: an age_group of U-12 becomes " (U-12)", with
        // a leading space and parentheses, while an empty value stays an empty string.
        if (AppUtils.isEmptyString(data.optString("age_group"))) {
            setAgrGroup("");
        } else {
            setAgrGroup(" (" + data.optString("age_group") + ")");
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, which differs from the
     * declaration order; adding or moving a field means changing both methods together, or every
     * later value is misread.
     */
    public BookCoachModel(Parcel in) {
        centerId = in.readInt();
        media = in.readString();
        cityId = in.readString();
        centerName = in.readString();
        cityName = in.readString();
        contactPersonName = in.readString();
        contactNumber = in.readString();
        timing = in.readString();
        duration = in.readString();
        address = in.readString();
        price = in.readString();
        agrGroup = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        totalRating = in.readInt();
        isPublished = in.readInt();
        isActive = in.readInt();
        // The float comes after the three ints, matching writeFloat in writeToParcel.
        rating = in.readFloat();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        isPromoted = in.readByte() != 0;
        distance = in.readString();
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BookCoachModel> CREATOR = new Creator<BookCoachModel>() {
        @Override
        public BookCoachModel createFromParcel(Parcel in) {
            return new BookCoachModel(in);
        }

        @Override
        public BookCoachModel[] newArray(int size) {
            return new BookCoachModel[size];
        }
    };

    public boolean isPromoted() {
        return isPromoted;
    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgrGroup() {
        return agrGroup;
    }

    public void setAgrGroup(String agrGroup) {
        this.agrGroup = agrGroup;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads, with distance last; a new field has
     * to go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(centerId);
        dest.writeString(media);
        dest.writeString(cityId);
        dest.writeString(centerName);
        dest.writeString(cityName);
        dest.writeString(contactPersonName);
        dest.writeString(contactNumber);
        dest.writeString(timing);
        dest.writeString(duration);
        dest.writeString(address);
        dest.writeString(price);
        dest.writeString(agrGroup);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(totalRating);
        dest.writeInt(isPublished);
        dest.writeInt(isActive);
        dest.writeFloat(rating);
        dest.writeByte((byte) (isPromoted ? 1 : 0));
        dest.writeString(distance);
    }
}
