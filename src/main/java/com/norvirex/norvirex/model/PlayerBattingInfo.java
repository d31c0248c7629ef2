/*
 * Holds one batter's record for one innings: runs, balls, the count of each run value, strike
 * rate, striker or dismissal status and the players tied to a dismissal. It moves that record
 * between a database row (Cursor in, ContentValues out), JSON in two key styles, a Parcel and a
 * copy. Scoring code changes the counters in memory through updateRunScored, updateBallFaced and
 * the status setters, then writes back only the changed columns with the matching partial
 * ContentValues builder. The status string is the shared state that the striker and dismissal
 * checks read.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.MatchPlayerBatTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and is also reached through getters and setters, so the two ways of access
 * see the same values; nothing here checks ranges, and all counters start at 0 and strings at
 * null.
 */
public class PlayerBattingInfo implements Parcelable {
    /**
     * A value of 0 or less means the record has no row key yet, which getContentValues uses to
     * leave the key column out.
     */
    public int pkPlayerBatId;  // primary
    public int fkTeamId;
    public int fkMatchId;
    public int fkPlayerId;
    public int runScored;
    public int ballFaced;
    public int minutesBatted;
    /**
     * Dot balls are counted here both when the rule's run type is "0" and when the rule yields
     * zero runs, as worked out in updateRunScored.
     */
    public int rn0s; // DotBalls
    public int rn1s;
    public int rn2s;
    public int rn3s;
    public int rn4s;
    public int rn6s;
    public int fkDismissTypeId;
    public int fkBowlerId;
    public int fkDAP1PlayerId;
    public int fkDAP2PlayerId;
    public int fkWKPlayerId;
    /**
     * Kept as an int flag rather than a boolean so it maps straight onto its integer column, JSON
     * number and Parcel int.
     */
    public int isBrilliantCatch;
    /**
     * Only the Cursor constructor derives this from runs and balls; every other path copies
     * whatever value it was given, and updateRunScored and updateBallFaced leave it unchanged.
     */
    public float sr;
    /**
     * Only the case-insensitive checks isStriker, isNonStriker, isOut and isNotOut interpret this
     * string; any other value, null or an empty string makes all four return false.
     */
    public String status; // SB,NSB,OUT,NOTOUT
    public String outOther;
    public String createdDate;
    public String modifiedDate;
    public int inning;
    public int position;

    public PlayerBattingInfo() {
    }

    public int getBallFaced() {
        return ballFaced;
    }

    /**
     * Carries only the ball count, for the update that follows updateBallFaced; every other column
     * in the row is left as stored.
     */
    public ContentValues getContentValueBallUpdate() {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.BALL_FACED, getBallFaced());
        return values;
    }

    /**
     * Writes the dismissal columns set by setOut or setNotOut, plus the keeper and brilliant-catch
     * columns, which those two methods do not touch and so must be set separately beforehand.
     */
    public ContentValues getContentValueOutUpdate() {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.STATUS, getStatus());
        values.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
        values.put(MatchPlayerBatTable.FK_BOWLER_ID, getFkBowlerId());
        values.put(MatchPlayerBatTable.FK_DAP1_PLAYER_ID, getFkDAP1PlayerId());
        values.put(MatchPlayerBatTable.FK_DAP2_PLAYER_ID, getFkDAP2PlayerId());
        values.put(MatchPlayerBatTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
        values.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        values.put(MatchPlayerBatTable.OUT_OTHER, getOutOther());
        return values;
    }

    /**
     * Carries the run total and every run-value counter together, because updateRunScored always
     * changes the total and at most one counter.
     */
    public ContentValues getContentValueScoreUpdate() {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.RUN_SCORED, getRunScored());
        values.put(MatchPlayerBatTable.RN_0S, getRn0s());
        values.put(MatchPlayerBatTable.RN_1S, getRn1s());
        values.put(MatchPlayerBatTable.RN_2S, getRn2s());
        values.put(MatchPlayerBatTable.RN_3S, getRn3s());
        values.put(MatchPlayerBatTable.RN_4S, getRn4s());
        values.put(MatchPlayerBatTable.RN_6S, getRn6s());
        return values;
    }

    /**
     * Writes only status, so it suits a change made with setStriker or setNonStriker; the
     * dismissal columns remain as stored.
     */
    public ContentValues getContentValueStrikeUpdate() {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.STATUS, getStatus());
        return values;
    }

    /**
     * Builds the full row for an insert or a complete rewrite, with every field as a column.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // With no positive id the key column is absent, so one builder serves a record that
        // already has a row and one that does not.
        if (getPkPlayerBatId() > 0) {
            values.put(MatchPlayerBatTable.PK_PLAYER_BAT_ID, getPkPlayerBatId());
        }
        values.put(MatchPlayerBatTable.FK_TEAM_ID, getFkTeamId());
        values.put(MatchPlayerBatTable.FK_MATCH_ID, getFkMatchId());
        values.put(MatchPlayerBatTable.FK_PLAYER_ID, getFkPlayerId());
        values.put(MatchPlayerBatTable.RUN_SCORED, getRunScored());
        values.put(MatchPlayerBatTable.BALL_FACED, getBallFaced());
        values.put(MatchPlayerBatTable.MINUTES_BATTED, getMinutesBatted());
        values.put(MatchPlayerBatTable.RN_0S, getRn0s());
        values.put(MatchPlayerBatTable.RN_1S, getRn1s());
        values.put(MatchPlayerBatTable.RN_2S, getRn2s());
        values.put(MatchPlayerBatTable.RN_3S, getRn3s());
        values.put(MatchPlayerBatTable.RN_4S, getRn4s());
        values.put(MatchPlayerBatTable.RN_6S, getRn6s());
        // sr is written as stored; it is not recomputed here from runs and balls.
        values.put(MatchPlayerBatTable.SR, getSr());
        values.put(MatchPlayerBatTable.STATUS, getStatus());
        values.put(MatchPlayerBatTable.OUT_OTHER, getOutOther());
        values.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
        values.put(MatchPlayerBatTable.FK_BOWLER_ID, getFkBowlerId());
        values.put(MatchPlayerBatTable.FK_DAP1_PLAYER_ID, getFkDAP1PlayerId());
        values.put(MatchPlayerBatTable.FK_DAP2_PLAYER_ID, getFkDAP2PlayerId());
        values.put(MatchPlayerBatTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
        values.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        values.put(MatchPlayerBatTable.CREATED_DATE, getCreatedDate());
        values.put(MatchPlayerBatTable.MODIFIED_DATE, getModifiedDate());
        values.put(MatchPlayerBatTable.INNING, getInning());
        values.put(MatchPlayerBatTable.POSITION, getPosition());
        return values;
    }

    /**
     * Carries minutes batted alone, so the clock can be saved without touching the score columns.
     */
    public ContentValues getContentValuesMinutesBated() {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.MINUTES_BATTED, getMinutesBatted());
        return values;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkBowlerId() {
        return fkBowlerId;
    }

    public int getFkDAP1PlayerId() {
        return fkDAP1PlayerId;
    }

    public int getFkDAP2PlayerId() {
        return fkDAP2PlayerId;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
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

    public int getIsBrilliantCatch() {
        return isBrilliantCatch;
    }

    public int getMinutesBatted() {
        return minutesBatted;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getOutOther() {
        return outOther;
    }

    public int getPkPlayerBatId() {
        return pkPlayerBatId;
    }

    public int getPosition() {
        return position;
    }

    public int getRn0s() {
        return rn0s;
    }

    public int getRn1s() {
        return rn1s;
    }

    public int getRn2s() {
        return rn2s;
    }

    public int getRn3s() {
        return rn3s;
    }

    public int getRn4s() {
        return rn4s;
    }

    public int getRn6s() {
        return rn6s;
    }

    public int getRunScored() {
        return runScored;
    }

    public float getSr() {
        return sr;
    }

    public String getStatus() {
        return status;
    }

    public boolean isNonStriker() {
        // A null check comes first, so a record built without a status, as by the
        // fourteen-argument constructor, is simply not the non-striker.
        return status != null && status.equalsIgnoreCase("NSB");
    }

    public boolean isNotOut() {
        // Compared with equalsIgnoreCase, so "notout" read back from storage counts the same as
        // "NOTOUT".
        return status != null && status.equalsIgnoreCase("NOTOUT");
    }

    public boolean isOut() {
        return status != null && status.equalsIgnoreCase("OUT");
    }

    public boolean isStriker() {
        return status != null && status.equalsIgnoreCase("SB");
    }

    public void setBallFaced(int ballFaced) {
        this.ballFaced = ballFaced;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkBowlerId(int fkBowlerId) {
        this.fkBowlerId = fkBowlerId;
    }

    public void setFkDAP1PlayerId(int fkDAP1PlayerId) {
        this.fkDAP1PlayerId = fkDAP1PlayerId;
    }

    public void setFkDAP2PlayerId(int fkDAP2PlayerId) {
        this.fkDAP2PlayerId = fkDAP2PlayerId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setFkWKPlayerId(int fkWKPlayerId) {
        this.fkWKPlayerId = fkWKPlayerId;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsBrilliantCatch(int isBrilliantCatch) {
        this.isBrilliantCatch = isBrilliantCatch;
    }

    public void setMinutesBatted(int minutesBatted) {
        this.minutesBatted = minutesBatted;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Sets only the status; the row changes only once getContentValueStrikeUpdate or
     * getContentValues is written.
     */
    public void setNonStriker() {
        this.status = "NSB";
    }

    /**
     * Same as setOut except for the status value: the dismissal type, bowler and both DAP ids are
     * recorded even though the batter stays in, while the keeper id and catch flag keep their
     * earlier values.
     */
    public void setNotOut(int dismiss, int bowlerId, int dap1, int dap2, String outOtherText) {
        this.status = "NOTOUT";
        this.fkDismissTypeId = dismiss;
        this.fkBowlerId = bowlerId;
        this.fkDAP1PlayerId = dap1;
        this.fkDAP2PlayerId = dap2;
        this.outOther = outOtherText;
    }

    /**
     * Overwrites all five dismissal fields at once, so a caller must pass 0 or null for the ones
     * that do not apply, or old values from an earlier call stay.
     */
    public void setOut(int dismiss, int bowlerId, int dap1, int dap2, String outOtherText) {
        this.status = "OUT";
        this.fkDismissTypeId = dismiss;
        this.fkBowlerId = bowlerId;
        this.fkDAP1PlayerId = dap1;
        this.fkDAP2PlayerId = dap2;
        this.outOther = outOtherText;
    }

    public void setOutOther(String outOther) {
        this.outOther = outOther;
    }

    public void setPkPlayerBatId(int pkPlayerBatId) {
        this.pkPlayerBatId = pkPlayerBatId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRn0s(int rn0s) {
        this.rn0s = rn0s;
    }

    public void setRn1s(int rn1s) {
        this.rn1s = rn1s;
    }

    public void setRn2s(int rn2s) {
        this.rn2s = rn2s;
    }

    public void setRn3s(int rn3s) {
        this.rn3s = rn3s;
    }

    public void setRn4s(int rn4s) {
        this.rn4s = rn4s;
    }

    public void setRn6s(int rn6s) {
        this.rn6s = rn6s;
    }

    public void setRunScored(int runScored) {
        this.runScored = runScored;
    }

    public void setSr(float sr) {
        this.sr = sr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Marks this batter as the one on strike; the code here does not clear the flag on the
     * partner's record, so both records need updating to swap strike.
     */
    public void setStriker() {
        this.status = "SB";
    }

    /**
     * Writes every field under the same key names as the database columns, so the run-value
     * counters use the RN_ keys here.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            // The key is written even when it is 0, unlike getContentValues, so a reader always
            // finds the key present.
            object.put(MatchPlayerBatTable.PK_PLAYER_BAT_ID, getPkPlayerBatId());
            object.put(MatchPlayerBatTable.FK_TEAM_ID, getFkTeamId());
            object.put(MatchPlayerBatTable.FK_MATCH_ID, getFkMatchId());
            object.put(MatchPlayerBatTable.FK_PLAYER_ID, getFkPlayerId());
            object.put(MatchPlayerBatTable.RUN_SCORED, getRunScored());
            object.put(MatchPlayerBatTable.BALL_FACED, getBallFaced());
            object.put(MatchPlayerBatTable.MINUTES_BATTED, getMinutesBatted());
            object.put(MatchPlayerBatTable.RN_0S, getRn0s());
            object.put(MatchPlayerBatTable.RN_1S, getRn1s());
            object.put(MatchPlayerBatTable.RN_2S, getRn2s());
            object.put(MatchPlayerBatTable.RN_3S, getRn3s());
            object.put(MatchPlayerBatTable.RN_4S, getRn4s());
            object.put(MatchPlayerBatTable.RN_6S, getRn6s());
            // The float is widened to double here; JSONObject.put throws for NaN or infinite
            // numbers, which would skip every key after this one and return the partial object
            // once the trace is printed.
            object.put(MatchPlayerBatTable.SR, getSr());
            object.put(MatchPlayerBatTable.STATUS, getStatus());
            object.put(MatchPlayerBatTable.OUT_OTHER, getOutOther());
            object.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
            object.put(MatchPlayerBatTable.FK_BOWLER_ID, getFkBowlerId());
            object.put(MatchPlayerBatTable.FK_DAP1_PLAYER_ID, getFkDAP1PlayerId());
            object.put(MatchPlayerBatTable.FK_DAP2_PLAYER_ID, getFkDAP2PlayerId());
            object.put(MatchPlayerBatTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
            object.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
            object.put(MatchPlayerBatTable.CREATED_DATE, getCreatedDate());
            object.put(MatchPlayerBatTable.MODIFIED_DATE, getModifiedDate());
            object.put(MatchPlayerBatTable.INNING, getInning());
            object.put(MatchPlayerBatTable.POSITION, getPosition());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Matches toJSON key for key except that the run-value counters go under the NUM_ keys; the
     * JSON constructor reads either form.
     */
    public JSONObject toJSONForSync() {
        JSONObject object = new JSONObject();
        try {
            object.put(MatchPlayerBatTable.PK_PLAYER_BAT_ID, getPkPlayerBatId());
            object.put(MatchPlayerBatTable.FK_TEAM_ID, getFkTeamId());
            object.put(MatchPlayerBatTable.FK_MATCH_ID, getFkMatchId());
            object.put(MatchPlayerBatTable.FK_PLAYER_ID, getFkPlayerId());
            object.put(MatchPlayerBatTable.RUN_SCORED, getRunScored());
            object.put(MatchPlayerBatTable.BALL_FACED, getBallFaced());
            object.put(MatchPlayerBatTable.MINUTES_BATTED, getMinutesBatted());
            object.put(MatchPlayerBatTable.NUM_0S, getRn0s());
            object.put(MatchPlayerBatTable.NUM_1S, getRn1s());
            object.put(MatchPlayerBatTable.NUM_2S, getRn2s());
            object.put(MatchPlayerBatTable.NUM_3S, getRn3s());
            object.put(MatchPlayerBatTable.NUM_4S, getRn4s());
            object.put(MatchPlayerBatTable.NUM_6S, getRn6s());
            object.put(MatchPlayerBatTable.SR, getSr());
            object.put(MatchPlayerBatTable.STATUS, getStatus());
            object.put(MatchPlayerBatTable.OUT_OTHER, getOutOther());
            object.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, getFkDismissTypeId());
            object.put(MatchPlayerBatTable.FK_BOWLER_ID, getFkBowlerId());
            object.put(MatchPlayerBatTable.FK_DAP1_PLAYER_ID, getFkDAP1PlayerId());
            object.put(MatchPlayerBatTable.FK_DAP2_PLAYER_ID, getFkDAP2PlayerId());
            object.put(MatchPlayerBatTable.FK_WK_PLAYER_ID, getFkWKPlayerId());
            object.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, getIsBrilliantCatch());
            object.put(MatchPlayerBatTable.CREATED_DATE, getCreatedDate());
            object.put(MatchPlayerBatTable.MODIFIED_DATE, getModifiedDate());
            object.put(MatchPlayerBatTable.INNING, getInning());
            object.put(MatchPlayerBatTable.POSITION, getPosition());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Adds exactly one ball and nothing else: runs, counters and sr are left for the caller to
     * update.
     */
    public void updateBallFaced() {
        this.ballFaced += 1;
    }

    /**
     * Bumps the dot-ball counter alone; the run total stays as it is, which is right because a dot
     * adds nothing.
     */
    public void updateDotBall() {
        this.rn0s += 1;
    }

    /**
     * Adds the runs that ScoringRule.runTypeToRun works out for this rule and delivery, then
     * places the delivery in at most one run-value counter.
     */
    public void updateRunScored(ScoringRule scoringRule, BallStatistics ballStatistics) {

        int currentScored = getRunScored();
        // The added amount comes from the rule and ball data, not from the run-type text itself,
        // so a "4" type and the run count may differ.
        int runsScoredByRule = ScoringRule.runTypeToRun(scoringRule.getRunType(), ballStatistics);
        setRunScored(currentScored + runsScoredByRule);

        String scoringRunType = scoringRule.getRunType();

        // Count the delivery as a dot ball, boundary, or 1/2/3 run
        if ("0".equalsIgnoreCase(scoringRunType) || runsScoredByRule == 0) {
            updateDotBall();
        } else if ("4".equalsIgnoreCase(scoringRunType) || (runsScoredByRule == 4 && ballStatistics.getIsBoundary() == 1)) {
            this.rn4s += 1;
        } else if ("6".equalsIgnoreCase(scoringRunType) || (runsScoredByRule == 6 && ballStatistics.getIsBoundary() == 1)) {
            this.rn6s += 1;
        } else {
            // Only 1, 2 and 3 have counters; totals such as 5 or 7 are added to runScored without
            // any counter, so the counters need not sum to the runs.
            if (runsScoredByRule == 1) {
                this.rn1s += 1;
            } else if (runsScoredByRule == 2) {
                this.rn2s += 1;
            } else if (runsScoredByRule == 3) {
                this.rn3s += 1;
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pkPlayerBatId);
        parcel.writeInt(fkTeamId);
        parcel.writeInt(fkMatchId);
        parcel.writeInt(fkPlayerId);
        parcel.writeInt(runScored);
        parcel.writeInt(ballFaced);
        parcel.writeInt(minutesBatted);
        parcel.writeInt(rn0s);
        parcel.writeInt(rn1s);
        parcel.writeInt(rn2s);
        parcel.writeInt(rn3s);
        parcel.writeInt(rn4s);
        parcel.writeInt(rn6s);
        parcel.writeInt(fkDismissTypeId);
        parcel.writeInt(fkBowlerId);
        parcel.writeInt(fkDAP1PlayerId);
        parcel.writeInt(fkDAP2PlayerId);
        parcel.writeInt(fkWKPlayerId);
        parcel.writeInt(isBrilliantCatch);
        parcel.writeFloat(sr);
        parcel.writeString(status);
        parcel.writeString(outOther);
        parcel.writeString(createdDate);
        parcel.writeString(modifiedDate);
        parcel.writeInt(inning);
        parcel.writeInt(position);
    }

    /**
     * Required by Parcelable so the framework can rebuild records and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlayerBattingInfo> CREATOR = new Parcelable.Creator<PlayerBattingInfo>() {
        @Override
        public PlayerBattingInfo createFromParcel(Parcel parcel) {
            // Hands off to the Parcel constructor, which reads the fields back in writeToParcel's
            // order.
            return new PlayerBattingInfo(parcel);
        }

        @Override
        public PlayerBattingInfo[] newArray(int i) {
            // Array slots start as null; the framework fills them.
            return new PlayerBattingInfo[i];
        }
    };

    /**
     * Sets the keys, run counters, innings and position only; status stays null, the dismissal
     * ids, minutes and sr stay 0, and the dates stay null.
     */
    public PlayerBattingInfo(int pkPlayerBatId, int fkTeamId, int fkMatchId, int fkPlayerId, int runScored, int ballFaced,
                             int rn0s, int rn1s, int rn2s, int rn3s, int rn4s, int rn6s, int inning, int position) {
        this.pkPlayerBatId = pkPlayerBatId;
        this.fkTeamId = fkTeamId;
        this.fkMatchId = fkMatchId;
        this.fkPlayerId = fkPlayerId;
        this.runScored = runScored;
        this.ballFaced = ballFaced;
        this.rn0s = rn0s;
        this.rn1s = rn1s;
        this.rn2s = rn2s;
        this.rn3s = rn3s;
        this.rn4s = rn4s;
        this.rn6s = rn6s;
        this.inning = inning;
        this.position = position;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any new field must be added at the same
     * place in both methods.
     */
    public PlayerBattingInfo(Parcel parcel) {
        this.pkPlayerBatId = parcel.readInt();
        this.fkTeamId = parcel.readInt();
        this.fkMatchId = parcel.readInt();
        this.fkPlayerId = parcel.readInt();
        this.runScored = parcel.readInt();
        this.ballFaced = parcel.readInt();
        this.minutesBatted = parcel.readInt();
        this.rn0s = parcel.readInt();
        this.rn1s = parcel.readInt();
        this.rn2s = parcel.readInt();
        this.rn3s = parcel.readInt();
        this.rn4s = parcel.readInt();
        this.rn6s = parcel.readInt();
        this.fkDismissTypeId = parcel.readInt();
        this.fkBowlerId = parcel.readInt();
        this.fkDAP1PlayerId = parcel.readInt();
        this.fkDAP2PlayerId = parcel.readInt();
        this.fkWKPlayerId = parcel.readInt();
        this.isBrilliantCatch = parcel.readInt();
        this.sr = parcel.readFloat();
        this.status = parcel.readString();
        this.outOther = parcel.readString();
        this.createdDate = parcel.readString();
        this.modifiedDate = parcel.readString();
        this.inning = parcel.readInt();
        this.position = parcel.readInt();
    }

    /**
     * Copies all twenty-six fields one by one. Numbers become independent copies, and the strings
     * are shared, which is harmless because Java strings cannot change.
     */
    public PlayerBattingInfo(PlayerBattingInfo playerBattingInfo) {
        this.pkPlayerBatId = playerBattingInfo.getPkPlayerBatId();
        this.fkTeamId = playerBattingInfo.getFkTeamId();
        this.fkMatchId = playerBattingInfo.getFkMatchId();
        this.fkPlayerId = playerBattingInfo.getFkPlayerId();
        this.runScored = playerBattingInfo.getRunScored();
        this.ballFaced = playerBattingInfo.getBallFaced();
        this.minutesBatted = playerBattingInfo.getMinutesBatted();
        this.rn0s = playerBattingInfo.getRn0s();
        this.rn1s = playerBattingInfo.getRn1s();
        this.rn2s = playerBattingInfo.getRn2s();
        this.rn3s = playerBattingInfo.getRn3s();
        this.rn4s = playerBattingInfo.getRn4s();
        this.rn6s = playerBattingInfo.getRn6s();
        this.fkDismissTypeId = playerBattingInfo.getFkDismissTypeId();
        this.fkBowlerId = playerBattingInfo.getFkBowlerId();
        this.fkDAP1PlayerId = playerBattingInfo.getFkDAP1PlayerId();
        this.fkDAP2PlayerId = playerBattingInfo.getFkDAP2PlayerId();
        this.fkWKPlayerId = playerBattingInfo.getFkWKPlayerId();
        this.isBrilliantCatch = playerBattingInfo.getIsBrilliantCatch();
        this.sr = playerBattingInfo.getSr();
        this.status = playerBattingInfo.getStatus();
        this.outOther = playerBattingInfo.getOutOther();
        this.createdDate = playerBattingInfo.getCreatedDate();
        this.modifiedDate = playerBattingInfo.getModifiedDate();
        this.inning = playerBattingInfo.getInning();
        this.position = playerBattingInfo.getPosition();
    }

    /**
     * Each listed column must be in the query's projection, since getColumnIndex returns -1 for a
     * name that is not there.
     */
    public PlayerBattingInfo(Cursor cursor) {
        setPkPlayerBatId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.PK_PLAYER_BAT_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_TEAM_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_MATCH_ID)));
        setFkPlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_PLAYER_ID)));
        setRunScored(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RUN_SCORED)));
        setBallFaced(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.BALL_FACED)));
        setMinutesBatted(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.MINUTES_BATTED)));
        setRn0s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_0S)));
        setRn1s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_1S)));
        setRn2s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_2S)));
        setRn3s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_3S)));
        setRn4s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_4S)));
        setRn6s(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.RN_6S)));
        setStatus(cursor.getString(cursor.getColumnIndex(MatchPlayerBatTable.STATUS)));
        setOutOther(cursor.getString(cursor.getColumnIndex(MatchPlayerBatTable.OUT_OTHER)));
        setFkDismissTypeId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_DISMISS_TYPE_ID)));
        setFkBowlerId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_BOWLER_ID)));
        setFkDAP1PlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_DAP1_PLAYER_ID)));
        setFkDAP2PlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_DAP2_PLAYER_ID)));
        setFkWKPlayerId(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_WK_PLAYER_ID)));
        setIsBrilliantCatch(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.IS_BRILLIANT_CATCH)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(MatchPlayerBatTable.CREATED_DATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(MatchPlayerBatTable.MODIFIED_DATE)));
        setInning(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.INNING)));
        setPosition(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.POSITION)));
        // sr is derived here rather than read from the SR column. For 45 runs off 30 balls, 45 ×
        // 100 / 30 gives 150.0. Zero balls gives 0 instead of the infinity or NaN that float
        // division by zero would produce.
        if (getRunScored() != 0 && getBallFaced() != 0) {
            setSr(getRunScored() * 100.0f / getBallFaced());
        } else {
            setSr(0);
        }


    }

    /**
     * Missing number keys become 0 through optInt, and missing string keys become "" through
     * optString, so a status absent from the JSON makes every status check false rather than null.
     */
    public PlayerBattingInfo(JSONObject c) {
        this.pkPlayerBatId = c.optInt(MatchPlayerBatTable.PK_PLAYER_BAT_ID);
        this.fkTeamId = c.optInt(MatchPlayerBatTable.FK_TEAM_ID);
        this.fkMatchId = c.optInt(MatchPlayerBatTable.FK_MATCH_ID);
        this.fkPlayerId = c.optInt(MatchPlayerBatTable.FK_PLAYER_ID);
        this.runScored = c.optInt(MatchPlayerBatTable.RUN_SCORED);
        this.ballFaced = c.optInt(MatchPlayerBatTable.BALL_FACED);
        this.minutesBatted = c.optInt(MatchPlayerBatTable.MINUTES_BATTED);
        // Only the presence of the RN_0S key decides the style: if it is present all six RN_ keys
        // are read, otherwise all six NUM_ keys, so the output of toJSON and of toJSONForSync both
        // load back.
        if (c.has(MatchPlayerBatTable.RN_0S)) {
            this.rn0s = c.optInt(MatchPlayerBatTable.RN_0S);
            this.rn1s = c.optInt(MatchPlayerBatTable.RN_1S);
            this.rn2s = c.optInt(MatchPlayerBatTable.RN_2S);
            this.rn3s = c.optInt(MatchPlayerBatTable.RN_3S);
            this.rn4s = c.optInt(MatchPlayerBatTable.RN_4S);
            this.rn6s = c.optInt(MatchPlayerBatTable.RN_6S);
        } else {
            this.rn0s = c.optInt(MatchPlayerBatTable.NUM_0S);
            this.rn1s = c.optInt(MatchPlayerBatTable.NUM_1S);
            this.rn2s = c.optInt(MatchPlayerBatTable.NUM_2S);
            this.rn3s = c.optInt(MatchPlayerBatTable.NUM_3S);
            this.rn4s = c.optInt(MatchPlayerBatTable.NUM_4S);
            this.rn6s = c.optInt(MatchPlayerBatTable.NUM_6S);
        }

        // optDouble keeps the fractional part of the strike rate, so 133.33 read back from toJSON
        // output stays 133.33; a missing key gives 0.
        this.sr = (float) c.optDouble(MatchPlayerBatTable.SR, 0);
        // An empty string here acts as no status: none of the four status checks match it.
        this.status = c.optString(MatchPlayerBatTable.STATUS);
        this.outOther = c.optString(MatchPlayerBatTable.OUT_OTHER);
        this.fkDismissTypeId = c.optInt(MatchPlayerBatTable.FK_DISMISS_TYPE_ID);
        this.fkBowlerId = c.optInt(MatchPlayerBatTable.FK_BOWLER_ID);
        this.fkDAP1PlayerId = c.optInt(MatchPlayerBatTable.FK_DAP1_PLAYER_ID);
        this.fkDAP2PlayerId = c.optInt(MatchPlayerBatTable.FK_DAP2_PLAYER_ID);
        this.fkWKPlayerId = c.optInt(MatchPlayerBatTable.FK_WK_PLAYER_ID);
        this.isBrilliantCatch = c.optInt(MatchPlayerBatTable.IS_BRILLIANT_CATCH);
        // Dates are kept as text just as they arrive; no parsing or format check is done.
        this.createdDate = c.optString(MatchPlayerBatTable.CREATED_DATE);
        this.modifiedDate = c.optString(MatchPlayerBatTable.MODIFIED_DATE);
        this.inning = c.optInt(MatchPlayerBatTable.INNING);
        this.position = c.optInt(MatchPlayerBatTable.POSITION);
    }

}
