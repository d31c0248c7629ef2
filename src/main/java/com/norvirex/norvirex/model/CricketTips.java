/*
 * Carries one tip video entry between the JSON feed, the UI and other Android components. The JSON
 * constructor chooses between alternative keys, letting a later key override an earlier one, and
 * filters button colours through AppUtils.isValidColor. writeToParcel and the Parcel constructor
 * copy all thirteen fields in one fixed order, so the object can be parcelled and rebuilt through
 * CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import org.json.JSONObject;

public class CricketTips implements Parcelable {


    public int id;
    public String videoId;
    public String title;
    public int tipId;
    public String seekToTime;
    /**
     * currentTime is never read from JSON; it only changes through its setter or a Parcel.
     */
    public float currentTime;
    public String description;
    public String redirectUrl;
    public String redirectType;
    public int redirectId;
    public String actionText;
    public String actionButtonColor;
    public String actionButtonTextColor;

    /**
     * Sets only the video id and title; every other field keeps its default.
     */
    public CricketTips(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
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

    public float getCurrentTime() {
        return currentTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSeekToTime() {
        return seekToTime;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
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

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedirectId(int redirectId) {
        this.redirectId = redirectId;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setSeekToTime(String seekToTime) {
        this.seekToTime = seekToTime;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public CricketTips() {
    }

    public CricketTips(JSONObject jsonObject) {
        // id and tipId can end up equal. tipId first takes cricket_tip_id, then is replaced by
        // news_feed_content_id whenever that key exists, even if cricket_tip_id was also present.
        setId(jsonObject.optInt("news_feed_content_id"));
        setTitle(jsonObject.optString("title"));
        setTipId(jsonObject.optInt("cricket_tip_id"));

        if (jsonObject.has("news_feed_content_id")) {
            setTipId(jsonObject.optInt("news_feed_content_id"));
        }

        // When present, question replaces title. For example, an object with both title and
        // question keys keeps the question text.
        if (jsonObject.has("question")) {
            setTitle(jsonObject.optString("question"));
        }

        // videoId is assigned only when video_id is present, so otherwise it stays null rather
        // than becoming an empty string.
        if (jsonObject.has("video_id")) {
            setVideoId(jsonObject.optString("video_id"));
        }

        // Seek time defaults to the t key (an empty string if missing) and is replaced by
        // video_time when that key exists.
        setSeekToTime(jsonObject.optString("t"));
        
        if (jsonObject.has("video_time")) {
            setSeekToTime(jsonObject.optString("video_time"));
        }

        setDescription(jsonObject.optString("description"));
        setRedirectUrl(jsonObject.optString("redirect_url"));
        setRedirectType(jsonObject.optString("redirect_type"));
        setRedirectId(jsonObject.optInt("redirect_id"));
        setActionText(jsonObject.optString("button_text"));
        
        // Colours are stored only when AppUtils.isValidColor accepts the string; otherwise the
        // field stays null, so callers must supply their own fallback.
        if (AppUtils.isValidColor(jsonObject.optString("button_color"))) {
            setActionButtonColor(jsonObject.optString("button_color"));
        }
        
        if (AppUtils.isValidColor(jsonObject.optString("button_text_color"))) {
            setActionButtonTextColor(jsonObject.optString("button_text_color"));
        }
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Adding a field means adding
     * it at the same position in both methods.
     */
    public CricketTips(Parcel in) {
        id = in.readInt();
        videoId = in.readString();
        title = in.readString();
        tipId = in.readInt();
        seekToTime = in.readString();
        currentTime = in.readFloat();
        // description and redirectType are parcelled, so both survive a round trip
        // through a Parcel.
        description = in.readString();
        redirectUrl = in.readString();
        redirectType = in.readString();
        redirectId = in.readInt();
        actionText = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
    }

    public static final Creator<CricketTips> CREATOR = new Creator<CricketTips>() {
        @Override
        public CricketTips createFromParcel(Parcel in) {
            return new CricketTips(in);
        }

        @Override
        public CricketTips[] newArray(int size) {
            return new CricketTips[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeInt(tipId);
        dest.writeString(seekToTime);
        dest.writeFloat(currentTime);
        dest.writeString(description);
        dest.writeString(redirectUrl);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
        dest.writeString(actionText);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
    }
}
