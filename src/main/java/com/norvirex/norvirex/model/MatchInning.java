/*
 * Holds one team's innings in a match: its score, wickets, overs and state flags, read from a JSON
 * object and passed between Android components as a Parcelable. The JSON constructor fills most
 * fields once, the team name comes from the caller, and setters fill the rest later. writeToParcel
 * and the Parcel constructor work as a pair through CREATOR and must keep one field order, so a
 * field added to one needs the same position in the other.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInning implements Parcelable {

	public int teamId;
	public int inning;
	/**
	 * isDeclare and the other is* fields are ints copied as given from the JSON, not booleans; a
	 * missing key gives 0.
	 */
	public int isDeclare;
	public int isForfeited;
	public int isFollowon;
	public int isAllOut;
	public int totalRun;
	public int totalWicket;
	public int totalExtra;
	public int penaltyRun;
	public int leadBy;
	public int trailBy;
	/**
	 * The JSON constructor does not set currentInning, teamA or teamB. They stay 0 or null unless
	 * a setter fills them, yet all three still go through the parcel.
	 */
	public int currentInning;
	public String startTime;
	public String endTime;
	public String overPlayed;
	public String scoreSummary;
	public String overSummary;
	public String runRateSummary;
	public String teamName;
	public String teamA;
	public String teamB;

	/**
	 * team_id is the one required key. If it is missing, getInt throws, the catch only prints the
	 * stack trace, and every field keeps its default of 0 or null, teamName included. Other keys
	 * use opt*, so a missing int becomes 0 and a missing string becomes empty.
	 */
	public MatchInning(JSONObject inning, String teamName) {
		try {
			setTeamId(inning.getInt("team_id"));
			setInning(inning.optInt("inning"));
			setStartTime(inning.optString("inning_start_time"));
			setEndTime(inning.optString("inning_end_time"));
			setIsDeclare(inning.optInt("is_declare"));
			setIsForfeited(inning.optInt("is_forfeited"));
			setIsFollowon(inning.optInt("is_followon"));
			setTotalRun(inning.optInt("total_run"));
			setTotalWicket(inning.optInt("total_wicket"));
			setTotalExtra(inning.optInt("total_extra"));
			setOverPlayed(inning.optString("overs_played"));
			setPenaltyRun(inning.optInt("penalty_run"));
			setLeadBy(inning.optInt("lead_by"));
			setTrailBy(inning.optInt("trail_by"));
			setIsAllOut(inning.optInt("is_allout"));

			// summary is optional; without it the three summary strings stay null.
			JSONObject scoreSummary = inning.optJSONObject("summary");

			// This is set before the summary block, so an exception from a missing summary key
			// still leaves the name in place.
			setTeamName(teamName);
			// Inside summary each key is required. For example, if "over" is missing, scoreSummary
			// is set, but overSummary and runRateSummary stay null because the exception leaves
			// the try.
			if (scoreSummary != null) {
				setScoreSummary(scoreSummary.getString("score"));
				setOverSummary(scoreSummary.getString("over"));
				setRunRateSummary(scoreSummary.getString("rr"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getCurrentInning() {
		return currentInning;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getInning() {
		return inning;
	}

	public int getIsAllOut() {
		return isAllOut;
	}

	public int getIsDeclare() {
		return isDeclare;
	}

	public int getIsFollowon() {
		return isFollowon;
	}

	public int getIsForfeited() {
		return isForfeited;
	}

	public int getLeadBy() {
		return leadBy;
	}

	public String getOverPlayed() {
		return overPlayed;
	}

	public String getOverSummary() {
		return overSummary;
	}

	public int getPenaltyRun() {
		return penaltyRun;
	}

	public String getRunRateSummary() {
		return runRateSummary;
	}

	public String getScoreSummary() {
		return scoreSummary;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTeamA() {
		return teamA;
	}

	public String getTeamB() {
		return teamB;
	}

	public int getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public int getTotalExtra() {
		return totalExtra;
	}

	public int getTotalRun() {
		return totalRun;
	}

	public int getTotalWicket() {
		return totalWicket;
	}

	public int getTrailBy() {
		return trailBy;
	}

	public void setCurrentInning(int currentInning) {
		this.currentInning = currentInning;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public void setIsAllOut(int isAllOut) {
		this.isAllOut = isAllOut;
	}

	public void setIsDeclare(int isDeclare) {
		this.isDeclare = isDeclare;
	}

	public void setIsFollowon(int isFollowon) {
		this.isFollowon = isFollowon;
	}

	public void setIsForfeited(int isForfeited) {
		this.isForfeited = isForfeited;
	}

	public void setLeadBy(int leadBy) {
		this.leadBy = leadBy;
	}

	public void setOverPlayed(String overPlayed) {
		this.overPlayed = overPlayed;
	}

	public void setOverSummary(String overSummary) {
		this.overSummary = overSummary;
	}

	public void setPenaltyRun(int penaltyRun) {
		this.penaltyRun = penaltyRun;
	}

	public void setRunRateSummary(String runRateSummary) {
		this.runRateSummary = runRateSummary;
	}

	public void setScoreSummary(String scoreSummary) {
		this.scoreSummary = scoreSummary;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setTotalExtra(int totalExtra) {
		this.totalExtra = totalExtra;
	}

	public void setTotalRun(int totalRun) {
		this.totalRun = totalRun;
	}

	public void setTotalWicket(int totalWicket) {
		this.totalWicket = totalWicket;
	}

	public void setTrailBy(int trailBy) {
		this.trailBy = trailBy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// This is the wire order the Parcel constructor reads back, not the declaration order:
		// startTime and endTime come right after inning. The parcel stores no names, so swapping
		// two ints or two strings would silently mix their values.
		out.writeInt(teamId);
		out.writeInt(inning);
		out.writeString(startTime);
		out.writeString(endTime);
		out.writeInt(isDeclare);
		out.writeInt(isForfeited);
		out.writeInt(isFollowon);
		out.writeInt(totalRun);
		out.writeInt(totalWicket);
		out.writeInt(totalExtra);
		out.writeString(overPlayed);
		out.writeInt(penaltyRun);
		out.writeInt(leadBy);
		out.writeInt(trailBy);
		out.writeString(scoreSummary);
		out.writeString(overSummary);
		out.writeString(runRateSummary);
		out.writeString(teamName);
		out.writeString(teamA);
		out.writeString(teamB);
		out.writeInt(currentInning);

	}

	/**
	 * Android uses this to rebuild instances from a parcel; newArray only sizes the array and
	 * leaves its slots null.
	 */
	public static final Parcelable.Creator<MatchInning> CREATOR = new Parcelable.Creator<MatchInning>() {
		public MatchInning createFromParcel(Parcel in) {
			return new MatchInning(in);
		}

		public MatchInning[] newArray(int size) {
			return new MatchInning[size];
		}
	};

	/**
	 * Fields must be read in exactly the order writeToParcel wrote them, because one mismatch
	 * shifts every later value.
	 */
	public MatchInning(Parcel in) {

		teamId = in.readInt();
		inning = in.readInt();
		startTime = in.readString();
		endTime = in.readString();
		isDeclare = in.readInt();
		isForfeited = in.readInt();
		isFollowon = in.readInt();
		totalRun = in.readInt();
		totalWicket = in.readInt();
		totalExtra = in.readInt();
		overPlayed = in.readString();
		penaltyRun = in.readInt();
		leadBy = in.readInt();
		trailBy = in.readInt();
		scoreSummary = in.readString();
		overSummary = in.readString();
		runRateSummary = in.readString();
		teamName = in.readString();
		teamA = in.readString();
		teamB = in.readString();
		currentInning = in.readInt();
	}
}
