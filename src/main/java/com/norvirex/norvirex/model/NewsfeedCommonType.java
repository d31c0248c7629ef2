/*
 * Builds one news-feed item from a server JSON object or from a Parcel, and writes it back to a
 * Parcel so it can move between Android components. The two JSON constructors share the same
 * flat-field parsing. Only the one taking a Context also builds the media list, a
 * MediaPagerAdapter over that list, and the statements list. The Parcel constructor reads fields
 * in the same order that writeToParcel writes them. The adapter is never parceled, so an
 * unparceled copy has no adapter.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.live.streaming.MediaPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsfeedCommonType implements Parcelable {

    public int id;
    public int typeId;
    public String title;
    public String description;
    public String publishedDate;
    public String redirectUrl;
    public String photo;
    public String playerName;
    public String actionText;
    public String couponCode;
    public String actionButtonColor;
    public String actionButtonTextColor;
    /**
     * Set only by the Context constructor or the setter. writeToParcel skips it, so an instance
     * rebuilt from a Parcel has it null.
     */
    public MediaPagerAdapter newsFeedPagerAdapter;
    /**
     * Null unless a non-empty "media" array was parsed or a Parcel supplied one. The Context
     * constructor passes this same ArrayList instance to the pager adapter.
     */
    public List<Media> mediaList;
    public List<String> statements;

    /**
     * Reads twelve flat values, then the typed Media list via Media.CREATOR, then the string list.
     * This is exactly the order writeToParcel writes them. Adding or moving a field on one side
     * only would shift every later read into the wrong field.
     */
    public NewsfeedCommonType(Parcel in) {
        id = in.readInt();
        typeId = in.readInt();
        title = in.readString();
        description = in.readString();
        photo = in.readString();
        playerName = in.readString();
        redirectUrl = in.readString();
        publishedDate = in.readString();
        actionText = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
        couponCode = in.readString();
        mediaList = in.createTypedArrayList(Media.CREATOR);
        statements = in.createStringArrayList();
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public String getActionText() {
        return actionText;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public MediaPagerAdapter getNewsFeedPagerAdapter() {
        return newsFeedPagerAdapter;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<String> getStatements() {
        return statements;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public void setNewsFeedPagerAdapter(MediaPagerAdapter newsFeedPagerAdapter) {
        this.newsFeedPagerAdapter = newsFeedPagerAdapter;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStatements(List<String> statements) {
        this.statements = statements;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Parses only the flat fields, so mediaList, statements and the adapter stay null. optInt
     * yields 0 and optString an empty string for missing keys, so an absent id becomes 0 and
     * absent text becomes empty rather than null.
     */
    public NewsfeedCommonType(JSONObject json) {

        setId(json.optInt("news_feed_content_id"));
        setTypeId(json.optInt("user_enagagement_id"));
        setTitle(json.optString("title"));
        setDescription(json.optString("description"));
        setPhoto(json.optString("photo"));
        setPlayerName(json.optString("name"));
        setRedirectUrl(json.optString("redirect_url"));
        setActionText(json.optString("button_text"));
        // The two color fields are assigned only when AppUtils.isNotEmpty accepts the value.
        // Otherwise they remain null instead of holding an empty string.
        if (AppUtils.isNotEmpty(json.optString("button_color")))
            setActionButtonColor(json.optString("button_color"));
        if (AppUtils.isNotEmpty(json.optString("button_text_color")))
            setActionButtonTextColor(json.optString("button_text_color"));
        setCouponCode(json.optString("coupon_code"));
        // Re-formats the timestamp from a year-month-day pattern with 'T' and a 24-hour clock into
        // day-month-year with a 12-hour clock and an AM/PM marker.
        setPublishedDate(AppUtils.changeDateFormat(json.optString("published_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"));

    }

    /**
     * Does the same flat parsing as the JSON-only constructor, plus the nested lists. The Context
     * is used only to build the MediaPagerAdapter.
     */
    public NewsfeedCommonType(Context context, JSONObject json) {

        setId(json.optInt("news_feed_content_id"));
        setTypeId(json.optInt("user_enagagement_id"));
        setTitle(json.optString("title"));
        setDescription(json.optString("description"));
        setPhoto(json.optString("photo"));
        setPlayerName(json.optString("name"));
        setRedirectUrl(json.optString("redirect_url"));
        setActionText(json.optString("button_text"));
        if (AppUtils.isNotEmpty(json.optString("button_color")))
            setActionButtonColor(json.optString("button_color"));
        if (AppUtils.isNotEmpty(json.optString("button_text_color")))
            setActionButtonTextColor(json.optString("button_text_color"));
        setCouponCode(json.optString("coupon_code"));
        setPublishedDate(AppUtils.changeDateFormat(json.optString("published_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"));
        JSONArray mediaArray = json.optJSONArray("media");

        // A missing, non-array or empty "media" value leaves both mediaList and the adapter null.
        // With three elements, three Media objects are built in array order, and the one list
        // backs both fields.
        if (mediaArray != null && mediaArray.length() > 0) {
            ArrayList<Media> media = new ArrayList<>();
            for (int i = 0; i < mediaArray.length(); i++) {
                Media m = new Media(mediaArray.optJSONObject(i));
                media.add(m);
            }
            setMediaList(media);
            setNewsFeedPagerAdapter(new MediaPagerAdapter(context, media, false));
        }

        // has() is true even when the value is not an array. In that case optJSONArray returns
        // null and the inner check skips it. An empty array also leaves statements null.
        if (json.has("statements")) {
            JSONArray array = json.optJSONArray("statements");
            if (array != null && array.length() > 0) {
                List<String> statement = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    statement.add(array.optString(i));
                }

                setStatements(statement);
            }
        }

    }

    public static final Creator<NewsfeedCommonType> CREATOR = new Creator<NewsfeedCommonType>() {
        @Override
        public NewsfeedCommonType createFromParcel(Parcel in) {
            return new NewsfeedCommonType(in);
        }

        @Override
        public NewsfeedCommonType[] newArray(int size) {
            return new NewsfeedCommonType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must mirror the Parcel constructor. newsFeedPagerAdapter is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(photo);
        dest.writeString(playerName);
        dest.writeString(redirectUrl);
        dest.writeString(publishedDate);
        dest.writeString(actionText);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
        dest.writeString(couponCode);
        dest.writeTypedList(mediaList);
        dest.writeStringList(statements);
    }

}
