/*
 * Holds one delivery's scoring record and converts it between a database row (Cursor in,
 * ContentValues out), a JSON object or JSON text, and an Android Parcel. Only two paths apply
 * rules while filling fields: the long-argument constructor and setUpdateBallStatistics. They zero
 * the extra type run on a no ball when the match's scoring preference says so, and they derive
 * wagonPart from wagonDegrees. The Cursor, JSON and Parcel paths copy stored values unchanged.
 * Database and JSON converters key every field by the BallStatisticsTable column names, so toJSON
 * output can be read back by the JSON constructors.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import app.db.scoring.BallStatisticsTable;

import com.norvirex.norvirex.NorviRex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and also have plain setters. None of the setters validate or derive anything,
 * so writing a field directly or through a setter skips the no-ball and wagon-part rules that the
 * long-argument builders apply.
 */
public class BallStatistics implements Parcelable {


    /**
     * The only long field. It is read and written with getLong, optLong and writeLong. The
     * long-argument constructor and setUpdateBallStatistics take it as an int and widen it.
     */
    public long pkMatchStatId;
    public int fkTeamId;
    public int fkMatchId;
    public int fkBowlerPlayerId;
    public int fkSbPlayerId;
    public int fkNsbPlayerId;
    public int fkDismissTypeID;
    public int fkDismissPlayerID;
    public int run;
    public int fkCreatedBy;
    public int fkExtraTypeId;
    public int extraTypeRun;
    public int extraRun;
    public int isOut;
    public int currentOver;
    public int isBoundary;
    public String ball;
    public int inning;
    public int isCountBall;
    /**
     * May be null when it comes from a Cursor column holding NULL or from a Parcel.
     * Parcel.writeString and readString carry null through.
     */
    public String ballType;
    /**
     * The long-argument builders keep this in the range 0 to 8. The JSON, Cursor and Parcel paths
     * and setWagonPart store whatever value they are given.
     */
    public int wagonPart;
    public int wagonDegrees;
    public int wagonPercentage;
    public int fkDropPlayerId;
    public int fkRSPlayerId;
    public int savedRuns;
    public int fkRMPlayerId;
    public int missedRuns;
    /**
     * The long-argument constructor fills this from its isSpinningBowling argument. Every other
     * path reads it straight from storage or a setter.
     */
    public int bowlingSide;
    public int fkWKPlayerId;
    public int isBrilliantCatch = 0;
    /**
     * Stored text. getContentValuesAll and toJSON write it out unchanged, but getContentValues
     * ignores it and stamps the current time instead.
     */
    public String createdDate;
    public String modifiedDate;

    /**
     * Leaves every field at its Java default (0 for numbers, null for strings) except
     * isBrilliantCatch, which is 0 anyway. Callers fill the object through setters or public
     * fields.
     */
    public BallStatistics() {
    }

    public String getBallType() {
        return ballType;
    }

    public String getBall() {
        return ball;
    }

    public int getBowlingSide() {
        return bowlingSide;
    }

    /**
     * Builds the column map from the current field values, leaving out PK_MATCH_STAT_ID, which
     * getContentValuesAll includes. Both date columns come from AppUtils.getCurrentDateTime()
     * rather than the stored createdDate and modifiedDate.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BallStatisticsTable.FK_TEAM_ID, getFkTeamId());
        contentValues.put(BallStatisticsTable.FK_MATCH_ID, getFkMatchId());
        contentValues.put(BallStatisticsTable.FK_BOWLER_PLAYER_ID, getFkBowlerPlayerId());
        contentValues.put(BallStatisticsTable.FK_SB_PLAYER_ID, getFkSbPlayerId());
        contentValues.put(BallStatisticsTable.FK_NSB_PLAYER_ID, getFkNsbPlayerId());
        contentValues.put(BallStatisticsTable.FK_CREATED_BY, getFkCreatedBy());
        contentValues.put(BallStatisticsTable.RUN, getRun());
        contentValues.put(BallStatisticsTable.FK_EXTRA_TYPE_ID, getFkExtraTypeId());
        contentValues.put(BallStatisticsTable.EXTRA_TYPE_RUN, getExtraTypeRun());
        contentValues.put(BallStatisticsTable.EXTRA_RUN, getExtraRun());
        contentValues.put(BallStatisticsTable.IS_OUT, getIsOut());
        contentValues.put(BallStatisticsTable.FK_DISMISS_TYPE_ID, getFkDismissTypeID());
        contentValues.put(BallStatisticsTable.FK_DISMISS_PLAYER_ID, getFkDismissPlayerID());
        contentValues.put(BallStatisticsTable.IS_BOUNDARY, getIsBoundary());
        contentValues.put(BallStatisticsTable.CURRENT_OVER, getCurrentOver());
        contentValues.put(BallStatisticsTable.BALL, getBall());
        contentValues.put(BallStatisticsTable.INNING, getInning());
        contentValues.put(BallStatisticsTable.IS_COUNT_BALL, getIsCountBall());
        contentValues.put(BallStatisticsTable.BALL_TYPE, getBallType());
        contentValues.put(BallStatisticsTable.WAGON_PART, getWagonPart());
        contentValues.put(BallStatisticsTable.WAGON_DEGREES, getWagonDegrees());
        contentValues.put(BallStatisticsTable.WAGON_PERCENTAGE, getWagonPercentage());
        contentValues.put(BallStatisticsTable.FK_DROP_PLAYER_ID, getFkDropPlayerId());
        contentValues.put(BallStatisticsTable.FK_RS_PLAYER_ID, getFkRSPlayerId());
        contentValues.put(BallStatisticsTable.SAVED_RUNS, getSavedRuns());
        contentValues.put(BallStatisticsTable.FK_RM_PLAYER_ID, getFkRMPlayerId());
        contentValues.put(BallStatisticsTable.MISSED_RUNS, getMissedRuns());
        contentValues.put(BallStatisticsTable.BOWLING_SIDE, getBowlingSide());
        contentValues.put(BallStatisticsTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
        contentValues.put(BallStatisticsTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        // Each date is a fresh call to the clock helper. An update built from this map therefore
        // overwrites the stored created date as well as the modified date.
        contentValues.put(BallStatisticsTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        contentValues.put(BallStatisticsTable.MODIFIED_DATE, AppUtils.getCurrentDateTime());
        return contentValues;
    }

    /**
     * Holds the BALL column only, so an update with this map changes just that one column of the
     * matched rows.
     */
    public ContentValues getContentValuesForBall() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BallStatisticsTable.BALL, getBall());
        return contentValues;
    }

    /**
     * Same columns as getContentValues plus the primary key. The dates are taken from the fields
     * instead of the clock, so a row copied through this map keeps its original timestamps.
     */
    public ContentValues getContentValuesAll() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BallStatisticsTable.PK_MATCH_STAT_ID, getPkMatchStatId());
        contentValues.put(BallStatisticsTable.FK_TEAM_ID, getFkTeamId());
        contentValues.put(BallStatisticsTable.FK_MATCH_ID, getFkMatchId());
        contentValues.put(BallStatisticsTable.FK_BOWLER_PLAYER_ID, getFkBowlerPlayerId());
        contentValues.put(BallStatisticsTable.FK_SB_PLAYER_ID, getFkSbPlayerId());
        contentValues.put(BallStatisticsTable.FK_NSB_PLAYER_ID, getFkNsbPlayerId());
        contentValues.put(BallStatisticsTable.FK_CREATED_BY, getFkCreatedBy());
        contentValues.put(BallStatisticsTable.RUN, getRun());
        contentValues.put(BallStatisticsTable.FK_EXTRA_TYPE_ID, getFkExtraTypeId());
        contentValues.put(BallStatisticsTable.EXTRA_TYPE_RUN, getExtraTypeRun());
        contentValues.put(BallStatisticsTable.EXTRA_RUN, getExtraRun());
        contentValues.put(BallStatisticsTable.IS_OUT, getIsOut());
        contentValues.put(BallStatisticsTable.FK_DISMISS_TYPE_ID, getFkDismissTypeID());
        contentValues.put(BallStatisticsTable.FK_DISMISS_PLAYER_ID, getFkDismissPlayerID());
        contentValues.put(BallStatisticsTable.IS_BOUNDARY, getIsBoundary());
        contentValues.put(BallStatisticsTable.CURRENT_OVER, getCurrentOver());
        contentValues.put(BallStatisticsTable.BALL, getBall());
        contentValues.put(BallStatisticsTable.INNING, getInning());
        contentValues.put(BallStatisticsTable.IS_COUNT_BALL, getIsCountBall());
        contentValues.put(BallStatisticsTable.BALL_TYPE, getBallType());
        contentValues.put(BallStatisticsTable.WAGON_PART, getWagonPart());
        contentValues.put(BallStatisticsTable.WAGON_DEGREES, getWagonDegrees());
        contentValues.put(BallStatisticsTable.WAGON_PERCENTAGE, getWagonPercentage());
        contentValues.put(BallStatisticsTable.FK_DROP_PLAYER_ID, getFkDropPlayerId());
        contentValues.put(BallStatisticsTable.FK_RS_PLAYER_ID, getFkRSPlayerId());
        contentValues.put(BallStatisticsTable.SAVED_RUNS, getSavedRuns());
        contentValues.put(BallStatisticsTable.FK_RM_PLAYER_ID, getFkRMPlayerId());
        contentValues.put(BallStatisticsTable.MISSED_RUNS, getMissedRuns());
        contentValues.put(BallStatisticsTable.BOWLING_SIDE, getBowlingSide());
        contentValues.put(BallStatisticsTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
        contentValues.put(BallStatisticsTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        // A null date field is put as a null value, which the database stores as NULL in that
        // column.
        contentValues.put(BallStatisticsTable.CREATED_DATE, getCreatedDate());
        contentValues.put(BallStatisticsTable.MODIFIED_DATE, getModifiedDate());
        return contentValues;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCurrentOver() {
        return currentOver;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public int getExtraTypeRun() {
        return extraTypeRun;
    }

    public int getFkBowlerPlayerId() {
        return fkBowlerPlayerId;
    }

    public int getFkCreatedBy() {
        return fkCreatedBy;
    }

    public int getFkDismissPlayerID() {
        return fkDismissPlayerID;
    }

    public int getFkDismissTypeID() {
        return fkDismissTypeID;
    }

    public int getFkDropPlayerId() {
        return fkDropPlayerId;
    }

    public int getFkExtraTypeId() {
        return fkExtraTypeId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkNsbPlayerId() {
        return fkNsbPlayerId;
    }

    public int getFkRMPlayerId() {
        return fkRMPlayerId;
    }

    public int getFkRSPlayerId() {
        return fkRSPlayerId;
    }

    public int getFkSbPlayerId() {
        return fkSbPlayerId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getFkWKPlayerId() {
        return fkWKPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public int getIsBoundary() {
        return isBoundary;
    }

    public int getIsBrilliantCatch() {
        return isBrilliantCatch;
    }

    public int getIsCountBall() {
        return isCountBall;
    }

    public int getIsOut() {
        return isOut;
    }

    public int getMissedRuns() {
        return missedRuns;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public long getPkMatchStatId() {
        return pkMatchStatId;
    }

    public int getRun() {
        return run;
    }

    public int getSavedRuns() {
        return savedRuns;
    }

    public int getWagonDegrees() {
        return wagonDegrees;
    }

    public int getWagonPart() {
        return wagonPart;
    }

    public int getWagonPercentage() {
        return wagonPercentage;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setBallType(String ball_type) {
        this.ballType = ball_type;
    }

    public void setBowlingSide(int bowling_side) {
        this.bowlingSide = bowling_side;
    }

    public void setCreatedDate(String created_date) {
        this.createdDate = created_date;
    }

    public void setCurrentOver(int current_over) {
        this.currentOver = current_over;
    }

    public void setExtraRun(int extra_run) {
        this.extraRun = extra_run;
    }

    /**
     * Stores the value as given. The no-ball zeroing happens only in the long-argument builders,
     * not here.
     */
    public void setExtraTypeRun(int extra_type_run) {
        this.extraTypeRun = extra_type_run;
    }

    public void setFkBowlerPlayerId(int fk_bowler_player_id) {
        this.fkBowlerPlayerId = fk_bowler_player_id;
    }

    public void setFkCreatedBy(int fk_created_by) {
        this.fkCreatedBy = fk_created_by;
    }

    public void setFkDismissPlayerID(int fk_dismiss_player_id) {
        this.fkDismissPlayerID = fk_dismiss_player_id;
    }

    public void setFkDismissTypeID(int fk_dismiss_type_id) {
        this.fkDismissTypeID = fk_dismiss_type_id;
    }

    public void setFkDropPlayerId(int fk_drop_player_id) {
        this.fkDropPlayerId = fk_drop_player_id;
    }

    public void setFkExtraTypeId(int fk_extra_type_id) {
        this.fkExtraTypeId = fk_extra_type_id;
    }

    /**
     * Besides naming the match, this id is the preference key that the long-argument builders read
     * for the no-ball rule.
     */
    public void setFkMatchId(int fk_match_id) {
        this.fkMatchId = fk_match_id;
    }

    public void setFkNsbPlayerId(int fk_nsb_player_id) {
        this.fkNsbPlayerId = fk_nsb_player_id;
    }

    public void setFkRMPlayerId(int fk_rm_player_id) {
        this.fkRMPlayerId = fk_rm_player_id;
    }

    public void setFkRSPlayerId(int fk_rs_player_id) {
        this.fkRSPlayerId = fk_rs_player_id;
    }

    public void setFkSbPlayerId(int fk_sb_player_id) {
        this.fkSbPlayerId = fk_sb_player_id;
    }

    public void setFkTeamId(int fk_team_id) {
        this.fkTeamId = fk_team_id;
    }

    public void setFkWKPlayerId(int fk_wk_player_id) {
        this.fkWKPlayerId = fk_wk_player_id;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsBoundary(int is_boundary) {
        this.isBoundary = is_boundary;
    }

    public void setIsBrilliantCatch(int is_brilliant_catch) {
        this.isBrilliantCatch = is_brilliant_catch;
    }

    public void setIsCountBall(int is_count_ball) {
        this.isCountBall = is_count_ball;
    }

    public void setIsOut(int is_out) {
        this.isOut = is_out;
    }

    public void setMissedRuns(int missed_runs) {
        this.missedRuns = missed_runs;
    }

    public void setModifiedDate(String modified_date) {
        this.modifiedDate = modified_date;
    }

    public void setPkMatchStatId(long pk_match_stat_id) {
        this.pkMatchStatId = pk_match_stat_id;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public void setSavedRuns(int saved_runs) {
        this.savedRuns = saved_runs;
    }

    /**
     * Reassigns an existing object with the same steps as the long-argument constructor: the
     * no-ball check and the wagon-part derivation. Fields outside the argument list keep their
     * current values, namely fkWKPlayerId, isBrilliantCatch, the two dates and bowlingSide;
     * isSpinningBowling is not stored here.
     */
    public void setUpdateBallStatistics(int pkMatchStatId, int fkTeamId, int fkMatchId, int fkBowlerPlayerId, int fkSbPlayerId, int fkNsbPlayerId, int run, int fkCreatedBy, int fkExtraTypeId, int extraTypeRun, int extraRun, int isOut, int fkDismissTypeID, int fkDismissPlayerID, int currentOver, int isBoundary, String ball, int inning, int isCountBall, String ballType, int wagonDegrees, int wagonPercentage, int fkDropPlayerId, int fkRSPlayerId, int savedRuns, int fkRMPlayerId, int missedRuns, int isSpinningBowling) {

        this.pkMatchStatId = pkMatchStatId;
        this.fkTeamId = fkTeamId;
        // Assigned before the no-ball check because the check builds its preference key from
        // this.getFkMatchId(). Moving this line below the check would make it read the previous
        // match id.
        this.fkMatchId = fkMatchId;
        this.fkBowlerPlayerId = fkBowlerPlayerId;
        this.fkSbPlayerId = fkSbPlayerId;
        this.fkNsbPlayerId = fkNsbPlayerId;
        this.run = run;
        this.fkCreatedBy = fkCreatedBy;
        this.fkExtraTypeId = fkExtraTypeId;
        // On a no ball the extra type run is dropped when the match's scoring preference is set
        if (fkExtraTypeId == NorviRex.getApp().database.getExtraTypeIdByCode("NB")) {
            // The key is the match id as text: match 42 reads the boolean stored under "42" in the
            // SCORING_PREF store. A missing key reads as false, so the passed extraTypeRun is
            // kept.
            boolean is_no_ball_call = PreferenceStore.getInstance(NorviRex.getApp().getApplicationContext(), PrefKeys.SCORING_PREF).getBoolean("" + this.getFkMatchId(), false);
            if (is_no_ball_call)
                this.extraTypeRun = 0;
            else
                this.extraTypeRun = extraTypeRun;
        } else
            this.extraTypeRun = extraTypeRun;
        // extraRun is never touched by the no-ball rule. Only extraTypeRun can be zeroed.
        this.extraRun = extraRun;
        this.isOut = isOut;
        this.fkDismissTypeID = fkDismissTypeID;
        this.fkDismissPlayerID = fkDismissPlayerID;
        this.currentOver = currentOver;
        this.isBoundary = isBoundary;
        this.ball = ball;
        this.inning = inning;
        this.isCountBall = isCountBall;
        this.ballType = ballType;
        this.wagonDegrees = wagonDegrees;
        this.wagonPercentage = wagonPercentage;
        // Splits the angle into 45-degree zones numbered from 1. For example, 100 degrees gives
        // 100/45 = 2, plus 1, so zone 3; 44 gives zone 1; 45 gives zone 2. Zero or any negative
        // angle gives 0.
        this.wagonPart = (wagonDegrees > 0) ? ((wagonDegrees / 45) + 1) : 0;
        // Caps the zone at 8. 359 degrees gives 7 + 1 = 8 and stays 8, while 360 or more would
        // give 9 or higher and is clamped to 8.
        if (this.wagonPart > 8)
            this.wagonPart = 8;
        this.fkDropPlayerId = fkDropPlayerId;
        this.fkRSPlayerId = fkRSPlayerId;
        this.savedRuns = savedRuns;
        this.fkRMPlayerId = fkRMPlayerId;
        this.missedRuns = missedRuns;
    }

    public void setWagonDegrees(int wagon_degrees) {
        this.wagonDegrees = wagon_degrees;
    }

    public void setWagonPart(int wagon_part) {
        this.wagonPart = wagon_part;
    }

    public void setWagonPercentage(int wagon_percentage) {
        this.wagonPercentage = wagon_percentage;
    }

    /**
     * Writes every field under its BallStatisticsTable column name, including the primary key and
     * the stored dates. The JSON constructors read the same keys back.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(BallStatisticsTable.PK_MATCH_STAT_ID, getPkMatchStatId());
            jsonObject.put(BallStatisticsTable.FK_TEAM_ID, getFkTeamId());
            jsonObject.put(BallStatisticsTable.FK_MATCH_ID, getFkMatchId());
            jsonObject.put(BallStatisticsTable.FK_BOWLER_PLAYER_ID, getFkBowlerPlayerId());
            jsonObject.put(BallStatisticsTable.FK_SB_PLAYER_ID, getFkSbPlayerId());
            jsonObject.put(BallStatisticsTable.FK_NSB_PLAYER_ID, getFkNsbPlayerId());
            jsonObject.put(BallStatisticsTable.FK_CREATED_BY, getFkCreatedBy());
            jsonObject.put(BallStatisticsTable.FK_EXTRA_TYPE_ID, getFkExtraTypeId());
            jsonObject.put(BallStatisticsTable.EXTRA_TYPE_RUN, getExtraTypeRun());
            jsonObject.put(BallStatisticsTable.EXTRA_RUN, getExtraRun());
            jsonObject.put(BallStatisticsTable.RUN, getRun());
            jsonObject.put(BallStatisticsTable.IS_OUT, getIsOut());
            jsonObject.put(BallStatisticsTable.FK_DISMISS_TYPE_ID, getFkDismissTypeID());
            jsonObject.put(BallStatisticsTable.FK_DISMISS_PLAYER_ID, getFkDismissPlayerID());
            jsonObject.put(BallStatisticsTable.IS_BOUNDARY, getIsBoundary());
            jsonObject.put(BallStatisticsTable.CURRENT_OVER, getCurrentOver());
            jsonObject.put(BallStatisticsTable.BALL, getBall());
            jsonObject.put(BallStatisticsTable.INNING, getInning());
            jsonObject.put(BallStatisticsTable.IS_COUNT_BALL, getIsCountBall());
            jsonObject.put(BallStatisticsTable.BALL_TYPE, getBallType());
            jsonObject.put(BallStatisticsTable.WAGON_PART, getWagonPart());
            jsonObject.put(BallStatisticsTable.WAGON_DEGREES, getWagonDegrees());
            jsonObject.put(BallStatisticsTable.WAGON_PERCENTAGE, getWagonPercentage());
            jsonObject.put(BallStatisticsTable.FK_DROP_PLAYER_ID, getFkDropPlayerId());
            jsonObject.put(BallStatisticsTable.FK_RS_PLAYER_ID, getFkRSPlayerId());
            jsonObject.put(BallStatisticsTable.SAVED_RUNS, getSavedRuns());
            jsonObject.put(BallStatisticsTable.FK_RM_PLAYER_ID, getFkRMPlayerId());
            jsonObject.put(BallStatisticsTable.MISSED_RUNS, getMissedRuns());
            jsonObject.put(BallStatisticsTable.BOWLING_SIDE, getBowlingSide());
            jsonObject.put(BallStatisticsTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
            jsonObject.put(BallStatisticsTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
            jsonObject.put(BallStatisticsTable.CREATED_DATE, getCreatedDate());
            jsonObject.put(BallStatisticsTable.MODIFIED_DATE, getModifiedDate());

        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the partly filled object is still
            // returned, holding the keys written so far.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns 0 because the parcel holds only numbers and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this factory to rebuild objects from a Parcel through the Parcel constructor,
     * and to size arrays of them.
     */
    public static final Creator<BallStatistics> CREATOR = new Creator<BallStatistics>() {
        @Override
        public BallStatistics createFromParcel(Parcel in) {
            return new BallStatistics(in);
        }

        @Override
        public BallStatistics[] newArray(int size) {
            return new BallStatistics[size];
        }
    };

    /**
     * Writes the primary key as a long, then the other fields in a fixed order. The Parcel
     * constructor must read them in exactly this order and with the same types, or every later
     * field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pkMatchStatId);
        dest.writeInt(fkTeamId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkBowlerPlayerId);
        dest.writeInt(fkSbPlayerId);
        dest.writeInt(fkNsbPlayerId);
        dest.writeInt(fkDismissTypeID);
        dest.writeInt(fkDismissPlayerID);
        dest.writeInt(run);
        dest.writeInt(fkCreatedBy);
        dest.writeInt(fkExtraTypeId);
        dest.writeInt(extraTypeRun);
        dest.writeInt(extraRun);
        dest.writeInt(isOut);
        dest.writeInt(currentOver);
        dest.writeInt(isBoundary);
        dest.writeString(ball);
        dest.writeInt(inning);
        dest.writeInt(isCountBall);
        dest.writeString(ballType);
        dest.writeInt(wagonPart);
        dest.writeInt(wagonDegrees);
        dest.writeInt(wagonPercentage);
        dest.writeInt(fkDropPlayerId);
        dest.writeInt(fkRSPlayerId);
        dest.writeInt(savedRuns);
        dest.writeInt(fkRMPlayerId);
        dest.writeInt(missedRuns);
        dest.writeInt(bowlingSide);
        dest.writeInt(fkWKPlayerId);
        dest.writeInt(isBrilliantCatch);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }

    /**
     * Builds a fresh record from scoring input, applying the no-ball rule and wagon-part
     * derivation. fkWKPlayerId, isBrilliantCatch and both dates stay at their defaults, and
     * isSpinningBowling becomes bowlingSide.
     */
    public BallStatistics(int pkMatchStatId, int fkTeamId, int fkMatchId, int fkBowlerPlayerId, int fkSbPlayerId, int fkNsbPlayerId, int run, int fkCreatedBy, int fkExtraTypeId, int extraTypeRun, int extraRun, int isOut, int fkDismissTypeID, int fkDismissPlayerID, int currentOver, int isBoundary, String ball, int inning, int isCountBall, String ballType, int wagonDegrees, int wagonPercentage, int fkDropPlayerId, int fkRSPlayerId, int savedRuns, int fkRMPlayerId, int missedRuns, int isSpinningBowling) {

        this.pkMatchStatId = pkMatchStatId;
        this.fkTeamId = fkTeamId;
        this.fkMatchId = fkMatchId;
        this.fkBowlerPlayerId = fkBowlerPlayerId;
        this.fkSbPlayerId = fkSbPlayerId;
        this.fkNsbPlayerId = fkNsbPlayerId;
        this.run = run;
        this.fkCreatedBy = fkCreatedBy;
        this.fkExtraTypeId = fkExtraTypeId;
        // On a no ball the extra type run is dropped when the match's scoring preference is set
        if (fkExtraTypeId == NorviRex.getApp().database.getExtraTypeIdByCode("NB")) {
            // Same preference read as in setUpdateBallStatistics. It relies on fkMatchId having
            // been assigned a few lines above.
            boolean is_no_ball_call = PreferenceStore.getInstance(NorviRex.getApp().getApplicationContext(), PrefKeys.SCORING_PREF).getBoolean("" + this.getFkMatchId(), false);
            if (is_no_ball_call)
                this.extraTypeRun = 0;
            else
                this.extraTypeRun = extraTypeRun;
        } else
            this.extraTypeRun = extraTypeRun;
        this.extraRun = extraRun;
        this.isOut = isOut;
        this.fkDismissTypeID = fkDismissTypeID;
        this.fkDismissPlayerID = fkDismissPlayerID;
        this.currentOver = currentOver;
        this.isBoundary = isBoundary;
        this.ball = ball;
        this.inning = inning;
        this.isCountBall = isCountBall;
        this.ballType = ballType;
        this.wagonDegrees = wagonDegrees;
        this.wagonPercentage = wagonPercentage;
        // Same zone mapping as in setUpdateBallStatistics: 45 degrees maps to 2, 44 to 1, and 400
        // would give 9, which the next lines clamp to 8.
        this.wagonPart = (wagonDegrees > 0) ? ((wagonDegrees / 45) + 1) : 0;
        if (this.wagonPart > 8)
            this.wagonPart = 8;
        this.fkDropPlayerId = fkDropPlayerId;
        this.fkRSPlayerId = fkRSPlayerId;
        this.savedRuns = savedRuns;
        this.fkRMPlayerId = fkRMPlayerId;
        this.missedRuns = missedRuns;
        // The only builder that stores isSpinningBowling, placing it in bowlingSide.
        this.bowlingSide = isSpinningBowling;
    }

    /**
     * Reads a record from a parsed JSON object, copying values without the no-ball rule or wagon
     * recomputation. Keys read with getInt or getString are required. If one is missing, the
     * exception is caught and printed, and that field and all fields after it keep their defaults.
     */
    public BallStatistics(JSONObject jsonObject) {
        try {
            // Accepts a "pk_ballID" key as the primary key when it holds a positive number.
            // Otherwise it falls back to the PK_MATCH_STAT_ID column key, and optLong gives 0 when
            // that is absent too. For example, {"pk_ballID":7} yields 7, while {"pk_ballID":0,
            // PK_MATCH_STAT_ID:5} yields 5.
            if (jsonObject.optInt("pk_ballID") > 0) {
                this.pkMatchStatId = jsonObject.optLong("pk_ballID");
            } else
                this.pkMatchStatId = jsonObject.optLong(BallStatisticsTable.PK_MATCH_STAT_ID);
            // From here through INNING each key is required, since getInt and getString throw
            // JSONException when a key is missing or its value cannot be converted.
            this.fkTeamId = jsonObject.getInt(BallStatisticsTable.FK_TEAM_ID);
            this.fkMatchId = jsonObject.getInt(BallStatisticsTable.FK_MATCH_ID);
            this.fkBowlerPlayerId = jsonObject.getInt(BallStatisticsTable.FK_BOWLER_PLAYER_ID);
            this.fkSbPlayerId = jsonObject.getInt(BallStatisticsTable.FK_SB_PLAYER_ID);
            this.fkNsbPlayerId = jsonObject.getInt(BallStatisticsTable.FK_NSB_PLAYER_ID);
            this.run = jsonObject.getInt(BallStatisticsTable.RUN);
            this.fkCreatedBy = jsonObject.getInt(BallStatisticsTable.FK_CREATED_BY);
            this.fkExtraTypeId = jsonObject.getInt(BallStatisticsTable.FK_EXTRA_TYPE_ID);
            this.extraTypeRun = jsonObject.getInt(BallStatisticsTable.EXTRA_TYPE_RUN);
            this.extraRun = jsonObject.getInt(BallStatisticsTable.EXTRA_RUN);
            this.isOut = jsonObject.getInt(BallStatisticsTable.IS_OUT);
            this.fkDismissTypeID = jsonObject.getInt(BallStatisticsTable.FK_DISMISS_TYPE_ID);
            this.fkDismissPlayerID = jsonObject.getInt(BallStatisticsTable.FK_DISMISS_PLAYER_ID);
            this.currentOver = jsonObject.getInt(BallStatisticsTable.CURRENT_OVER);
            this.isBoundary = jsonObject.getInt(BallStatisticsTable.IS_BOUNDARY);
            this.ball = jsonObject.getString(BallStatisticsTable.BALL);
            this.inning = jsonObject.getInt(BallStatisticsTable.INNING);
            // From here on every key is optional: optInt returns 0 and optString returns a default
            // when a key is absent, so older JSON without these columns still loads.
            this.isCountBall = jsonObject.optInt(BallStatisticsTable.IS_COUNT_BALL);
            this.ballType = jsonObject.optString(BallStatisticsTable.BALL_TYPE);
            // Taken as stored rather than recomputed from wagonDegrees, so the JSON value wins
            // even if it disagrees with the angle.
            this.wagonPart = jsonObject.optInt(BallStatisticsTable.WAGON_PART);
            this.wagonDegrees = jsonObject.optInt(BallStatisticsTable.WAGON_DEGREES);
            this.wagonPercentage = jsonObject.optInt(BallStatisticsTable.WAGON_PERCENTAGE);
            this.fkDropPlayerId = jsonObject.optInt(BallStatisticsTable.FK_DROP_PLAYER_ID);
            this.fkRSPlayerId = jsonObject.optInt(BallStatisticsTable.FK_RS_PLAYER_ID);
            this.savedRuns = jsonObject.optInt(BallStatisticsTable.SAVED_RUNS);
            this.fkRMPlayerId = jsonObject.optInt(BallStatisticsTable.FK_RM_PLAYER_ID);
            this.missedRuns = jsonObject.optInt(BallStatisticsTable.MISSED_RUNS);
            this.bowlingSide = jsonObject.optInt(BallStatisticsTable.BOWLING_SIDE);
            this.fkWKPlayerId = jsonObject.optInt(BallStatisticsTable.FK_WK_PLAYER_ID);
            this.isBrilliantCatch = jsonObject.optInt(BallStatisticsTable.IS_BRILLIANT_CATCH);
            this.createdDate = jsonObject.optString(BallStatisticsTable.CREATED_DATE);
            this.modifiedDate = jsonObject.optString(BallStatisticsTable.MODIFIED_DATE);
        } catch (JSONException e) {
            // Printing the trace means a failed parse still returns an object, not an exception.
            // Callers cannot tell a partial record from a complete one.
            e.printStackTrace();
        }
    }

    /**
     * Parses JSON text and then reads the same keys as the JSON-object constructor. Text that is
     * not valid JSON throws in the parse step, so every field keeps its default.
     */
    public BallStatistics(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Unlike the JSON-object constructor, there is no "pk_ballID" fallback here. Only the
            // PK_MATCH_STAT_ID key is read.
            this.pkMatchStatId = jsonObject.optLong(BallStatisticsTable.PK_MATCH_STAT_ID);
            this.fkTeamId = jsonObject.getInt(BallStatisticsTable.FK_TEAM_ID);
            this.fkMatchId = jsonObject.getInt(BallStatisticsTable.FK_MATCH_ID);
            this.fkBowlerPlayerId = jsonObject.getInt(BallStatisticsTable.FK_BOWLER_PLAYER_ID);
            this.fkSbPlayerId = jsonObject.getInt(BallStatisticsTable.FK_SB_PLAYER_ID);
            this.fkNsbPlayerId = jsonObject.getInt(BallStatisticsTable.FK_NSB_PLAYER_ID);
            this.run = jsonObject.getInt(BallStatisticsTable.RUN);
            this.fkCreatedBy = jsonObject.getInt(BallStatisticsTable.FK_CREATED_BY);
            this.fkExtraTypeId = jsonObject.getInt(BallStatisticsTable.FK_EXTRA_TYPE_ID);
            this.extraTypeRun = jsonObject.getInt(BallStatisticsTable.EXTRA_TYPE_RUN);
            this.extraRun = jsonObject.getInt(BallStatisticsTable.EXTRA_RUN);
            this.isOut = jsonObject.getInt(BallStatisticsTable.IS_OUT);
            this.fkDismissTypeID = jsonObject.getInt(BallStatisticsTable.FK_DISMISS_TYPE_ID);
            this.fkDismissPlayerID = jsonObject.getInt(BallStatisticsTable.FK_DISMISS_PLAYER_ID);
            this.currentOver = jsonObject.getInt(BallStatisticsTable.CURRENT_OVER);
            this.isBoundary = jsonObject.getInt(BallStatisticsTable.IS_BOUNDARY);
            this.ball = jsonObject.getString(BallStatisticsTable.BALL);
            this.inning = jsonObject.getInt(BallStatisticsTable.INNING);
            this.isCountBall = jsonObject.optInt(BallStatisticsTable.IS_COUNT_BALL);
            this.ballType = jsonObject.optString(BallStatisticsTable.BALL_TYPE);
            this.wagonPart = jsonObject.optInt(BallStatisticsTable.WAGON_PART);
            this.wagonDegrees = jsonObject.optInt(BallStatisticsTable.WAGON_DEGREES);
            this.wagonPercentage = jsonObject.optInt(BallStatisticsTable.WAGON_PERCENTAGE);
            this.fkDropPlayerId = jsonObject.optInt(BallStatisticsTable.FK_DROP_PLAYER_ID);
            this.fkRSPlayerId = jsonObject.optInt(BallStatisticsTable.FK_RS_PLAYER_ID);
            this.savedRuns = jsonObject.optInt(BallStatisticsTable.SAVED_RUNS);
            this.fkRMPlayerId = jsonObject.optInt(BallStatisticsTable.FK_RM_PLAYER_ID);
            this.missedRuns = jsonObject.optInt(BallStatisticsTable.MISSED_RUNS);
            this.bowlingSide = jsonObject.optInt(BallStatisticsTable.BOWLING_SIDE);
            this.fkWKPlayerId = jsonObject.optInt(BallStatisticsTable.FK_WK_PLAYER_ID);
            this.isBrilliantCatch = jsonObject.optInt(BallStatisticsTable.IS_BRILLIANT_CATCH);
            this.createdDate = jsonObject.optString(BallStatisticsTable.CREATED_DATE);
            this.modifiedDate = jsonObject.optString(BallStatisticsTable.MODIFIED_DATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the cursor's current row column by column through the setters, so stored values are
     * taken as they are, with no no-ball or wagon rule. The cursor must already be positioned on a
     * row and must include every column named here.
     */
    public BallStatistics(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select. Reading index -1 then
        // fails, so every column listed must be part of the projection.
        setPkMatchStatId(cursor.getLong(cursor.getColumnIndex(BallStatisticsTable.PK_MATCH_STAT_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_TEAM_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_MATCH_ID)));
        setFkBowlerPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_BOWLER_PLAYER_ID)));
        setFkSbPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_SB_PLAYER_ID)));
        setFkNsbPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_NSB_PLAYER_ID)));
        setFkCreatedBy(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_CREATED_BY)));
        setFkExtraTypeId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_EXTRA_TYPE_ID)));
        // Stored through the plain setter, so a no-ball row keeps exactly the extra type run saved
        // in the database.
        setExtraTypeRun(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.EXTRA_TYPE_RUN)));
        setExtraRun(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.EXTRA_RUN)));
        setRun(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.RUN)));
        setIsOut(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.IS_OUT)));
        setFkDismissTypeID(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_DISMISS_TYPE_ID)));
        setFkDismissPlayerID(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_DISMISS_PLAYER_ID)));
        setCurrentOver(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.CURRENT_OVER)));
        setIsBoundary(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.IS_BOUNDARY)));
        // getString returns null for a NULL column, so ball and ballType can be null after this
        // constructor.
        setBall(cursor.getString(cursor.getColumnIndex(BallStatisticsTable.BALL)));
        setInning(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.INNING)));
        setIsCountBall(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.IS_COUNT_BALL)));
        setBallType(cursor.getString(cursor.getColumnIndex(BallStatisticsTable.BALL_TYPE)));
        // Read as stored, not derived from the degrees column on the next line.
        setWagonPart(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.WAGON_PART)));
        setWagonDegrees(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.WAGON_DEGREES)));
        setWagonPercentage(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.WAGON_PERCENTAGE)));
        setFkDropPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_DROP_PLAYER_ID)));
        setFkRSPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_RS_PLAYER_ID)));
        setSavedRuns(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.SAVED_RUNS)));
        setFkRMPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_RM_PLAYER_ID)));
        setMissedRuns(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.MISSED_RUNS)));
        setBowlingSide(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.BOWLING_SIDE)));
        setFkWKPlayerId(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_WK_PLAYER_ID)));
        setIsBrilliantCatch(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.IS_BRILLIANT_CATCH)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(BallStatisticsTable.CREATED_DATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(BallStatisticsTable.MODIFIED_DATE)));
    }

    /**
     * Reads fields in the exact order and types that writeToParcel writes: one long first, then
     * ints and strings in sequence. Adding, removing or reordering a field needs the same change
     * in both methods.
     */
    public BallStatistics(Parcel in) {
        pkMatchStatId = in.readLong();
        fkTeamId = in.readInt();
        fkMatchId = in.readInt();
        fkBowlerPlayerId = in.readInt();
        fkSbPlayerId = in.readInt();
        fkNsbPlayerId = in.readInt();
        fkDismissTypeID = in.readInt();
        fkDismissPlayerID = in.readInt();
        run = in.readInt();
        fkCreatedBy = in.readInt();
        fkExtraTypeId = in.readInt();
        extraTypeRun = in.readInt();
        extraRun = in.readInt();
        isOut = in.readInt();
        currentOver = in.readInt();
        isBoundary = in.readInt();
        ball = in.readString();
        inning = in.readInt();
        isCountBall = in.readInt();
        ballType = in.readString();
        wagonPart = in.readInt();
        wagonDegrees = in.readInt();
        wagonPercentage = in.readInt();
        fkDropPlayerId = in.readInt();
        fkRSPlayerId = in.readInt();
        savedRuns = in.readInt();
        fkRMPlayerId = in.readInt();
        missedRuns = in.readInt();
        bowlingSide = in.readInt();
        fkWKPlayerId = in.readInt();
        isBrilliantCatch = in.readInt();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }
}
