/*
 * Carries one official's record (ids, service type, city and country, name, photo, phone numbers,
 * ratings and a selection flag), built from a JSON object or read back from an Android Parcel. The
 * JSON constructor fills fields through setters using org.json opt lookups, so missing keys give
 * 0, empty strings or NaN instead of exceptions. writeToParcel and the Parcel constructor must
 * mirror each other field for field, and CREATOR is how Android rebuilds instances from a Parcel.
 * Equality, hashing and ordering all rest on serviceId alone, so two records with the same
 * serviceId collapse in sets and tie in sorts.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MatchOfficials implements Comparable<MatchOfficials>, Parcelable {
    public int matchOfficialId;
    public int tournamentOfficialId;
    public int serviceId;
    public int matchServiceId;
    public int cityId;
    public int serviceType;
    /**
     * matchServiceType holds the service type name as text while matchServiceId holds a numeric
     * id; the JSON constructor picks each by tournament-before-match key precedence.
     */
    public String matchServiceType;
    public String cityName;
    public String countryCode;
    public String name;
    public String profilePhoto;
    public String primaryNumber;
    public String secondaryNumber;
    public float rating;
    public String totalRating;
    /**
     * The JSON constructor never sets this, so it stays false there; it is the one field carried
     * in the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isSelected = false;
    public int countryId;
    public int userRatingId;
    public float userRating;
    public String userComment;
    public int isNewMatchOfficial;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later value.
     */
    public MatchOfficials(Parcel in) {
        matchOfficialId = in.readInt();
        tournamentOfficialId = in.readInt();
        serviceId = in.readInt();
        matchServiceId = in.readInt();
        cityId = in.readInt();
        serviceType = in.readInt();
        matchServiceType = in.readString();
        cityName = in.readString();
        countryCode = in.readString();
        name = in.readString();
        profilePhoto = in.readString();
        primaryNumber = in.readString();
        secondaryNumber = in.readString();
        rating = in.readFloat();
        totalRating = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 encoding in writeToParcel.
        isSelected = in.readByte() != 0;
        countryId = in.readInt();
        userRatingId = in.readInt();
        userRating = in.readFloat();
        userComment = in.readString();
        isNewMatchOfficial = in.readInt();
    }

    /**
     * Android looks up this public static field to recreate objects from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<MatchOfficials> CREATOR = new Creator<MatchOfficials>() {
        @Override
        public MatchOfficials createFromParcel(Parcel in) {
            return new MatchOfficials(in);
        }

        @Override
        public MatchOfficials[] newArray(int size) {
            return new MatchOfficials[size];
        }
    };

    public int getIsNewMatchOfficial() {
        return isNewMatchOfficial;
    }

    public void setIsNewMatchOfficial(int isNewMatchOfficial) {
        this.isNewMatchOfficial = isNewMatchOfficial;
    }

    public MatchOfficials(JSONObject jsonObject) {
        setMatchOfficialId(jsonObject.optInt("match_official_id"));
        setTournamentOfficialId(jsonObject.optInt("tournament_official_id"));
        setServiceId(jsonObject.optInt("service_id"));
        setMatchServiceId(jsonObject.optInt("match_service_type"));
        // When "tournament_service_type" is present it wins even if its value is not a number, in
        // which case optInt gives 0; only when it is absent is "match_service_type" used.
        if (jsonObject.has("tournament_service_type"))
            setMatchServiceId(jsonObject.optInt("tournament_service_type"));
        else
            setMatchServiceId(jsonObject.optInt("match_service_type"));

        setCityId(jsonObject.optInt("city_id"));
        setServiceType(jsonObject.optInt("service_type"));
        // Takes the first present key among the tournament, plain and match service type names;
        // with "service_type_name" = "A" and "match_service_type_name" = "B" the result is "A",
        // and with none present it is the empty string.
        if (jsonObject.has("tournament_service_type_name"))
            setMatchServiceType(jsonObject.optString("tournament_service_type_name"));
        else if (jsonObject.has("service_type_name"))
            setMatchServiceType(jsonObject.optString("service_type_name"));
        else
            setMatchServiceType(jsonObject.optString("match_service_type_name"));

        setCityName(jsonObject.optString("city_name"));
        setCountryCode(jsonObject.optString("country_code"));
        setName(jsonObject.optString("name"));
        setProfilePhoto(jsonObject.optString("profile_photo"));
        setPrimaryNumber(jsonObject.optString("primary_mobile"));
        setSecondaryNumber(jsonObject.optString("secondary_mobile"));
        // optDouble yields NaN when "rating" is absent or not numeric, and the cast keeps it NaN,
        // so a missing rating reads as NaN rather than 0.
        setRating((float) jsonObject.optDouble("rating"));
        setTotalRating(jsonObject.optString("total_rating"));
        setIsNewMatchOfficial(jsonObject.optInt("is_new"));
        setCountryId(jsonObject.optInt("country_id"));
        // optInt truncates a fractional "user_rating" toward zero before it widens to float, so
        // 4.5 arrives as 4.0; the Parcel then carries the float unchanged.
        setUserRating(jsonObject.optInt("user_rating"));
        setUserRatingId(jsonObject.optInt("user_rating_id"));
        setUserComment(jsonObject.optString("user_comment"));
    }

    /**
     * Only serviceId is compared, and hashCode uses serviceId as well, so equal objects land in
     * the same hash bucket of a HashSet or HashMap.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            // if it is the same, it's equal
            return true;
        }

        if (!(obj instanceof MatchOfficials)) {
            // if it's not an MatchOfficials, it can't be equal
            return false;
        }

        // Cast to the appropriate type.
        // This will succeed because of the instanceof.
        MatchOfficials lhs = (MatchOfficials) obj;

        // Officials are equal when they share the same service id.
        return serviceId == lhs.serviceId;

    }

    @Override
    public int hashCode() {
        return serviceId;
    }

    @Override
    public int compareTo(MatchOfficials o) {

        // Orders ascending by serviceId, in step with equals: a serviceId of 2 sorts before 5, and
        // two objects with 7 compare as 0.
        return Float.compare(this.serviceId, o.serviceId);
    }

    public void setMatchOfficialId(int matchOfficialId) {
        this.matchOfficialId = matchOfficialId;
    }

    public void setTournamentOfficialId(int tournamentOfficialId) {
        this.tournamentOfficialId = tournamentOfficialId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setMatchServiceId(int matchServiceId) {
        this.matchServiceId = matchServiceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setMatchServiceType(String matchServiceType) {
        this.matchServiceType = matchServiceType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber) {
        this.secondaryNumber = secondaryNumber;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setTotalRating(String totalRating) {
        this.totalRating = totalRating;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {

        return countryId;
    }

    public int getMatchOfficialId() {

        return matchOfficialId;
    }

    public int getTournamentOfficialId() {
        return tournamentOfficialId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getMatchServiceId() {
        return matchServiceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getMatchServiceType() {
        return matchServiceType;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getSecondaryNumber() {
        return secondaryNumber;
    }

    public float getRating() {
        return rating;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public int getUserRatingId() {
        return userRatingId;
    }

    public void setUserRatingId(int userRatingId) {
        this.userRatingId = userRatingId;
    }

    /**
     * Leaves every field at its Java default: zeros, null strings and isSelected false.
     */
    public MatchOfficials() {
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format the Parcel constructor reads back; string fields
        // may be null, since writeString accepts null and readString returns it as null.
        dest.writeInt(matchOfficialId);
        dest.writeInt(tournamentOfficialId);
        dest.writeInt(serviceId);
        dest.writeInt(matchServiceId);
        dest.writeInt(cityId);
        dest.writeInt(serviceType);
        dest.writeString(matchServiceType);
        dest.writeString(cityName);
        dest.writeString(countryCode);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(primaryNumber);
        dest.writeString(secondaryNumber);
        dest.writeFloat(rating);
        dest.writeString(totalRating);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(countryId);
        dest.writeInt(userRatingId);
        dest.writeFloat(userRating);
        dest.writeString(userComment);
        dest.writeInt(isNewMatchOfficial);
    }
}
