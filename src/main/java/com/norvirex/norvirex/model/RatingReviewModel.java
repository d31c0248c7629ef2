package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One rating row (stars, count and colour of a rating bar) or, with isReview, one review: the
 * reviewer, the stars given, the comment, the match it was given for and the owner's reply.
 */
public class RatingReviewModel implements Parcelable {
    public Integer ratingId;
    public Integer rating;
    public Integer ratingCount;
    public Integer matchId;
    public String comment;
    public String playerName;
    public String profilePhoto;
    public String createdDate;
    public String color;
    public Boolean isReview = false;
    public RatingReviewModel replyComment;

    /** A rating bar row of "rating_data": "rating", "rating_count", "color". */
    public RatingReviewModel(JSONObject obj) {
        rating = obj.optInt("rating");
        ratingCount = obj.optInt("rating_count");
        color = obj.optString("color");
    }

    /** A review of "comment_list" or of the review pages, with its "reply_comment". */
    public RatingReviewModel(JSONObject obj, boolean review) {
        isReview = review;
        ratingId = obj.has("rating_id") ? obj.optInt("rating_id") : null;
        rating = obj.optInt("rating");
        matchId = obj.optInt("match_id");
        comment = obj.isNull("comment") ? null : obj.optString("comment");
        playerName = obj.optString("name");
        profilePhoto = obj.isNull("profile_photo") ? null : obj.optString("profile_photo", null);
        createdDate = obj.optString("created_date");
        JSONObject reply = obj.optJSONObject("reply_comment");
        if (reply != null) {
            replyComment = new RatingReviewModel(reply, true);
        }
    }

    protected RatingReviewModel(Parcel in) {
        ratingId = (Integer) in.readValue(Integer.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        ratingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        comment = in.readString();
        playerName = in.readString();
        profilePhoto = in.readString();
        createdDate = in.readString();
        color = in.readString();
        isReview = in.readByte() != 0;
        replyComment = in.readParcelable(RatingReviewModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ratingId);
        dest.writeValue(rating);
        dest.writeValue(ratingCount);
        dest.writeValue(matchId);
        dest.writeString(comment);
        dest.writeString(playerName);
        dest.writeString(profilePhoto);
        dest.writeString(createdDate);
        dest.writeString(color);
        dest.writeByte((byte) (Boolean.TRUE.equals(isReview) ? 1 : 0));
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

    public Integer getMatchId() {
        return matchId;
    }

    public String getComment() {
        return comment;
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

    public String getColor() {
        return color;
    }
}
