/*
 * Holds one bowler's figures for one team, match and inning, and moves them between the scoring
 * database, JSON, Android parcels and live ball-by-ball updates. During scoring, updateOvers,
 * updateRunGiven, updateDots and updateWickets change the in-memory counts. The narrow
 * getContentValue* methods then pick just the columns a given update touched, so a caller can
 * write them back, while getContentValues carries the whole row. Records are built from a table
 * cursor, from an aggregate query that supplies a ball count, from server JSON in either of two
 * key spellings, or from a parcel.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBowlingInfo implements Parcelable {
    /**
     * Row id. getContentValues leaves it out when it is zero or negative, and the aggregate-query
     * constructor never sets it, so records built that way stay at 0.
     */
    public int pkPlayerBowlId;
    public int fkTeamId;
    public int fkMatchId;
    public int fkPlayerId;
    public int maidens;
    public int rn0s;
    public int rn4s;
    public int rn6s;
    public int wide;
    public int noBall;
    public int run;
    public int wickets;
    /**
     * Overs as "whole.balls", e.g. "3.4" is three overs and four balls. updateOvers reads the
     * empty default as zero overs, and the cursor constructors give an empty value an economy rate
     * of 0.
     */
    public String overs = "";
    /**
     * The update methods do not keep this in step with run or overs. Only the two cursor
     * constructors compute it, and the JSON constructor copies it as sent.
     */
    public float economyRate;
    public String createdDate;
    public String modifiedDate;
    public int inning;

    public PlayerBowlingInfo() {

    }
    /**
     * Single-column update built from modifiedDate as it stands, so set that value before calling.
     */
    public ContentValues getContentValueDateUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchPlayerBowlTable.MODIFIED_DATE, getModifiedDate());
        return contentValues;
    }
    /**
     * Carries the result of updateOvers; an update built from this leaves every other stored
     * column as it was.
     */
    public ContentValues getContentValueOverUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchPlayerBowlTable.OVERS, getOvers());
        return contentValues;
    }
    /**
     * Carries every column updateRunGiven can change: runs, the dot, four and six counts, wides
     * and no balls.
     */
    public ContentValues getContentValueRunGiven() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchPlayerBowlTable.RUNS, getRun());
        contentValues.put(MatchPlayerBowlTable.RN_0S, getRn0s());
        contentValues.put(MatchPlayerBowlTable.RN_4S, getRn4s());
        contentValues.put(MatchPlayerBowlTable.RN_6S, getRn6s());
        contentValues.put(MatchPlayerBowlTable.WIDES, getWide());
        contentValues.put(MatchPlayerBowlTable.NO_BALL, getNoBall());
        return contentValues;
    }
    /**
     * Besides the wicket count this writes the current dot count, so the stored dot value is
     * overwritten with the in-memory one.
     */
    public ContentValues getContentValueWicketUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchPlayerBowlTable.WICKETS, getWickets());
        contentValues.put(MatchPlayerBowlTable.RN_0S, getRn0s());
        return contentValues;
    }



    /**
     * Full row. The id is added only when it is above zero, so a record that was never stored (id
     * 0) writes no id column.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        if (getPkPlayerBowlId() > 0)
            contentValues.put(MatchPlayerBowlTable.PK_PLAYER_BOWL_ID, getPkPlayerBowlId());

        contentValues.put(MatchPlayerBowlTable.FK_TEAM_ID, getFkTeamId());
        contentValues.put(MatchPlayerBowlTable.FK_MATCH_ID, getFkMatchId());
        contentValues.put(MatchPlayerBowlTable.FK_PLAYER_ID, getFkPlayerId());
        contentValues.put(MatchPlayerBowlTable.OVERS, getOvers());
        contentValues.put(MatchPlayerBowlTable.MAIDENS, getMaidens());
        contentValues.put(MatchPlayerBowlTable.RN_0S, getRn0s());
        contentValues.put(MatchPlayerBowlTable.RN_4S, getRn4s());
        contentValues.put(MatchPlayerBowlTable.RN_6S, getRn6s());
        contentValues.put(MatchPlayerBowlTable.WIDES, getWide());
        contentValues.put(MatchPlayerBowlTable.NO_BALL, getNoBall());
        contentValues.put(MatchPlayerBowlTable.RUNS, getRun());
        contentValues.put(MatchPlayerBowlTable.WICKETS, getWickets());
        contentValues.put(MatchPlayerBowlTable.ECONOMY_RATE, getEconomyRate());

        contentValues.put(MatchPlayerBowlTable.CREATED_DATE, getCreatedDate());
        contentValues.put(MatchPlayerBowlTable.MODIFIED_DATE, getModifiedDate());
        contentValues.put(MatchPlayerBowlTable.INNING, getInning());
        return contentValues;
    }
/**
 * Single-column update for maidens, which no update method here changes; callers set it through
 * setMaidens or the public field.
 */
public ContentValues getContentValuesMaidenUpdate() {
    ContentValues contentValues = new ContentValues();
    contentValues.put(MatchPlayerBowlTable.MAIDENS, getMaidens());
    return contentValues;
}
    public String getCreatedDate() {
return createdDate;
    }

    public float getEconomyRate() {
        return economyRate;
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

    public int getInning() {
        return inning;
    }

    public int getMaidens() {
        return maidens;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNoBall() {
        return noBall;
    }

    public String getOvers() {
        return overs;
    }

    public int getPkPlayerBowlId() {
        return pkPlayerBowlId;
    }

    public int getRn0s() {
        return rn0s;
    }

    public int getRn4s() {
        return rn4s;
    }

    public int getRn6s() {
        return rn6s;
    }



    public int getRun() {
        return run;
    }

    public int getWickets() {
        return wickets;
    }

    public int getWide() {
        return wide;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEconomyRate(float economyRate) {
        this.economyRate = economyRate;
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

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMaidens(int maidens) {
        this.maidens = maidens;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNoBall(int noBall) {
        this.noBall = noBall;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setPkPlayerBowlId(int pkPlayerBowlId) {
        this.pkPlayerBowlId = pkPlayerBowlId;
    }

    public void setRn0s(int rn0s) {
        this.rn0s = rn0s;
    }

    public void setRn4s(int rn4s) {
        this.rn4s = rn4s;
    }

    public void setRn6s(int rn6s) {
        this.rn6s = rn6s;
    }


    public void setRun(int run) {
        this.run = run;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    /**
     * Serialises every field, using the RN_0S, RN_4S and RN_6S keys for the dot, four and six
     * counts. The modified date and inning keys come from the batting table's constants. On a
     * JSONException the stack trace is printed and the partly filled object is returned.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(MatchPlayerBowlTable.PK_PLAYER_BOWL_ID, getPkPlayerBowlId());
            jo.put(MatchPlayerBowlTable.FK_TEAM_ID, getFkTeamId());
            jo.put(MatchPlayerBowlTable.FK_MATCH_ID, getFkMatchId());
            jo.put(MatchPlayerBowlTable.FK_PLAYER_ID, getFkPlayerId());
            jo.put(MatchPlayerBowlTable.OVERS, getOvers());

            jo.put(MatchPlayerBowlTable.MAIDENS, getMaidens());
            jo.put(MatchPlayerBowlTable.RN_0S, getRn0s());
            jo.put(MatchPlayerBowlTable.RN_4S, getRn4s());
            jo.put(MatchPlayerBowlTable.RN_6S, getRn6s());
            jo.put(MatchPlayerBowlTable.WIDES, getWide());
            jo.put(MatchPlayerBowlTable.NO_BALL, getNoBall());
            jo.put(MatchPlayerBowlTable.RUNS, getRun());
            jo.put(MatchPlayerBowlTable.WICKETS, getWickets());
            jo.put(MatchPlayerBowlTable.ECONOMY_RATE, getEconomyRate());
            jo.put(MatchPlayerBowlTable.CREATED_DATE, getCreatedDate());
            jo.put(MatchPlayerBatTable.MODIFIED_DATE, getModifiedDate());
            jo.put(MatchPlayerBatTable.INNING, getInning());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Same fields as toJSON, except the dot, four and six counts go under NUM_0S, NUM_4S and
     * NUM_6S. The JSON constructor accepts either spelling.
     */
    public JSONObject toJSONForSync() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(MatchPlayerBowlTable.PK_PLAYER_BOWL_ID, getPkPlayerBowlId());
            jo.put(MatchPlayerBowlTable.FK_TEAM_ID, getFkTeamId());
            jo.put(MatchPlayerBowlTable.FK_MATCH_ID, getFkMatchId());
            jo.put(MatchPlayerBowlTable.FK_PLAYER_ID, getFkPlayerId());
            jo.put(MatchPlayerBowlTable.OVERS, getOvers());
            jo.put(MatchPlayerBowlTable.MAIDENS, getMaidens());
            jo.put(MatchPlayerBowlTable.NUM_0S, getRn0s());
            jo.put(MatchPlayerBowlTable.NUM_4S, getRn4s());
            jo.put(MatchPlayerBowlTable.NUM_6S, getRn6s());
            jo.put(MatchPlayerBowlTable.WIDES, getWide());
            jo.put(MatchPlayerBowlTable.NO_BALL, getNoBall());
            jo.put(MatchPlayerBowlTable.RUNS, getRun());
            jo.put(MatchPlayerBowlTable.WICKETS, getWickets());
            jo.put(MatchPlayerBowlTable.ECONOMY_RATE, getEconomyRate());
            jo.put(MatchPlayerBowlTable.CREATED_DATE, getCreatedDate());
            jo.put(MatchPlayerBatTable.MODIFIED_DATE, getModifiedDate());
            jo.put(MatchPlayerBatTable.INNING, getInning());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Adds one dot ball. updateRunGiven already counts dots itself, so calling both for one
     * delivery counts it twice.
     */
    public void updateDots() {
        rn0s++;
    }

    /**
     * Advances overs by one legal ball and rolls six balls into a new whole over: "3.2" becomes
     * "3.3", "3.5" becomes "4", "4" becomes "4.1" and "" becomes "0.1".
     */
    public void updateOvers() {
        if (overs.contains(".")) {
            String[] array = overs.split("\\.");
            // Both parts must be plain integers; anything else makes Integer.parseInt throw
            // NumberFormatException.
            int oversFirstPart = Integer.parseInt(array[0]);
            int oversSecondPart = Integer.parseInt(array[1]);

            // The ball part never reaches 6: the fifth ball is stored as ".5" and the next one
            // completes the over.
            if (oversSecondPart >= 5) {
                overs = String.valueOf((oversFirstPart + 1));
            } else {
                ++oversSecondPart;
                overs = oversFirstPart + "." + oversSecondPart;
            }
        } else {
            // An empty value starts from "0", and a whole number such as "2" gets its first ball
            // appended.
            overs = (overs.isEmpty() ? "0" : overs) + ".1";
        }

        Logger.logWithTag("new  over", "= " + overs);
    }

    /**
     * Adds one delivery's runs to this bowler and updates the wide, no-ball, dot, four and six
     * counts. score is the run type turned into runs by ScoringRule.runTypeToRun, and extraRun
     * comes from the ball statistics. The extra type decides which of the two are charged to the
     * bowler.
     */
    public void updateRunGiven(ScoringRule scoringRule, BallStatistics ballStatistics) {
        // Local copy that shadows the field; setRun below writes the total back.
        int run = getRun();
        int score = ScoringRule.runTypeToRun(scoringRule.getRunType(), ballStatistics);
        int extraRun = ballStatistics.getExtraRun();
        String extra = scoringRule.getExtraType();

         // Per-match setting keyed by the match id as a string, defaulting to false. When it is
         // true, the one-run no-ball penalty is not charged to the bowler.
         boolean isDontCountNoballRun = PreferenceStore.getInstance(NorviRex.getInstance().getApplicationContext(), PrefKeys.NO_BALL_RUN_SETTINGS).getBoolean("" + getFkMatchId(), false);
         Logger.log("isDontCountNoballRun BOWLER "+isDontCountNoballRun);


        // Wide: one penalty run plus extraRun; score is not added.
        if ("wide_ball".equalsIgnoreCase(extra)) {
            wide++;
            run++;
            run = run + extraRun;

        } else if ("wide_ball_bye".equalsIgnoreCase(extra)) {
            // Wide with byes: the penalty run plus both score and extraRun, e.g. score 2 and
            // extraRun 0 add 3.
            wide++;
            run++;
            run = run + score;
            run = run + extraRun;

        } else if ("no_ball".equalsIgnoreCase(extra)) {
            // No-ball: score and extraRun count, plus the penalty run unless the setting is on.
            // With score 4, extraRun 0 and the setting off, this adds 5.
            noBall++;
            run = run + score;
            run = run + extraRun;
            if(!isDontCountNoballRun)
                run++;
        } else if ("no_ball_bye".equalsIgnoreCase(extra)) {
            // No-ball with byes, and likewise with leg byes below: only the penalty run, when the
            // setting allows it. Neither score nor extraRun is charged.
            noBall++;
            if(!isDontCountNoballRun)
                run++;

        } else if ("no_ball_leg_bye".equalsIgnoreCase(extra)) {
            noBall++;
            if(!isDontCountNoballRun)
                run++;
        } else {
            // Any other extra type, including none: score plus extraRun.
            run = run + score;
            run = run + extraRun;
        }

        setRun(run);

        String runType = scoringRule.getRunType();
        // A dot needs run type "0" or a zero score, together with a zero extra-type run from the
        // ball statistics. This check comes first, so a delivery counted as a dot is never also
        // counted as a four or six.
        if (("0".equalsIgnoreCase(runType) || score == 0) && ballStatistics.getExtraTypeRun() == 0) {
            rn0s++;
        } else if ("4".equalsIgnoreCase(runType)) {
            // Fours, and sixes below, scored off byes or leg byes on a wide or no-ball are not
            // added to the bowler's boundary counts.
            if (!"wide_ball_bye".equalsIgnoreCase(extra)
                    && !"no_ball_bye".equalsIgnoreCase(extra) &&
                    !"no_ball_leg_bye".equalsIgnoreCase(extra))
                rn4s++;
        } else if ("6".equalsIgnoreCase(runType)) {
            if (!"wide_ball_bye".equalsIgnoreCase(extra)
                    && !"no_ball_bye".equalsIgnoreCase(extra) &&
                    !"no_ball_leg_bye".equalsIgnoreCase(extra))
                rn6s++;
        }
    }

    /**
     * Adds one wicket without reading the scoring rule, so the caller decides which dismissals
     * count.
     */
    public void updateWickets(ScoringRule scoringRule) {
        wickets++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; a new field has to go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pkPlayerBowlId);
        dest.writeInt(this.fkTeamId);
        dest.writeInt(this.fkMatchId);
        dest.writeInt(this.fkPlayerId);
        dest.writeInt(this.maidens);
        dest.writeInt(this.rn0s);
        dest.writeInt(this.rn4s);
        dest.writeInt(this.rn6s);
        dest.writeInt(this.wide);
        dest.writeInt(this.noBall);
        dest.writeInt(this.run);
        dest.writeInt(this.wickets);
        dest.writeString(this.overs);
        dest.writeFloat(this.economyRate);
        dest.writeString(this.createdDate);
        dest.writeString(this.modifiedDate);
        dest.writeInt(this.inning);
    }

    /**
     * Leaves economyRate at 0 and both dates null.
     */
    public PlayerBowlingInfo(int pkPlayerBowlId, int fkTeamId, int fkMatchId, int fkPlayerId, int maidens, int rn0s, int rn4s, int rn6s, int wide, int noBall, int run, int wickets, String overs, int inning) {
        this.pkPlayerBowlId = pkPlayerBowlId;
        this.fkTeamId = fkTeamId;
        this.fkMatchId = fkMatchId;
        this.fkPlayerId = fkPlayerId;
        this.maidens = maidens;
        this.rn0s = rn0s;
        this.rn4s = rn4s;
        this.rn6s = rn6s;
        this.wide = wide;
        this.noBall = noBall;
        this.run = run;
        this.wickets = wickets;
        this.overs = overs;
        this.inning = inning;
    }

    /**
     * Reads back in the same order that writeToParcel writes.
     */
    public PlayerBowlingInfo(Parcel in) {
        this.pkPlayerBowlId = in.readInt();
        this.fkTeamId = in.readInt();
        this.fkMatchId = in.readInt();
        this.fkPlayerId = in.readInt();
        this.maidens = in.readInt();
        this.rn0s = in.readInt();
        this.rn4s = in.readInt();
        this.rn6s = in.readInt();
        this.wide = in.readInt();
        this.noBall = in.readInt();
        this.run = in.readInt();
        this.wickets = in.readInt();
        this.overs = in.readString();
        this.economyRate = in.readFloat();
        this.createdDate = in.readString();
        this.modifiedDate = in.readString();
        this.inning = in.readInt();
    }

    public static final Creator<PlayerBowlingInfo> CREATOR = new Creator<PlayerBowlingInfo>() {
        @Override
        public PlayerBowlingInfo createFromParcel(Parcel source) {
            return new PlayerBowlingInfo(source);
        }

        @Override
        public PlayerBowlingInfo[] newArray(int size) {
            return new PlayerBowlingInfo[size];
        }
    };

    /**
     * Field-by-field copy, so later updates to the copy do not change the source's counters.
     */
    public PlayerBowlingInfo(PlayerBowlingInfo playerBowlingInfo) {
        this.pkPlayerBowlId = playerBowlingInfo.getPkPlayerBowlId();
        this.fkTeamId = playerBowlingInfo.getFkTeamId();
        this.fkMatchId = playerBowlingInfo.getFkMatchId();
        this.fkPlayerId = playerBowlingInfo.getFkPlayerId();
        this.maidens = playerBowlingInfo.getMaidens();
        this.rn0s = playerBowlingInfo.getRn0s();
        this.rn4s = playerBowlingInfo.getRn4s();
        this.rn6s = playerBowlingInfo.getRn6s();
        this.wide = playerBowlingInfo.getWide();
        this.noBall = playerBowlingInfo.getNoBall();
        this.run = playerBowlingInfo.getRun();
        this.wickets = playerBowlingInfo.getWickets();
        this.overs = playerBowlingInfo.getOvers();
        this.economyRate = playerBowlingInfo.getEconomyRate();
        this.createdDate = playerBowlingInfo.getCreatedDate();
        this.modifiedDate = playerBowlingInfo.getModifiedDate();
        this.inning = playerBowlingInfo.getInning();
    }

    /**
     * Reads every column except economy rate, which it derives instead. The rate is 0 when overs
     * is empty, parses to zero, or runs are 0; otherwise it comes from
     * AppUtils.calculateEconomyRate(runs, overs).
     */
    public PlayerBowlingInfo(Cursor fromServerCursor) {
        setPkPlayerBowlId(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.PK_PLAYER_BOWL_ID)));
        setFkTeamId(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.FK_TEAM_ID)));
        setFkMatchId(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.FK_MATCH_ID)));
        setFkPlayerId(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.FK_PLAYER_ID)));
        setOvers(fromServerCursor.getString(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.OVERS)));
        setMaidens(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.MAIDENS)));
        setRn0s(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.RN_0S)));
        setRn4s(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.RN_4S)));
        setRn6s(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.RN_6S)));
        setWide(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.WIDES)));
        setNoBall(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.NO_BALL)));
        setRun(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.RUNS)));
        setWickets(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.WICKETS)));
        setCreatedDate(fromServerCursor.getString(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.CREATED_DATE)));
        setModifiedDate(fromServerCursor.getString(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.MODIFIED_DATE)));
        setInning(fromServerCursor.getInt(fromServerCursor.getColumnIndex(MatchPlayerBowlTable.INNING)));
        // Float.valueOf must be able to parse overs, so a non-numeric value throws
        // NumberFormatException here.
        if (AppUtils.isEmptyString(getOvers()) || Float.valueOf(getOvers()) == 0 || getRun() == 0)
            setEconomyRate(0);
        else
            setEconomyRate((AppUtils.calculateEconomyRate(getRun(), getOvers())));

    }

    /**
     * Required keys are read with getInt, getString and getDouble, which throw when a key is
     * absent. The exception is caught and printed, and the fields after the failing key keep their
     * defaults. Dates and inning are optional and fall back to an empty string and 0.
     */
    public PlayerBowlingInfo(JSONObject fromServerCursor) {
        try {
            pkPlayerBowlId = fromServerCursor.getInt(MatchPlayerBowlTable.PK_PLAYER_BOWL_ID);
            fkTeamId = fromServerCursor.getInt(MatchPlayerBowlTable.FK_TEAM_ID);
            fkMatchId = fromServerCursor.getInt(MatchPlayerBowlTable.FK_MATCH_ID);
            fkPlayerId = fromServerCursor.getInt(MatchPlayerBowlTable.FK_PLAYER_ID);
            overs = fromServerCursor.getString(MatchPlayerBowlTable.OVERS);
            maidens = fromServerCursor.getInt(MatchPlayerBowlTable.MAIDENS);
            // Only the presence of RN_0S picks the key spelling; when it is there, RN_4S and RN_6S
            // must be present too.
            if (fromServerCursor.has(MatchPlayerBowlTable.RN_0S)) {
                rn0s = fromServerCursor.getInt(MatchPlayerBowlTable.RN_0S);
                rn4s = fromServerCursor.getInt(MatchPlayerBowlTable.RN_4S);
                rn6s = fromServerCursor.getInt(MatchPlayerBowlTable.RN_6S);
            } else {
                rn0s = fromServerCursor.getInt(MatchPlayerBowlTable.NUM_0S);
                rn4s = fromServerCursor.getInt(MatchPlayerBowlTable.NUM_4S);
                rn6s = fromServerCursor.getInt(MatchPlayerBowlTable.NUM_6S);
            }
            wide = fromServerCursor.getInt(MatchPlayerBowlTable.WIDES);
            noBall = fromServerCursor.getInt(MatchPlayerBowlTable.NO_BALL);
            run = fromServerCursor.getInt(MatchPlayerBowlTable.RUNS);
            wickets = fromServerCursor.getInt(MatchPlayerBowlTable.WICKETS);
            economyRate = (float) fromServerCursor.getDouble(MatchPlayerBowlTable.ECONOMY_RATE);
            createdDate = fromServerCursor.optString(MatchPlayerBowlTable.CREATED_DATE);
            modifiedDate = fromServerCursor.optString(MatchPlayerBowlTable.MODIFIED_DATE);
            inning = fromServerCursor.optInt(MatchPlayerBowlTable.INNING);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a record from an aggregate row plus the values passed in. The id stays 0, and overs
     * comes from a "balls" column.
     */
    public PlayerBowlingInfo(final Cursor innerQuery, int fkMatchId, int inning, int fkTeamId, int fkPlayerId, int maidens, String createdAt, String updatedAt) {
        setFkMatchId(fkMatchId);
        setFkTeamId(fkTeamId);
        setInning(inning);
        setMaidens(maidens);
        setFkPlayerId(fkPlayerId);

        int balls = innerQuery.getInt(innerQuery.getColumnIndex("balls"));
        // Integer division splits the balls into overs: 23 balls gives 3 and 5, so "3.5", and 12
        // balls gives "2.0".
        setOvers((balls / 6) + "." + (balls % 6));

        setRn0s(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.RN_0S)));
        setRn4s(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.RN_4S)));
        setRn6s(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.RN_6S)));
        setWide(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.WIDES)));
        setNoBall(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.NO_BALL)));
        setRun(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.RUNS)));
        setWickets(innerQuery.getInt(innerQuery.getColumnIndex(MatchPlayerBowlTable.WICKETS)));
        setCreatedDate(createdAt);
        setModifiedDate(updatedAt);

        // Same economy rule as the table-cursor constructor. "2.0" parses to a non-zero value, so
        // a rate is computed, while 0 balls gives "0.0" and a rate of 0.
        if (AppUtils.isEmptyString(getOvers()) || Float.valueOf(getOvers()) == 0 || getRun() == 0)
            setEconomyRate(0);
        else
            setEconomyRate((AppUtils.calculateEconomyRate(getRun(), getOvers())));
    }
}
