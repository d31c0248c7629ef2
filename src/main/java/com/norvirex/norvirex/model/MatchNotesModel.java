/*
 * Holds one note for a team's innings on a given day, read from a JSON object and passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MatchNotesModel implements Parcelable {

	public int teamId;
	public int innings;
	public int day;
	public String matchNote;
	public String matchNoteTitle;

	/**
	 * Every key is optional: missing ints become 0 and a missing note becomes an empty string.
	 * matchNoteTitle is never read from JSON and stays null until setMatchNoteTitle is called,
	 * though the parcel still carries it.
	 */
	public MatchNotesModel(JSONObject inning) {

		teamId = inning.optInt("team_id");
		innings = inning.optInt("inning");
		day = inning.optInt("day");
		matchNote = inning.optString("note");
	}

	public int getDay() {
		return day;
	}

	public int getInnings() {
		return innings;
	}

	public String getMatchNote() {
		return matchNote;
	}

	public String getMatchNoteTitle() {
		return matchNoteTitle;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setInnings(int innings) {
		this.innings = innings;
	}

	public void setMatchNote(String matchNote) {
		this.matchNote = matchNote;
	}

	public void setMatchNoteTitle(String matchNoteTitle) {
		this.matchNoteTitle = matchNoteTitle;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeInt(teamId);
		out.writeInt(innings);
		out.writeInt(day);
		out.writeString(matchNote);
		out.writeString(matchNoteTitle);
	}

	public static final Parcelable.Creator<MatchNotesModel> CREATOR = new Parcelable.Creator<MatchNotesModel>() {
		public MatchNotesModel createFromParcel(Parcel in) {
			return new MatchNotesModel(in);
		}

		public MatchNotesModel[] newArray(int size) {
			return new MatchNotesModel[size];
		}
	};

	public MatchNotesModel(Parcel in) {

		teamId = in.readInt();
		innings = in.readInt();
		day = in.readInt();
		matchNote = in.readString();
		matchNoteTitle = in.readString();
	}
}
