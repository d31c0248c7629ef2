/*
 * Holds one award entry that Gson fills from JSON, mapping each snake_case key named in
 * @SerializedName onto a field. @Expose keeps every field when Gson is set to include only exposed
 * fields.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwardListModel {

	@Expose
	@SerializedName("award_text")
	public String awardText;
	@Expose
	@SerializedName("award_type")
	public String awardType;

	@Expose
	@SerializedName("description")
	public String description;

	/**
	 * A primitive int, so it stays 0 when the JSON lacks the key.
	 */
	@Expose
	@SerializedName("tournament_award_id")
	public int tournamentAwardId;

	public String getAwardText() {
		return awardText;
	}

	public String getAwardType() {
		return awardType;
	}

	public String getDescription() {
		return description;
	}

	public int getTournamentAwardId() {
		return tournamentAwardId;
	}

	public void setAwardText(String awardText) {
		this.awardText = awardText;
	}

	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTournamentAwardId(int tournamentAwardId) {
		this.tournamentAwardId = tournamentAwardId;
	}

}
