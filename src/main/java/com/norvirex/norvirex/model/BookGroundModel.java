/*
 * Describes a bookable ground and, reusing the same fields, a commentator, scorer, umpire or
 * tournament organizer listing. Instances are built from JSON and passed between Android
 * components as a Parcelable. The full JSON constructor fills the ground fields, while the
 * setXData methods write service fields onto an instance the caller already holds. Identity rests
 * on groundId alone: equals, hashCode and compareTo look at nothing else, so objects with the same
 * ground id count as the same in sets and maps and sort by that id. writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class BookGroundModel implements Parcelable, Comparable<BookGroundModel> {

    public int groundId;
    public int cityId;
    /**
     * Set by the setXData methods from service_id, or from tournament_organizer_id for
     * tournaments; the ground constructor leaves it at 0.
     */
    public int serviceId;
    public int isActive;
    public int isPublish;
    public String name;
    public String media;
    public String type;
    public String profilePhoto;
    /**
     * Holds match_count as text, or total_tournaments for tournament organizers.
     */
    public String matchCount;
    public String latitude;
    public String longitude;
    public String address;
    public String groundType;
    public String contactname;
    public String description;
    /**
     * Filled from primary_mobile, except in setTournamentData, which reads the mobile key instead.
     */
    public String pMobile;
    public String sMobile;
    public String price;
    public String pricePerMatch;
    public String pricePerDay;
    public String experience;
    public String cityName;
    /**
     * Only setTournamentData fills this, and it keeps the raw text of the cities key.
     */
    public String cities;
    /**
     * No JSON reader in this class sets this flag; it changes only through setCheck, yet it is
     * still carried across a Parcel.
     */
    public boolean isCheck;
    public boolean isAllowContact;
    public int totalRating;
    /**
     * Read through optDouble, so a missing rating is NaN rather than 0.
     */
    public float rating;
    public boolean isPromoted;
    public String distance;
    public String sponsoredUrl;


    /**
     * Leaves every field at its Java default (0, null or false); the setXData methods can fill it
     * afterwards.
     */
    public BookGroundModel() {
    }

    /**
     * Reads a full ground record, with absent keys giving 0 or an empty string. None of the
     * service fields are set here (type, experience, per-match and per-day prices, profile photo,
     * match count, cities), so they stay null.
     */
    public BookGroundModel(JSONObject object) {
        setGroundId(object.optInt("ground_id"));
        setName(object.optString("name"));
        setMedia(object.optString("media"));
        setLatitude(object.optString("latitude"));
        setLongitude(object.optString("longitude"));
        setAddress(object.optString("address"));
        setGroundType(object.optString("ground_type"));
        setContactname(object.optString("contact_person_name"));
        setDescription(object.optString("description"));
        setpMobile(object.optString("primary_mobile"));
        setsMobile(object.optString("secondary_mobile"));
        setPrice(object.optString("price"));
        setCityId(object.optInt("city_id"));
        setIsActive(object.optInt("is_active"));
        setIsPublish(object.optInt("is_publish"));
        setCityName(object.optString("city_name"));
        setRating((float) object.optDouble("rating"));
        setTotalRating(object.optInt("total_rating"));

        // The promotion key here is is_promote, and only the value 1 counts as promoted.
        setPromoted(object.optInt("is_promote")==1);
        setDistance(object.optString("distance"));
        setSponsoredUrl(object.optString("sponsored_url"));
    }

    /**
     * Reads only the id, name and media; every other field keeps its default.
     */
    public BookGroundModel(JSONObject object, boolean name) {
        setGroundId(object.optInt("ground_id"));
        setName(object.optString("name"));
        setMedia(object.optString("media"));
    }

    /**
     * Assigns five fields directly, storing the cityname argument in cityName; everything else
     * stays at its default.
     */
    public BookGroundModel(int groundId, String name, String media, String description, String cityname) {
        this.groundId = groundId;
        this.name = name;
        this.media = media;
        this.description = description;
        this.cityName = cityname;
    }


    /**
     * Must read in the order writeToParcel writes: five ints, the strings from name through
     * cities, two flag bytes, totalRating, rating, the promoted byte, then distance and
     * sponsoredUrl. A mismatch anywhere shifts every later value.
     */
    public BookGroundModel(Parcel in) {
        groundId = in.readInt();
        cityId = in.readInt();
        serviceId = in.readInt();
        isActive = in.readInt();
        isPublish = in.readInt();
        name = in.readString();
        media = in.readString();
        type = in.readString();
        profilePhoto = in.readString();
        matchCount = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        address = in.readString();
        groundType = in.readString();
        contactname = in.readString();
        description = in.readString();
        pMobile = in.readString();
        sMobile = in.readString();
        price = in.readString();
        pricePerMatch = in.readString();
        pricePerDay = in.readString();
        experience = in.readString();
        cityName = in.readString();
        cities = in.readString();
        // Each boolean is stored as one byte, and any non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
        isAllowContact = in.readByte() != 0;
        totalRating = in.readInt();
        rating = in.readFloat();
        isPromoted = in.readByte() != 0;
        distance = in.readString();
        sponsoredUrl = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            return new BookGroundModel[size];
        }
    };

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    public void setSponsoredUrl(String sponsoredUrl) {
        this.sponsoredUrl = sponsoredUrl;
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float ratingCount) {
        this.rating = ratingCount;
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

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isAllowContact() {
        return isAllowContact;
    }

    public void setAllowContact(boolean allowContact) {
        isAllowContact = allowContact;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroundType() {
        return groundType;
    }

    public void setGroundType(String groundType) {
        this.groundType = groundType;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public void setPricePerDay(String pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public String getPricePerMatch() {
        return pricePerMatch;
    }

    public void setPricePerMatch(String pricePerMatch) {
        this.pricePerMatch = pricePerMatch;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's order exactly; a new field has to be written and read at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groundId);
        dest.writeInt(cityId);
        dest.writeInt(serviceId);
        dest.writeInt(isActive);
        dest.writeInt(isPublish);
        dest.writeString(name);
        dest.writeString(media);
        dest.writeString(type);
        dest.writeString(profilePhoto);
        dest.writeString(matchCount);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(address);
        dest.writeString(groundType);
        dest.writeString(contactname);
        dest.writeString(description);
        dest.writeString(pMobile);
        dest.writeString(sMobile);
        dest.writeString(price);
        dest.writeString(pricePerMatch);
        dest.writeString(pricePerDay);
        dest.writeString(experience);
        dest.writeString(cityName);
        dest.writeString(cities);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isAllowContact ? 1 : 0));
        dest.writeInt(totalRating);
        dest.writeFloat(rating);
        dest.writeByte((byte) (isPromoted ? 1 : 0));
        dest.writeString(distance);
        dest.writeString(sponsoredUrl);
    }

    /**
     * Two objects are equal whenever their groundId values match, even if every other field
     * differs. Listings filled only through the no-arg constructor and setXData all keep groundId
     * 0, so they compare equal to one another.
     */
    @Override
    public boolean equals(@androidx.annotation.Nullable Object o) {
        if(o == this) return true;
        if(!(o instanceof BookGroundModel)) return false;

        BookGroundModel bookGroundModel = (BookGroundModel)o;

        if(this.groundId != bookGroundModel.groundId) {

            return false;
        }

        return true;
    }

    /**
     * Returning groundId keeps the hash consistent with equals, since equal objects always share a
     * ground id.
     */
    @Override
    public int hashCode() {
        return groundId;
    }

    /**
     * Orders by groundId in ascending order: ids 3 and 7 give a negative result, and ids 7 and 3 a
     * positive one. The ints are widened to float before the comparison.
     */
    @Override
    public int compareTo(@NonNull BookGroundModel o) {
        return Float.compare(this.groundId,o.groundId);
    }
    /**
     * Writes a commentator record onto this instance, with keys that are absent becoming 0 or
     * empty strings. Ground-only fields such as groundId, media and latitude keep whatever they
     * held before.
     */
    public void setCommentatorData(JSONObject jsonObject){
        setServiceId(jsonObject.optInt("service_id"));
        setName(jsonObject.optString("name"));
        setType(jsonObject.optString("type"));
        setAddress(jsonObject.optString("address"));
        setDescription(jsonObject.optString("description"));
        setpMobile(jsonObject.optString("primary_mobile"));
        setsMobile(jsonObject.optString("secondary_mobile"));
        setPrice(jsonObject.optString("price"));
        setPricePerMatch(jsonObject.optString("per_match_price"));
        setPricePerDay(jsonObject.optString("per_day_price"));
        setExperience(jsonObject.optString("experience"));
        setCityId(jsonObject.optInt("city_id"));
        setCityName(jsonObject.optString("city_name"));
        setProfilePhoto(jsonObject.optString("profile_photo"));
        setMatchCount(jsonObject.optString("match_count"));

        setRating((float) jsonObject.optDouble("rating"));
        setTotalRating(jsonObject.optInt("total_rating"));
    }
    /**
     * Reads the same keys into the same fields as setCommentatorData, so scorer and commentator
     * records end up shaped alike.
     */
    public void setScorerData(JSONObject jsonObject){
        setServiceId(jsonObject.optInt("service_id"));
        setName(jsonObject.optString("name"));
        setType(jsonObject.optString("type"));
        setAddress(jsonObject.optString("address"));
        setDescription(jsonObject.optString("description"));
        setpMobile(jsonObject.optString("primary_mobile"));
        setsMobile(jsonObject.optString("secondary_mobile"));
        setPrice(jsonObject.optString("price"));
        setPricePerMatch(jsonObject.optString("per_match_price"));
        setPricePerDay(jsonObject.optString("per_day_price"));
        setExperience(jsonObject.optString("experience"));
        setCityId(jsonObject.optInt("city_id"));
        setCityName(jsonObject.optString("city_name"));
        setProfilePhoto(jsonObject.optString("profile_photo"));
        setMatchCount(jsonObject.optString("match_count"));
        setRating((float) jsonObject.optDouble("rating"));
        setTotalRating(jsonObject.optInt("total_rating"));
    }

    /**
     * Tournament organizer records use other keys: tournament_organizer_id goes into serviceId,
     * mobile into pMobile, photo into profilePhoto and total_tournaments into matchCount.
     * isAllowContact becomes true only when is_allow_contact is 1. type, address, price and
     * experience keep their earlier values.
     */
    public void setTournamentData(JSONObject jsonObject){
        setServiceId(jsonObject.optInt("tournament_organizer_id"));
        setName(jsonObject.optString("name"));
        setDescription(jsonObject.optString("description"));
        setpMobile(jsonObject.optString("mobile"));
        setsMobile(jsonObject.optString("secondary_mobile"));
        setCityId(jsonObject.optInt("city_id"));
        setCityName(jsonObject.optString("city_name"));
        setAllowContact(jsonObject.optInt("is_allow_contact")==1);
        setCities(jsonObject.optString("cities"));
        setProfilePhoto(jsonObject.optString("photo"));
        setMatchCount(jsonObject.optString("total_tournaments"));
        setRating((float) jsonObject.optDouble("rating"));
        setTotalRating(jsonObject.optInt("total_rating"));
    }

    /**
     * Uses the same key-to-field mapping as setCommentatorData and setScorerData.
     */
    public  void setUmpireData(JSONObject jsonObject){
        setServiceId(jsonObject.optInt("service_id"));
        setName(jsonObject.optString("name"));
        setType(jsonObject.optString("type"));
        setAddress(jsonObject.optString("address"));
        setDescription(jsonObject.optString("description"));
        setpMobile(jsonObject.optString("primary_mobile"));
        setsMobile(jsonObject.optString("secondary_mobile"));
        setPrice(jsonObject.optString("price"));
        setPricePerMatch(jsonObject.optString("per_match_price"));
        setPricePerDay(jsonObject.optString("per_day_price"));
        setExperience(jsonObject.optString("experience"));
        setCityId(jsonObject.optInt("city_id"));
        setCityName(jsonObject.optString("city_name"));
        setProfilePhoto(jsonObject.optString("profile_photo"));
        setMatchCount(jsonObject.optString("match_count"));
        setRating((float) jsonObject.optDouble("rating"));
        setTotalRating(jsonObject.optInt("total_rating"));
    }

}
