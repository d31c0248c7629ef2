/*
 * Holds one team's score for one innings of a match and converts it between SQLite cursors,
 * ContentValues, org.json objects and Android parcels, all keyed by MatchScoreTable column names.
 * During live scoring, updateScore, updateOvers, updateWickets, updateOversForceEnd and
 * updateTotalRun change the in-memory fields. Small ContentValues builders then write only the
 * columns each of those methods touched. A column rename in MatchScoreTable affects the Cursor,
 * JSON and ContentValues code together. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.MatchScoreTable;
import app.logging.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represent the match detail table
 */

public class MatchScore implements Parcelable {

    public int pkMatchDetId;  //Primary Key
    public int fkMatchId;
    public int fkTeamId;
    public int inning;
    public int isDeclare;
    public int isForfeited;
    public int isFollowOn;
    public int totalRun;
    public int totalWicket;
    public int totalExtra;
    public int penaltyRun;
    public int leadBy;
    public int trailBy;
    public String inningStartTime;
    public String inningEndTime;
    /**
     * Overs are text in "overs.balls" form such as "4.3", or a whole number such as "4".
     * updateOvers and updateOversForceEnd parse the parts with Integer.parseInt, so any other form
     * throws NumberFormatException there.
     */
    public String oversPlayed;
    public String createdDate;
    public String modifiedDate;
    public String revisedOvers;
    public int revisedTarget;
    public int isAllOut;

    public MatchScore(){}

    /**
     * Copies field by field through the getters. Every member is a primitive or an immutable
     * String, so later changes to either object never show in the other. A null argument throws
     * NullPointerException.
     */
    public MatchScore(MatchScore match){
        this.pkMatchDetId = match.getPkMatchDetId();
        this.fkMatchId = match.getFkMatchId();
        this.fkTeamId = match.getFkTeamId();
        this.inning = match.getInning();
        this.isDeclare = match.getIsDeclare();
        this.isForfeited = match.getIsForfeited();
        this.isFollowOn = match.getIsFollowOn();
        this.totalRun = match.getTotalRun();
        this.totalWicket = match.getTotalWicket();
        this.totalExtra = match.getTotalExtra();
        this.penaltyRun = match.getPenaltyRun();
        this.leadBy = match.getLeadBy();
        this.trailBy = match.getTrailBy();
        this.oversPlayed = match.getOversPlayed();
        this.inningStartTime = match.getInningStartTime();
        this.inningEndTime = match.getInningEndTime();
        this.createdDate = match.getCreatedDate();
        this.modifiedDate = match.getModifiedDate();
        this.revisedTarget = match.getRevisedTarget();
        this.revisedOvers = match.getRevisedOvers();
        this.isAllOut = match.getIsAllOut();
    }

    /**
     * Only the identity, run, wicket, extra, penalty and overs fields are set here. leadBy,
     * trailBy, the time, date and revised fields keep 0 or null.
     */
    public MatchScore(int pkMatchDetId, int fkMatchId, int fkTeamId, int inning, int isDeclare, int isForfeited,
                      int isFollowOn, int isAllOut, int totalRun, int totalWicket, int totalExtra, int penaltyRun, String oversPlayed) {
        this.pkMatchDetId = pkMatchDetId;
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.inning = inning;
        this.totalRun = totalRun;
        this.totalWicket = totalWicket;
        this.totalExtra = totalExtra;
        this.penaltyRun = penaltyRun;
        this.oversPlayed = oversPlayed;
    }

    public MatchScore(JSONObject match){
        // The first thirteen keys use getInt, which throws JSONException when a key is missing or
        // not numeric. The catch below swallows it, so every field after the failing key keeps 0
        // or null and a partly filled object is still returned. The later keys use optString and
        // optInt, which give an empty string or 0 when absent.
        try {
            this.pkMatchDetId = match.getInt(MatchScoreTable.PK_MATCH_SCORE_ID);
            this.fkTeamId = match.getInt(MatchScoreTable.FK_TEAM_ID);
            this.fkMatchId = match.getInt(MatchScoreTable.FK_MATCH_ID);
            this.inning = match.getInt(MatchScoreTable.INNING);
            this.isDeclare = match.getInt(MatchScoreTable.IS_DECLARE);
            this.isForfeited = match.getInt(MatchScoreTable.IS_FORFEITED);
            this.isFollowOn = match.getInt(MatchScoreTable.IS_FOLLOW_ON);
            this.totalRun = match.getInt(MatchScoreTable.TOTAL_RUN);
            this.totalWicket = match.getInt(MatchScoreTable.TOTAL_WICKET);
            this.totalExtra = match.getInt(MatchScoreTable.TOTAL_EXTRA);
            this.penaltyRun = match.getInt(MatchScoreTable.PENALTY_RUN);
            this.leadBy = match.getInt(MatchScoreTable.LEAD_BY);
            this.trailBy = match.getInt(MatchScoreTable.TRAIL_BY);
            this.inningStartTime = match.optString(MatchScoreTable.INNING_START_TIME);
            this.inningEndTime = match.optString(MatchScoreTable.INNING_END_TIME);
            this.oversPlayed = match.optString(MatchScoreTable.OVERS_PLAYED);
            this.revisedTarget = match.optInt(MatchScoreTable.REVISED_TARGET);
            this.revisedOvers = match.optString(MatchScoreTable.REVISED_OVERS);
            this.createdDate = match.optString(MatchScoreTable.CREATED_DATE);
            this.modifiedDate = match.optString(MatchScoreTable.MODIFIED_DATE);
            this.isAllOut = match.optInt(MatchScoreTable.IS_ALL_OUT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //If scoring database is change, one need to change this cursor constructor
    public MatchScore(Cursor mCursor){
        // The cursor must already be positioned on a row. getColumnIndex returns -1 for a column
        // the query did not select, and reading that index fails, so the projection must include
        // every column read here.
        this.setPkMatchDetId(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.PK_MATCH_SCORE_ID)));
        this.setFkMatchId(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.FK_MATCH_ID)));
        this.setFkTeamId(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.FK_TEAM_ID)));
        this.setInning(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.INNING)));
        this.setIsDeclare(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.IS_DECLARE)));
        this.setIsForfeited(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.IS_FORFEITED)));
        this.setIsFollowOn(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.IS_FOLLOW_ON)));
        this.setTotalRun(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.TOTAL_RUN)));
        this.setTotalWicket(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.TOTAL_WICKET)));
        this.setTotalExtra(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.TOTAL_EXTRA)));
        this.setPenaltyRun(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.PENALTY_RUN)));
        this.setLeadBy(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.LEAD_BY)));
            this.setTrailBy(mCursor.getInt(mCursor
                    .getColumnIndex(MatchScoreTable.TRAIL_BY)));
            this.setInningStartTime(mCursor.getString(mCursor
                    .getColumnIndex(MatchScoreTable.INNING_START_TIME)));
            this.setInningEndTime(mCursor.getString(mCursor
                    .getColumnIndex(MatchScoreTable.INNING_END_TIME)));
            this.setOversPlayed(mCursor.getString(mCursor
                    .getColumnIndex(MatchScoreTable.OVERS_PLAYED)));
        this.setRevisedTarget(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.REVISED_TARGET)));
        this.setRevisedOvers(mCursor.getString(mCursor
                .getColumnIndex(MatchScoreTable.REVISED_OVERS)));
            this.setCreatedDate(mCursor.getString(mCursor
                    .getColumnIndex(MatchScoreTable.CREATED_DATE)));
        this.setModifiedDate(mCursor.getString(mCursor
                .getColumnIndex(MatchScoreTable.MODIFIED_DATE)));
        this.setIsAllOut(mCursor.getInt(mCursor
                .getColumnIndex(MatchScoreTable.IS_ALL_OUT)));
    }

    /**
     * Return json object of this class
     */
    public JSONObject toJSON(){
        // A null String value is not stored, because put with null removes the key. The JSONObject
        // constructor therefore reads such a field back as an empty string through optString. On
        // JSONException the object is returned with the keys put so far.
        JSONObject matchObj = new JSONObject();
        try {
            matchObj.put(MatchScoreTable.PK_MATCH_SCORE_ID, this.getPkMatchDetId());
            matchObj.put(MatchScoreTable.FK_MATCH_ID, this.getFkMatchId());
            matchObj.put(MatchScoreTable.FK_TEAM_ID, this.getFkTeamId());
            matchObj.put(MatchScoreTable.INNING, this.getInning());
            matchObj.put(MatchScoreTable.IS_DECLARE, this.getIsDeclare());
            matchObj.put(MatchScoreTable.IS_FORFEITED, this.getIsForfeited());
            matchObj.put(MatchScoreTable.IS_FOLLOW_ON, this.getIsFollowOn());
            matchObj.put(MatchScoreTable.TOTAL_RUN, this.getTotalRun());
            matchObj.put(MatchScoreTable.TOTAL_WICKET, this.getTotalWicket());
            matchObj.put(MatchScoreTable.TOTAL_EXTRA, this.getTotalExtra());
            matchObj.put(MatchScoreTable.PENALTY_RUN, this.getPenaltyRun());
            matchObj.put(MatchScoreTable.LEAD_BY, this.getLeadBy());
            matchObj.put(MatchScoreTable.TRAIL_BY, this.getTrailBy());
            matchObj.put(MatchScoreTable.INNING_START_TIME, this.getInningStartTime());
            matchObj.put(MatchScoreTable.INNING_END_TIME, this.getInningEndTime());
            matchObj.put(MatchScoreTable.OVERS_PLAYED, this.getOversPlayed());
            matchObj.put(MatchScoreTable.REVISED_TARGET, this.getRevisedTarget());
            matchObj.put(MatchScoreTable.REVISED_OVERS, this.getRevisedOvers());
            matchObj.put(MatchScoreTable.CREATED_DATE, this.getCreatedDate());
            matchObj.put(MatchScoreTable.MODIFIED_DATE, this.getModifiedDate());
            matchObj.put(MatchScoreTable.IS_ALL_OUT, this.getIsAllOut());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return matchObj;
    }

    /**
     * Lets Android rebuild instances from a parcel through the MatchScore(Parcel) constructor at
     * the end of the class.
     */
    public static final Creator<MatchScore> CREATOR = new Creator<MatchScore>() {
        @Override
        public MatchScore createFromParcel(Parcel in) {
            return new MatchScore(in);
        }

        @Override
        public MatchScore[] newArray(int size) {
            return new MatchScore[size];
        }
    };

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getIsFollowOn() {
        return isFollowOn;
    }

    public int getIsDeclare() {
        return isDeclare;
    }

    public int getInning() {
        return inning;
    }

    public int getLeadBy() {
        return leadBy;
    }

    public int getPkMatchDetId() {
        return pkMatchDetId;
    }

    public int getPenaltyRun() {
        return penaltyRun;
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

    public int getIsForfeited() {
        return isForfeited;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public String getInningEndTime() {
        return inningEndTime;
    }

    public String getInningStartTime() {
        return inningStartTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getIsAllOut() {
        return isAllOut;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInningEndTime(String inningEndTime) {
        this.inningEndTime = inningEndTime;
    }

    public void setIsDeclare(int isDeclare) {
        this.isDeclare = isDeclare;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setInningStartTime(String inningStartTime) {
        this.inningStartTime = inningStartTime;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public void setLeadBy(int leadBy) {
        this.leadBy = leadBy;
    }

    public void setIsFollowOn(int isFollowOn) {
        this.isFollowOn = isFollowOn;
    }

    public void setPkMatchDetId(int pkMatchDetId) {
        this.pkMatchDetId = pkMatchDetId;
    }

    public void setOversPlayed(String oversPlayed) {
        this.oversPlayed = oversPlayed;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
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

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getRevisedOvers() {
        return revisedOvers;
    }

    public int getRevisedTarget() {
        return revisedTarget;
    }

    public void setRevisedOvers(String revisedOvers) {
        this.revisedOvers = revisedOvers;
    }

    public void setRevisedTarget(int revisedTarget) {
        this.revisedTarget = revisedTarget;
    }

    public void setIsAllOut(int isAllOut) {
        this.isAllOut = isAllOut;
    } 

    @Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

    /**
     * update score after every ball received
     */
    public void updateScore(ScoringRule scoringRule, BallStatistics ballStatistics){

        //update score
        int currentTotal = getTotalRun();
        // Adds one delivery to totalRun and totalExtra. The ball's run value comes from
        // ScoringRule.runTypeToRun. extraType then decides which of the ball's extra-type run and
        // extra run go into extras and which go into the total.
        int currentExtraRun = getTotalExtra();
        Logger.log("currentExtraRun "+currentExtraRun);

        //calculate run for both run_type
        int runType = ScoringRule.runTypeToRun(scoringRule.getRunType(), ballStatistics);

        // Runs from the run type always reach the total, and extras start unchanged. An extraType
        // that matches no branch, including null, adds runType to the total and nothing to extras.
        int newTotalRun = currentTotal + runType;
        int newExtraRun = currentExtraRun;

        //calculate run for two different run_type
        String extraType = scoringRule.getExtraType();
        // Example: total 100, extras 10, runType 0, extra-type run 1 and extra run 2. Extras
        // become 10+1+2 = 13 and the total 100+0+1+2 = 103. With runType 4, the extra run stays
        // out of the total, giving 100+4+1 = 105.
        if("no_ball".equalsIgnoreCase(extraType)){
            //no ball
            newExtraRun = newExtraRun + ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun();
            newTotalRun = newTotalRun + ballStatistics.getExtraTypeRun();
            if(runType == 0) {
                newTotalRun += ballStatistics.getExtraRun();
            }

        }else if("no_ball_bye".equalsIgnoreCase(extraType)){
            //no ball bye
            newExtraRun = newExtraRun + ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun();
            // Same arithmetic as the plain no-ball branch; the three no-ball kinds differ only in
            // the extraType they match.
            newTotalRun = newTotalRun + ballStatistics.getExtraTypeRun();
            if(runType == 0) newTotalRun += ballStatistics.getExtraRun();

        }else if("no_ball_leg_bye".equalsIgnoreCase(extraType)){
            //no ball leg bye
            newExtraRun = newExtraRun + ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun();
            newTotalRun = newTotalRun + ballStatistics.getExtraTypeRun();
            if(runType == 0) newTotalRun += ballStatistics.getExtraRun();

        }else if("wide_ball".equalsIgnoreCase(extraType)){
            //wide ball
            newExtraRun = newExtraRun + ballStatistics.getExtraRun() + ballStatistics.getExtraTypeRun();

            // Both parts go into extras. As with no balls, the extra run reaches the total only
            // when runType is 0.
            newTotalRun = newTotalRun + ballStatistics.getExtraTypeRun();
            if(runType == 0) newTotalRun += ballStatistics.getExtraRun();

        }else if("wide_ball_bye".equalsIgnoreCase(extraType)){
            //wide ball bye
            newExtraRun = newExtraRun + ballStatistics.getExtraRun() + ballStatistics.getExtraTypeRun();

            // Here both the extra run and the extra-type run reach the total whatever runType is.
            newTotalRun = newTotalRun + ballStatistics.getExtraRun();
            newTotalRun = newTotalRun + ballStatistics.getExtraTypeRun();

        }else if("bye".equalsIgnoreCase(extraType) || "leg_bye".equalsIgnoreCase(extraType)){
            //bye and legbye
            newExtraRun = newExtraRun + ballStatistics.getExtraRun();

            // Byes and leg byes add only the extra run, never an extra-type run. For example,
            // runType 0 with 2 byes raises both extras and total by 2.
            if(runType == 0) newTotalRun += ballStatistics.getExtraRun();
        }

        Logger.log("newExtraRun "+newExtraRun);
        // Only totalExtra and totalRun change, and getContentValueScoreUpdate carries both
        // columns.
        this.setTotalExtra(newExtraRun);
        this.setTotalRun(newTotalRun);
    }

    /**
     * Increment over instantly by one ball.
     * A sixth ball rolls over to the next whole over, e.g. 4.5 becomes 5.
     */
    public void updateOvers() {
        // Examples: "4.3" becomes "4.4", "4.5" becomes "5", and "4" becomes "4.1". A ball count of
        // 5 or more rolls over to the next whole over. A null oversPlayed throws
        // NullPointerException.
        if (oversPlayed.contains(".")) {
            // split takes a regular expression, so the dot must be escaped to split on a literal
            // period.
            String[] split = oversPlayed.split("\\.");
            int first = Integer.parseInt(split[0]);
            int second = Integer.parseInt(split[1]);

            if(second >=5){
                oversPlayed = String.valueOf(first+1);
            }else{
                second++;
                oversPlayed = String.valueOf(first +"."+second);
            }
        } else {
            oversPlayed += ".1";
        }
    }

    /**
     * Increment total number of wickets by one.
     */
    public void updateWickets() {
        totalWicket++;
    }

    /**
     * Rounds the overs to a whole over when force end is used: a partial over
     * below five balls drops one over, otherwise the over count goes up by one.
     */

    public void updateOversForceEnd() {

        // Examples: "4.2" becomes "3", "4.5" becomes "5", and a whole "4" becomes "5".
        if (oversPlayed.contains(".")) {
            String[] split = oversPlayed.split("\\.");
            int first = Integer.parseInt(split[0]);
            int second = Integer.parseInt(split[1]);

            if(second <5){
                first--;
                oversPlayed = String.valueOf(first);
            }else{
                oversPlayed = String.valueOf(first+1);
            }

        } else {
            int overInt = Integer.parseInt(oversPlayed);
            overInt = overInt + 1;
            oversPlayed = String.valueOf(overInt);
        }
    }
    /**
     * Update lead/trail by and total runs when penalty is awarded.
     */
    public void updateTotalRun(int run, int battingTeamId) {
        // Both branches add the penalty to totalRun and penaltyRun. Only when battingTeamId is not
        // 1 are leadBy and trailBy adjusted as well.
        if (battingTeamId == 1) {
            this.totalRun += run;
            this.penaltyRun += run;
        }else {
            this.totalRun += run;
            this.penaltyRun += run;
            // leadBy grows when the team already leads, or when lead and trail are both zero.
            if (this.leadBy > 0)
                this.leadBy += run;
            else if (this.trailBy == 0 && this.leadBy == 0)
                this.leadBy += run;
            // Example: trailBy 5, leadBy 0, run 8. Neither lead rule applies, trailBy becomes -3,
            // so leadBy is set to 3 and trailBy to 0. With run 3 instead, trailBy just drops to 2.
            if (this.trailBy > 0) {
                trailBy = trailBy - run;
                if (trailBy < 0) {
                    this.leadBy = Math.abs(trailBy);
                    trailBy = 0;
                }
            }
        }
    }

    /**
     * Return ContentValues to update data at the time of score update
     */
    public ContentValues getContentValueScoreUpdate(){
        // Carries the columns updateScore and updateTotalRun change, plus isAllOut. The primary
        // key is not included, so the row to update must be chosen by the update's where clause.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchScoreTable.TOTAL_RUN, this.getTotalRun());
        contentValues.put(MatchScoreTable.TOTAL_EXTRA, this.getTotalExtra());
        contentValues.put(MatchScoreTable.PENALTY_RUN, this.getPenaltyRun());
        contentValues.put(MatchScoreTable.LEAD_BY, this.getLeadBy());
        contentValues.put(MatchScoreTable.TRAIL_BY, this.getTrailBy());
        contentValues.put(MatchScoreTable.IS_ALL_OUT, this.getIsAllOut());

        return contentValues;
    }

    public ContentValues getContentValueWicketUpdate(){
        // Only the wicket count, the single field updateWickets changes.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchScoreTable.TOTAL_WICKET, this.getTotalWicket());
        return contentValues;
    }

    public ContentValues getContentValueOverUpdate(){
        // Only oversPlayed, the single field updateOvers and updateOversForceEnd change.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchScoreTable.OVERS_PLAYED, this.getOversPlayed());
        return contentValues;
    }

    /**
     * DLS data (revised overs and target) at the time of changing target
     */
    public ContentValues getContentValueForDL(){
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchScoreTable.REVISED_OVERS, this.getRevisedOvers());
        contentValues.put(MatchScoreTable.REVISED_TARGET, this.getRevisedTarget());
        return contentValues;
    }

    /**
     * Return all details of the match details info for database inserting
     */
    public ContentValues getContentValues(){

        // Same key set as toJSON. Unlike toJSON, a null String is kept as an explicit null value
        // for its column.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchScoreTable.PK_MATCH_SCORE_ID,this.getPkMatchDetId());
        contentValues.put(MatchScoreTable.FK_MATCH_ID,this.getFkMatchId());
        contentValues.put(MatchScoreTable.FK_TEAM_ID, this.getFkTeamId());
        contentValues.put(MatchScoreTable.INNING,this.getInning());
        contentValues.put(MatchScoreTable.IS_DECLARE, this.getIsDeclare());
        contentValues.put(MatchScoreTable.IS_FORFEITED, this.getIsForfeited());
        contentValues.put(MatchScoreTable.IS_FOLLOW_ON, this.getIsFollowOn());
        contentValues.put(MatchScoreTable.TOTAL_RUN,this.getTotalRun());
        contentValues.put(MatchScoreTable.TOTAL_WICKET,this.getTotalWicket());
        contentValues.put(MatchScoreTable.TOTAL_EXTRA, this.getTotalExtra());
        contentValues.put(MatchScoreTable.PENALTY_RUN,this.getPenaltyRun());
        contentValues.put(MatchScoreTable.LEAD_BY,this.getLeadBy());
        contentValues.put(MatchScoreTable.TRAIL_BY,this.getTrailBy());
        contentValues.put(MatchScoreTable.INNING_START_TIME,this.getInningStartTime());
        contentValues.put(MatchScoreTable.INNING_END_TIME,this.getInningEndTime());
        contentValues.put(MatchScoreTable.OVERS_PLAYED,this.getOversPlayed());
        contentValues.put(MatchScoreTable.REVISED_TARGET, this.getRevisedTarget());
        contentValues.put(MatchScoreTable.REVISED_OVERS, this.getRevisedOvers());
        contentValues.put(MatchScoreTable.CREATED_DATE, this.getCreatedDate());
        contentValues.put(MatchScoreTable.MODIFIED_DATE, this.getModifiedDate());
        contentValues.put(MatchScoreTable.IS_ALL_OUT, this.getIsAllOut());

        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order. Note that revisedTarget sits
        // between modifiedDate and revisedOvers.
        dest.writeInt(this.pkMatchDetId);
        dest.writeInt(this.fkMatchId);
        dest.writeInt(this.fkTeamId);
        dest.writeInt(this.inning);
        dest.writeInt(this.isDeclare);
        dest.writeInt(this.isForfeited);
        dest.writeInt(this.isFollowOn);
        dest.writeInt(this.totalRun);
        dest.writeInt(this.totalWicket);
        dest.writeInt(this.totalExtra);
        dest.writeInt(this.penaltyRun);
        dest.writeInt(this.leadBy);
        dest.writeInt(this.trailBy);
        dest.writeString(this.inningStartTime);
        dest.writeString(this.inningEndTime);
        dest.writeString(this.oversPlayed);
        dest.writeString(this.createdDate);
        dest.writeString(this.modifiedDate);
        dest.writeInt(this.revisedTarget);
        dest.writeString(this.revisedOvers);
        dest.writeInt(this.isAllOut);
    }

    public MatchScore(Parcel in) {
        // Reads in writeToParcel's order; any mismatch shifts every later field to the wrong
        // value.
        this.pkMatchDetId = in.readInt();
        this.fkMatchId = in.readInt();
        this.fkTeamId = in.readInt();
        this.inning = in.readInt();
        this.isDeclare = in.readInt();
        this.isForfeited = in.readInt();
        this.isFollowOn = in.readInt();
        this.totalRun = in.readInt();
        this.totalWicket = in.readInt();
        this.totalExtra = in.readInt();
        this.penaltyRun = in.readInt();
        this.leadBy = in.readInt();
        this.trailBy = in.readInt();
        this.inningStartTime = in.readString();
        this.inningEndTime = in.readString();
        this.oversPlayed = in.readString();
        this.createdDate = in.readString();
        this.modifiedDate = in.readString();
        this.revisedTarget = in.readInt();
        this.revisedOvers = in.readString();
        this.isAllOut = in.readInt();
    }



}
