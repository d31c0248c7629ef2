/*
 * Represents one quiz answer option. It is built from a JSON object with lenient opt reads and
 * passed between components as a Parcelable, whose field order is fixed jointly by writeToParcel
 * and the Parcel constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class QuizAnswer implements Parcelable {
	
	public int answerId;
	public String answer;
	public String percentage;
	public int isCorrect;
	public int isAnswered;
	
	/**
	 * optInt gives 0 and optString an empty string when a key is absent, so a missing answer_id,
	 * isCorrect or isAnswered becomes 0 rather than an error. The keys mix the underscored
	 * answer_id with the camelCase isCorrect and isAnswered.
	 */
	public QuizAnswer(JSONObject object) {

		setAnswerId(object.optInt("answer_id"));
		setAnswer(object.optString("answer"));
		setIsCorrect(object.optInt("isCorrect"));
		setIsAnswered(object.optInt("isAnswered"));
		setPercentage(object.optString("percentage"));

	}
	
	public String getAnswer() {
		return answer;
	}

	public int getAnswerId() {
		return answerId;
	}

	public int getIsAnswered() {
		return isAnswered;
	}

	public int getIsCorrect() {
		return isCorrect;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setIsAnswered(int isAnswered) {
		this.isAnswered = isAnswered;
	}

	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order answerId, answer, percentage, isCorrect, isAnswered differs from the JSON
		// constructor's order but must match the Parcel constructor exactly.
		dest.writeInt(answerId);
		dest.writeString(answer);
		dest.writeString(percentage);
		dest.writeInt(isCorrect);
		dest.writeInt(isAnswered);
	}

	public static final Parcelable.Creator<QuizAnswer> CREATOR = new Parcelable.Creator<QuizAnswer>() {
		@Override
		public QuizAnswer createFromParcel(Parcel source) {
			return new QuizAnswer(source);
		}

		@Override
		public QuizAnswer[] newArray(int size) {
			return new QuizAnswer[size];
		}
	};

	public QuizAnswer(Parcel in) {
		answerId = in.readInt();
		answer = in.readString();
		percentage = in.readString();
		isCorrect = in.readInt();
		isAnswered = in.readInt();
	}

}
