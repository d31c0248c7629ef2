/*
 * Builds one question from JSON with org.json's opt methods and turns each entry of its answers
 * array into a QuizAnswer, then moves between components as a Parcelable that carries the answers
 * as a typed list. Missing keys give 0 or an empty string, except photo.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of a quiz or poll, with its picture, its source and its answers.
 */
public class QuizQuestion implements Parcelable {

    public int questionId;
    public String question;
    public String photo;
    public String source;
    public List<QuizAnswer> listAnswers = new ArrayList<>();

    public QuizQuestion(JSONObject object) {
        questionId = object.optInt("question_id");
        question = object.optString("question");
        // A missing or JSON-null photo becomes null rather than text, the same rule QuizModel
        // uses.
        photo = object.isNull("photo") ? null : object.optString("photo", null);
        source = object.optString("source");
        JSONArray answers = object.optJSONArray("answers");
        // No answers array, or a non-array value, leaves the list empty.
        if (answers != null) {
            for (int i = 0; i < answers.length(); i++) {
                listAnswers.add(new QuizAnswer(answers.optJSONObject(i)));
            }
        }
    }

    /**
     * Reads in writeToParcel's order and appends the answers into the list made at declaration.
     */
    protected QuizQuestion(Parcel in) {
        questionId = in.readInt();
        question = in.readString();
        photo = in.readString();
        source = in.readString();
        in.readTypedList(listAnswers, QuizAnswer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(question);
        dest.writeString(photo);
        dest.writeString(source);
        dest.writeTypedList(listAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the stored list itself; QuizModel hands this same object to both poll adapters.
     */
    public List<QuizAnswer> getListAnswers() {
        return listAnswers;
    }
}
