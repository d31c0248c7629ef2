/*
 * Represents one row of a match commentary list that is either a ball-by-ball entry or an over
 * summary, reporting which through getItemType for a multi-type list adapter. The JSON constructor
 * fills the ball fields and marks the row MATCH_COMMENTARY. Attaching a
 * CommentaryMatchOverSummaryModel later switches the same object to MATCH_SUMMARY. overSummary and
 * isOverChange are never read from JSON and only change through their setters.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class CommentaryModel implements MultiItemEntity {

    /**
     * These are the view-type codes returned by getItemType. An adapter maps each code to a
     * layout, so the two must stay distinct.
     */
    public static final int MATCH_COMMENTARY = 11;
    public static final int MATCH_SUMMARY = 22;

    public String ball;
    public int isBoundry;
    public String extraTypeCode;
    public String dismissTypeCode;
    public int isOut;
    public String howOut;
    public String commentry;
    public String videoUrl;
    public int extraRun;
    public int dismissPlayerId;
    public int run;
    /**
     * Filled from the current_over key, not from a key named over.
     */
    public int over;
    public String overSummary;
    public boolean isOverChange;
    public int itemType;


    public CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel;

    /**
     * Expects a non-null object; missing int keys become 0 and missing string keys become empty
     * strings.
     */
    public CommentaryModel(JSONObject jsonObject) {
        setOver(jsonObject.optInt("current_over"));
        setBall(jsonObject.optString("ball"));
        setRun(jsonObject.optInt("run"));
        setIsBoundry(jsonObject.optInt("is_boundry"));
        setExtraTypeCode(jsonObject.optString("extra_type_code"));
        setDismissTypeCode(jsonObject.optString("dismiss_type_code"));
        setExtraRun(jsonObject.optInt("extra_run"));
        setIsOut(jsonObject.optInt("is_out"));
        setHowOut(jsonObject.optString("out_how"));
        setCommentry(jsonObject.optString("commentary"));
        setVideoUrl(jsonObject.optString("video_url"));
        setDismissPlayerId(jsonObject.optInt("dismiss_player_id"));
        // Set last, so a freshly parsed ball entry renders as commentary until a summary is
        // attached.
        itemType = MATCH_COMMENTARY;
    }

    /**
     * Leaves itemType at 0, which matches neither constant, until
     * setCommentaryMatchOverSummaryModel is called. The ball fields stay at their defaults.
     */
    public CommentaryModel() {
    }

    public String getBall() {
        return ball;
    }

    public CommentaryMatchOverSummaryModel getCommentaryMatchOverSummaryModel() {
        return commentaryMatchOverSummaryModel;
    }

    public String getCommentry() {
        return commentry;
    }

    public int getDismissPlayerId() {
        return dismissPlayerId;
    }

    public String getDismissTypeCode() {
        return dismissTypeCode;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public String getHowOut() {
        return howOut;
    }

    public int getIsBoundry() {
        return isBoundry;
    }

    public int getIsOut() {
        return isOut;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getOver() {
        return over;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public int getRun() {
        return run;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isOverChange() {
        return isOverChange;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setCommentaryMatchOverSummaryModel(CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel) {
        this.commentaryMatchOverSummaryModel = commentaryMatchOverSummaryModel;
        // The type changes on every call, whatever the argument, which keeps this setter and
        // getItemType tied together.
        itemType = MATCH_SUMMARY;
    }

    public void setCommentry(String commentry) {
        this.commentry = commentry;
    }

    public void setDismissPlayerId(int dismissPlayerId) {
        this.dismissPlayerId = dismissPlayerId;
    }

    public void setDismissTypeCode(String dismissTypeCode) {
        this.dismissTypeCode = dismissTypeCode;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }

    public void setIsBoundry(int isBoundry) {
        this.isBoundry = isBoundry;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public void setOver(int over) {
        this.over = over;
    }

    /**
     * Not derived from over here; callers decide where an over boundary falls and set this flag.
     */
    public void setOverChange(boolean overChange) {
        isOverChange = overChange;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
