/*
 * Builds a quiz or poll from a server JSON object with org.json's opt methods, which give 0 or an
 * empty string for missing keys instead of throwing. Each entry of questions becomes a
 * QuizQuestion and each entry of result_data a ResultData, and for a poll the first question's
 * answers also feed two list adapters. The model then travels as a Parcelable carrying every field
 * but the two adapters, and reports itemType so a multi-type list can pick its row layout. Getters
 * return the stored lists themselves, so callers share them with the model.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.PollAnswersResultAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz or a poll: its card texts, its questions, whether the user has already answered, and
 * for a quiz the result bands shown after it. A poll (isPoll) also carries the two answer lists
 * of its card: the selectable answers and the results.
 */
public class QuizModel implements Parcelable, MultiItemEntity {

    /**
     * Not read from JSON: it stays 0 until setItemType is called, and getItemType hands it to the
     * list adapter to choose a layout. It is written first to the parcel and read first back.
     */
    public int itemType;
    public int userEngagementId;
    public int typeId;
    public String feedId;
    public String title;
    public String description;
    public String photo;
    public String publishedDate;
    public String remainingTime;
    public int totalVotes;
    public int isApplied;
    public int totalQuestions;
    public int totalCorrectQuestions;
    /**
     * Both lists start empty rather than null, so a JSON object without questions or result_data
     * still yields empty lists, and the Parcel constructor can fill them in place with
     * readTypedList.
     */
    public List<QuizQuestion> listQuestions = new ArrayList<>();
    public List<ResultData> listResultData = new ArrayList<>();
    /**
     * The adapters exist only for a poll built from JSON with a context and at least one question;
     * otherwise, and always after unparcelling, they are null.
     */
    public PollAnswersAdapter answersAdapter;
    public PollAnswersResultAdapter pollAnswersResultAdapter;

    public QuizModel(JSONObject object, boolean isPoll, Context context) {
        userEngagementId = object.optInt("user_engagement_id");
        typeId = object.optInt("type_id");
        feedId = object.optString("newsfeed_id");
        title = object.optString("title");
        description = object.optString("description");
        // isNull is true for a missing key or a JSON null, so either case leaves photo null
        // instead of a text value; callers of getPhoto must handle null.
        photo = object.isNull("photo") ? null : object.optString("photo", null);
        publishedDate = object.optString("published_date");
        remainingTime = object.optString("remaining_time");
        totalVotes = object.optInt("total_votes");
        isApplied = object.optInt("is_applied");
        // optJSONArray gives null when the key is missing or not an array, and the loop is then
        // skipped.
        JSONArray questions = object.optJSONArray("questions");
        if (questions != null) {
            for (int i = 0; i < questions.length(); i++) {
                listQuestions.add(new QuizQuestion(questions.optJSONObject(i)));
            }
        }
        // Must come after the questions are parsed: without a total_questions key the count falls
        // back to the parsed list size, e.g. three questions and no key give 3.
        totalQuestions = object.optInt("total_questions", listQuestions.size());
        totalCorrectQuestions = object.optInt("total_correct_questions");
        JSONArray results = object.optJSONArray("result_data");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                listResultData.add(new ResultData(results.optJSONObject(i)));
            }
        }
        // Both adapters receive the same answers list object of the first question, the one
        // getListAnswers returns; a poll with no questions or a null context gets no adapters.
        if (isPoll && context != null && listQuestions.size() > 0) {
            answersAdapter = new PollAnswersAdapter(context, listQuestions.get(0).getListAnswers());
            pollAnswersResultAdapter = new PollAnswersResultAdapter(context, listQuestions.get(0).getListAnswers());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the adapters and the context
     * they were built with are not in the parcel.
     */
    protected QuizModel(Parcel in) {
        itemType = in.readInt();
        userEngagementId = in.readInt();
        typeId = in.readInt();
        feedId = in.readString();
        title = in.readString();
        description = in.readString();
        photo = in.readString();
        publishedDate = in.readString();
        remainingTime = in.readString();
        totalVotes = in.readInt();
        isApplied = in.readInt();
        totalQuestions = in.readInt();
        totalCorrectQuestions = in.readInt();
        // Appends into the lists made at declaration; questions come before result bands, matching
        // the write order.
        in.readTypedList(listQuestions, QuizQuestion.CREATOR);
        in.readTypedList(listResultData, ResultData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeInt(userEngagementId);
        dest.writeInt(typeId);
        dest.writeString(feedId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(photo);
        dest.writeString(publishedDate);
        dest.writeString(remainingTime);
        dest.writeInt(totalVotes);
        dest.writeInt(isApplied);
        dest.writeInt(totalQuestions);
        dest.writeInt(totalCorrectQuestions);
        dest.writeTypedList(listQuestions);
        dest.writeTypedList(listResultData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getUserEngagementId() {
        return userEngagementId;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(int isApplied) {
        this.isApplied = isApplied;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public void setTotalCorrectQuestions(int totalCorrectQuestions) {
        this.totalCorrectQuestions = totalCorrectQuestions;
    }

    /**
     * Returns the stored list, not a copy, so edits through it change this model.
     */
    public List<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    public List<ResultData> getListResultData() {
        return listResultData;
    }

    public PollAnswersAdapter getAnswersAdapter() {
        return answersAdapter;
    }

    public PollAnswersResultAdapter getPollAnswersResultAdapter() {
        return pollAnswersResultAdapter;
    }

    /**
     * A result band of a quiz: the title and text shown for a score in its band.
     */
    public static class ResultData implements Parcelable {

        public String title;
        public String description;

        public ResultData(JSONObject object) {
            // A band missing title or description gets an empty string from optString, not null.
            title = object.optString("title");
            description = object.optString("description");
        }

        /**
         * Reads title then description, the order writeToParcel writes them.
         */
        protected ResultData(Parcel in) {
            title = in.readString();
            description = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
            @Override
            public ResultData createFromParcel(Parcel in) {
                return new ResultData(in);
            }

            @Override
            public ResultData[] newArray(int size) {
                return new ResultData[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
