/*
 * Holds one photo or video entry and fills it from three sources: the org.json constructor, which
 * reads its own key names and keeps button colors only when AppUtils.isValidColor accepts them;
 * the shared Gson instance behind fromJson, which maps keys by @SerializedName or by the
 * underscore naming policy; and an Android Parcel, read back in the exact order writeToParcel
 * wrote it. Each source fills a different set of fields, so the same item can carry different data
 * depending on how it was built. Two instances with the same mediaUrl are equal whatever their
 * source.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Model for a photo or video item, filled either from JSON (org.json or Gson) or from a Parcel.
 * Ordering and equality are both keyed on mediaUrl, so a Media with a null mediaUrl throws when
 * compared against another instance.
 */
public class Media implements Parcelable ,Comparable<Media>{

    public  String description;
    /**
     * In-memory selection state: none of the constructors sets it and writeToParcel skips it, so
     * an item rebuilt from a Parcel starts unselected.
     */
    public  boolean isSelected = false;

    @SerializedName("media_id")
    @Expose
    public int mediaId;
    @SerializedName("media_type")
    @Expose
    public String mediaType;
    /**
     * The only field read by equals, hashCode and compareTo. Gson fills it from the "media" key,
     * while the org.json constructor prefers "url" and falls back to "media".
     */
    @SerializedName("media")
    @Expose
    public String mediaUrl;
    public String title;
    @SerializedName("orientation")
    @Expose
    public String orientation;
    public String teamA;
    public String teamB;
    public String uploadedBy;
    public String uploadedDate;
    public String tournamentName;
    public String videoUrl;
    /**
     * 1 means photo and 0 means video: the org.json constructor reads videoUrl only when this is
     * 0, and stores 1 when is_photo is missing.
     */
    @SerializedName("is_photo")
    @Expose
    public int isPhoto;
    /**
     * Boxed, so Gson leaves it null when "created_by" is absent. Of the constructors and fromJson,
     * only fromJson fills it, and it is not parcelled.
     */
    @SerializedName("created_by")
    @Expose
    public Integer createdBy;

    /**
     * Filled only by fromJson; the org.json and Parcel constructors leave it at 0.
     */
    @SerializedName("market_place_id")
    @Expose
    public int marketPlaceId;
    public int uploadedById;
    /**
     * The org.json constructor reads this from "red_url", whereas Gson's naming policy would look
     * for "redirect_url".
     */
    public String redirectUrl;
    public boolean isSponsor;
    public String type;
    /**
     * Stays null unless the org.json input passed AppUtils.isValidColor; when set, it holds the
     * trimmed value.
     */
    public String actionButtonColor;
    public String actionButtonTextColor;
    public String redirectType;
    public int redirectId;
    public String couponCode;


    public Media() {
    }

    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Fields without @SerializedName take their key from the field name split at capitals:
        // teamA from "team_a", uploadedById from "uploaded_by_id", redirectUrl from
        // "redirect_url".
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = builder.create();
    }

    public Media(int mediaId, String mediaType, String mediaUrl, String title, String description, String orientation) {
        super();
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
        this.title = title;
        this.description = description;
        this.orientation = orientation;
    }

    /**
     * Wraps a local file path as an image, with mediaType "image" and isPhoto 1. mediaId stays 0
     * and the other strings stay null.
     */
    public Media(String filePath) {
        super();
        this.mediaUrl = filePath;
        this.mediaType = "image";
        this.isPhoto = 1;
    }

    /**
     * The match ignores case, so "Portrait" returns true. A null orientation returns false, and so
     * does the "" the org.json constructor stores when the key is missing.
     */
    public boolean isPortrait() {
        if ("portrait".equalsIgnoreCase(orientation)) {
            return true;
        }

        return false;
    }
    /**
     * @return The mediaId
     */
    public int getMediaId() {
        return mediaId;
    }

    /**
     * @return The mediaType
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * @return The mediaUrl
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }
    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;

    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;

    }

    public void setMediaUrl(String mediaUrl) {

        this.mediaUrl = mediaUrl;

    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;

    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(Media another) {
        // Compares the URLs in case-sensitive lexical order, so "B.jpg" sorts before "a.jpg"
        // because 'B' (66) is below 'a' (97); equals, by contrast, ignores case.
        return mediaUrl.compareTo(another.mediaUrl);
    }

    /**
     * Every key is optional: a missing string key stores "" and a missing int key stores 0, except
     * is_photo. title, description, isSponsor, createdBy and marketPlaceId are not read here and
     * keep their defaults.
     */
    public Media(JSONObject media_obj) {
        setMediaId(media_obj.optInt("media_id"));
        // has() tests only presence, so a "url" key wins even when "media" is also sent.
        if (media_obj.has("url")) {
            setMediaUrl(media_obj.optString("url"));
        } else {
            setMediaUrl(media_obj.optString("media"));
        }
        setMediaType(media_obj.optString("media_type"));
        setOrientation(media_obj.optString("orientation"));
        setTeamA(media_obj.optString("team_a_name"));
        setTeamB(media_obj.optString("team_b_name"));
        setUploadedBy(media_obj.optString("uploaded_by"));
        setUploadedDate(media_obj.optString("uploaded_date"));
        setTournamentName(media_obj.optString("tournament_name"));
        // Defaulting to 1 means a row without is_photo is treated as a photo, and its "video" key
        // is ignored below.
        setIsPhoto(media_obj.optInt("is_photo", 1));
        setUploadedById(media_obj.optInt("uploaded_by_id"));
        setRedirectUrl(media_obj.optString("red_url"));
        // The trimmed string is both checked and stored, so " #FF0000 " is tested as "#FF0000". A
        // rejected value leaves the field null.
        if (AppUtils.isValidColor(media_obj.optString("button_color").trim())) {
            setActionButtonColor(media_obj.optString("button_color").trim());
        }
        // Unlike button_color, this value is checked and stored without trimming.
        if (AppUtils.isValidColor(media_obj.optString("button_text_color"))) {
            setActionButtonTextColor(media_obj.optString("button_text_color"));
        }
        setRedirectType(media_obj.optString("redirect_type"));
        setRedirectId(media_obj.optInt("redirect_id"));
        setCouponCode(media_obj.optString("coupon_code"));
        // This check depends on isPhoto having been set at the is_photo step above. Moved earlier,
        // it would see the field's default 0 and read "video" for every row.
        if (getIsPhoto() == 0) {
            setVideoUrl(media_obj.optString("video"));
        }

        setType(media_obj.optString("type"));

    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    public boolean isSponsor() {
        return isSponsor;
    }

    public void setSponsor(boolean sponsor) {
        this.isSponsor = sponsor;
    }

    /**
     * JsonObject of Media details to Bean Object
     *
     * @param jsonObject
     * @return Media Object
     */
    public static Media fromJson(JsonObject jsonObject) {
        // Uses the shared gson, so keys follow @SerializedName or the underscore policy; "url" is
        // not read here, only "media". Gson builds the item through the public no-argument
        // constructor, so isSelected starts false.
        return gson.fromJson(jsonObject, Media.class);
    }

    /**
     * Two Media are equal when their mediaUrl values match ignoring case. Two null mediaUrl
     * values are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this)
            return true;

        if (!(o instanceof Media))
            return false;

        Media that = (Media) o;

        if (this.mediaUrl == null)
            return that.mediaUrl == null;

        if (this.mediaUrl.equalsIgnoreCase(that.mediaUrl))
            return true;
        else
            return false;

    }

    @Override
    public int hashCode() {
        // Lowercasing keeps this in step with the case-insensitive equals, so "Pic.JPG" and
        // "pic.jpg" hash alike. Locale.ROOT stops the result from changing with the device
        // language, as Turkish rules would map "I" to a dotless i.
        return mediaUrl == null ? 0 : mediaUrl.toLowerCase(Locale.ROOT).hashCode();
    }
    public void setGiftDate(JSONObject giftObj) {
        // Stores the "photo" value appended to a fixed base URL, so a missing key leaves the bare
        // base. isPhoto is forced to 1 and every other field is left as it was.
        setMediaUrl("https://app.example/"+giftObj.optString("photo"));
        setIsPhoto(1);
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(int redirectId) {
        this.redirectId = redirectId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, with no file descriptors.
        return 0;
    }

    /**
     * The write order must exactly match the read order in Media(Parcel). Fields such as
     * createdBy, marketPlaceId and isSelected are not parcelled and come back as defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mediaId);
        dest.writeString(mediaType);
        dest.writeString(mediaUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(orientation);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(uploadedBy);
        dest.writeString(uploadedDate);
        dest.writeString(videoUrl);
        dest.writeInt(isPhoto);
        dest.writeString(redirectUrl);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
        dest.writeString(couponCode);
        dest.writeInt(uploadedById);
        // The flag travels as an int, 1 or 0, matching the != 0 test in Media(Parcel).
        dest.writeInt(isSponsor ? 1 : 0);
        dest.writeString(type);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single items and arrays, and each item is
     * rebuilt through Media(Parcel).
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    /**
     * Reads the same 21 values in writeToParcel's order, so a reordered or inserted write shifts
     * every later read into the wrong field. tournamentName is not in the parcel either, so it
     * comes back null.
     */
    public Media(Parcel in) {
        this.mediaId = in.readInt();
        this.mediaType = in.readString();
        this.mediaUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.orientation = in.readString();
        this.teamA = in.readString();
        this.teamB = in.readString();
        this.uploadedBy = in.readString();
        this.uploadedDate = in.readString();
        this.videoUrl = in.readString();
        this.isPhoto = in.readInt();
        this.redirectUrl = in.readString();
        this.actionButtonColor = in.readString();
        this.actionButtonTextColor = in.readString();
        this.couponCode = in.readString();
        this.uploadedById = in.readInt();
        this.isSponsor = in.readInt() != 0;
        this.type = in.readString();
        this.redirectType = in.readString();
        this.redirectId = in.readInt();
    }
}
