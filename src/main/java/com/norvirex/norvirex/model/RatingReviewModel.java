/*
 * Parses two shapes of server JSON into one type: the one-argument constructor fills only a star
 * row's rating, count and colour, and the two-argument one fills a review's fields and recursively
 * parses its reply_comment. Numbers are boxed Integers so unset ones stay null, and writeValue and
 * readValue keep those nulls across the parcel. A review's reply is nested inside its parcel with
 * writeParcelable, so a chain of replies is written and read depth first.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Either a star row of a rating summary (rating, how many gave it, its colour) or a review
 * (isReview): who wrote it, when, the stars, the comment, the match it is about and the owner's
 * reply, itself a review.
 */
public class RatingReviewModel implements Parcelable {

    /**
     * Defaults to false; of the constructors only the two-argument one and the Parcel one set it,
     * and writeToParcel writes 0 for a null value through Boolean.TRUE.equals.
     */
    public Boolean isReview = false;
    public Integer ratingId;
    public Integer rating;
    public Integer ratingCount;
    public String color;
    public String playerName;
    public String profilePhoto;
    public String createdDate;
    public String comment;
    public Integer matchId;
    public RatingReviewModel replyComment;

    /** A star row of the rating summary. */
    public RatingReviewModel(JSONObject object) {
        rating = object.optInt("rating");
        ratingCount = object.optInt("rating_count");
        color = object.optString("color");
    }

    /** A review, with the owner's reply when there is one. */
    public RatingReviewModel(JSONObject object, boolean isReview) {
        this.isReview = isReview;
        // ratingId is null only when the key is absent; matchId below has no such check and
        // becomes 0 when match_id is missing.
        ratingId = object.has("rating_id") ? object.optInt("rating_id") : null;
        rating = object.optInt("rating");
        playerName = object.optString("player_name");
        // A missing or JSON-null photo gives null, so callers must check before loading it.
        profilePhoto = object.has("profile_photo") && !object.isNull("profile_photo") ? object.optString("profile_photo") : null;
        createdDate = object.optString("created_date");
        comment = object.optString("comment");
        matchId = object.optInt("match_id");
        // optJSONObject gives null when reply_comment is missing or not an object; otherwise the
        // reply is parsed as a review, and its own reply_comment in turn.
        JSONObject reply = object.optJSONObject("reply_comment");
        if (reply != null) {
            replyComment = new RatingReviewModel(reply, true);
        }
    }

    /**
     * Reads every field in the order writeToParcel writes it, starting with the flag byte.
     */
    protected RatingReviewModel(Parcel in) {
        isReview = in.readByte() == 1;
        ratingId = (Integer) in.readValue(Integer.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        ratingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        color = in.readString();
        playerName = in.readString();
        profilePhoto = in.readString();
        createdDate = in.readString();
        comment = in.readString();
        matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds the nested reply through CREATOR, or gives null if none was written.
        replyComment = in.readParcelable(RatingReviewModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (Boolean.TRUE.equals(isReview) ? 1 : 0));
        dest.writeValue(ratingId);
        dest.writeValue(rating);
        dest.writeValue(ratingCount);
        dest.writeString(color);
        dest.writeString(playerName);
        dest.writeString(profilePhoto);
        dest.writeString(createdDate);
        dest.writeString(comment);
        dest.writeValue(matchId);
        dest.writeParcelable(replyComment, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatingReviewModel> CREATOR = new Creator<RatingReviewModel>() {
        @Override
        public RatingReviewModel createFromParcel(Parcel in) {
            return new RatingReviewModel(in);
        }

        @Override
        public RatingReviewModel[] newArray(int size) {
            return new RatingReviewModel[size];
        }
    };

    public Integer getRatingId() {
        return ratingId;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public String getColor() {
        return color;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getComment() {
        return comment;
    }

    public Integer getMatchId() {
        return matchId;
    }
}
