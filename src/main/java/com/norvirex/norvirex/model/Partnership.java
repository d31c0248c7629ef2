/*
 * Partnership holds one scoring record for a pair of players in a match innings: two player ids
 * plus runs and balls for each, the total runs, run and over ranges, and text timestamps. It moves
 * between three forms. It can be built from a database Cursor row or from a JSONObject, and
 * written back out through getContentValues, getContentValuesEnd or toJSON, all keyed by the same
 * PartnershipTable column names. Between reading and writing, callers change fields through the
 * public fields or their setters. updateOvers advances the overs string by one ball in place.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.PartnershipTable;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and also have setters, so any caller can change state without going
 * through a method. No field is validated or kept consistent with another; for example, runs is
 * never recomputed from playerARuns and playerBRuns.
 */
public class Partnership {

    /**
     * A value of zero or less marks a record with no stored key. getContentValues leaves this
     * column out in that case, while toJSON always writes it.
     */
    public int pkPartnershipId;
    public int fkMatchId;
    public int fkTeamId;
    public int innings;
    public int runs;
    public int fkAPlayerId;
    public int fkBPlayerId;
    public int playerARuns;
    public int playerBRuns;
    public int playerABalls;
    public int playerBBalls;
    /**
     * fromRun and toRun are plain ints copied through every form. Nothing here relates them to
     * runs.
     */
    public int fromRun;
    public int toRun;
    /**
     * forWicket is kept as text even though most counts here are ints. It is read with getString
     * from the Cursor and optString from JSON.
     */
    public String forWicket;
    public String startDateTime;
    /**
     * endDateTime is the only field that getContentValuesEnd writes.
     */
    public String endDateTime;
    public String createdDate;
    public String modifiedDate;
    /**
     * overs uses the text form "overs.balls", for example "3.4". This is the format that
     * updateOvers parses and rewrites.
     */
    public String overs;
    public String duration;

    /**
     * fromOver, toOver and runRate are stored and passed on as text only. Nothing in this class
     * computes them.
     */
    public String fromOver;
    public String toOver;
    public String runRate;

    /**
     * Leaves every int at 0 and every String at null. A record built this way gives
     * getContentValues no key column and null text columns.
     */
    public Partnership() {
    }

    // constructor
    public Partnership(Cursor cursor) {

        // The Cursor must already be positioned on a row, and every column named below must be in
        // its result set. getColumnIndex returns -1 for a missing column, and the get call then
        // fails instead of defaulting.
        setPkPartnershipId(cursor.getInt(cursor.getColumnIndex(PartnershipTable.PK_PARTNERSHIP_ID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(PartnershipTable.FK_TEAM_ID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(PartnershipTable.FK_MATCH_ID)));
        setInnings(cursor.getInt(cursor.getColumnIndex(PartnershipTable.INNING)));
        setRuns(cursor.getInt(cursor.getColumnIndex(PartnershipTable.RUNS)));
        setFkAPlayerId(cursor.getInt(cursor.getColumnIndex(PartnershipTable.FK_A_PLAYER_ID)));
        setFkBPlayerId(cursor.getInt(cursor.getColumnIndex(PartnershipTable.FK_B_PLAYER_ID)));
        setPlayerARuns(cursor.getInt(cursor.getColumnIndex(PartnershipTable.PLAYER_A_RUNS)));
        setPlayerBRuns(cursor.getInt(cursor.getColumnIndex(PartnershipTable.PLAYER_B_RUNS)));
        setPlayerABalls(cursor.getInt(cursor.getColumnIndex(PartnershipTable.PLAYER_A_BALLS)));
        setPlayerBBalls(cursor.getInt(cursor.getColumnIndex(PartnershipTable.PLAYER_B_BALLS)));

        setFromRun(cursor.getInt(cursor.getColumnIndex(PartnershipTable.FROM_RUN)));
        setToRun(cursor.getInt(cursor.getColumnIndex(PartnershipTable.TO_RUN)));
        // getString returns null for a NULL column, so text fields read from the database can be
        // null. The JSON constructor does not give null here.
        setForWicket(cursor.getString(cursor.getColumnIndex(PartnershipTable.FOR_WICKET)));
        setStartDateTime(cursor.getString(cursor.getColumnIndex(PartnershipTable.START_DATE_TIME)));
        setEndDateTime(cursor.getString(cursor.getColumnIndex(PartnershipTable.END_DATE_TIME)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(PartnershipTable.CREATED_DATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(PartnershipTable.MODIFIED_DATE)));
        setOvers(cursor.getString(cursor.getColumnIndex(PartnershipTable.OVERS)));
        setDuration(cursor.getString(cursor.getColumnIndex(PartnershipTable.DURATION)));

        setFromOver(cursor.getString(cursor.getColumnIndex(PartnershipTable.FROM_OVER)));
        setToOver(cursor.getString(cursor.getColumnIndex(PartnershipTable.TO_OVER)));
        setRunRate(cursor.getString(cursor.getColumnIndex(PartnershipTable.RUN_RATE)));
    }

    public Partnership(JSONObject partnership) {
        // Fields are read in the order written, and the first failed getInt leaves the object
        // part-filled. For example, if the RUNS key is missing, the id, team, match and innings
        // fields are set, and runs and every field after it keep 0 or null.
        try {

            // getInt throws JSONException when a key is absent or cannot be read as a number. The
            // int keys are therefore required.
            pkPartnershipId = partnership.getInt(PartnershipTable.PK_PARTNERSHIP_ID);
            fkTeamId = partnership.getInt(PartnershipTable.FK_TEAM_ID);
            fkMatchId = partnership.getInt(PartnershipTable.FK_MATCH_ID);
            innings = partnership.getInt(PartnershipTable.INNING);
            runs = partnership.getInt(PartnershipTable.RUNS);
            fkAPlayerId = partnership.getInt(PartnershipTable.FK_A_PLAYER_ID);
            fkBPlayerId = partnership.getInt(PartnershipTable.FK_B_PLAYER_ID);
            playerARuns = partnership.getInt(PartnershipTable.PLAYER_A_RUNS);
            playerBRuns = partnership.getInt(PartnershipTable.PLAYER_B_RUNS);
            playerABalls = partnership.getInt(PartnershipTable.PLAYER_A_BALLS);
            playerBBalls = partnership.getInt(PartnershipTable.PLAYER_B_BALLS);
            fromRun = partnership.getInt(PartnershipTable.FROM_RUN);
            toRun = partnership.getInt(PartnershipTable.TO_RUN);
            // optString does not throw and gives an empty string for an absent key. Missing text
            // keys become "" here, where the Cursor path would give null.
            forWicket = partnership.optString(PartnershipTable.FOR_WICKET);
            startDateTime = partnership.optString(PartnershipTable.START_DATE_TIME);
            endDateTime = partnership.optString(PartnershipTable.END_DATE_TIME);
            createdDate = partnership.optString(PartnershipTable.CREATED_DATE);
            modifiedDate = partnership.optString(PartnershipTable.MODIFIED_DATE);
            overs = partnership.optString(PartnershipTable.OVERS);
            duration = partnership.optString(PartnershipTable.DURATION);

            fromOver = partnership.optString(PartnershipTable.FROM_OVER);
            toOver = partnership.optString(PartnershipTable.TO_OVER);
            runRate = partnership.optString(PartnershipTable.RUN_RATE);

        } catch (JSONException e) {
            // The exception is only printed. The constructor still returns normally, so callers
            // cannot tell a partly read record from a complete one.
            e.printStackTrace();
        }
    }

    public ContentValues getContentValues() {
        // Builds a full row for an insert or update, with one entry per column, in the same key
        // set as toJSON.
        ContentValues values = new ContentValues();
        // The key is added only when it is positive. A default of 0 therefore never reaches the id
        // column.
        if (getPkPartnershipId() > 0)
            values.put(PartnershipTable.PK_PARTNERSHIP_ID, getPkPartnershipId());
        values.put(PartnershipTable.FK_TEAM_ID, getFkTeamId());
        values.put(PartnershipTable.FK_MATCH_ID, getFkMatchId());
        values.put(PartnershipTable.INNING, getInnings());
        values.put(PartnershipTable.RUNS, getRuns());
        values.put(PartnershipTable.FK_A_PLAYER_ID, getFkAPlayerId());
        values.put(PartnershipTable.FK_B_PLAYER_ID, getFkBPlayerId());
        values.put(PartnershipTable.PLAYER_A_RUNS, getPlayerARuns());
        values.put(PartnershipTable.PLAYER_B_RUNS, getPlayerBRuns());
        values.put(PartnershipTable.PLAYER_A_BALLS, getPlayerABalls());
        values.put(PartnershipTable.PLAYER_B_BALLS, getPlayerBBalls());
        values.put(PartnershipTable.FROM_RUN, getFromRun());
        values.put(PartnershipTable.TO_RUN, getToRun());
        // Text fields can be null here, for example after the no-arg constructor, and are put into
        // the values as they are.
        values.put(PartnershipTable.FOR_WICKET, getForWicket());
        values.put(PartnershipTable.START_DATE_TIME, getStartDateTime());
        values.put(PartnershipTable.END_DATE_TIME, getEndDateTime());
        values.put(PartnershipTable.CREATED_DATE, getCreatedDate());
        values.put(PartnershipTable.MODIFIED_DATE, getModifiedDate());
        values.put(PartnershipTable.OVERS, getOvers());
        values.put(PartnershipTable.DURATION, getDuration());

        values.put(PartnershipTable.FROM_OVER, getFromOver());
        values.put(PartnershipTable.TO_OVER, getToOver());
        values.put(PartnershipTable.RUN_RATE, getRunRate());

        return values;
    }

    /**
     * Builds values holding only the end time. An update that uses them changes that one column
     * and leaves the stored runs, balls and overs as they are.
     */
    public ContentValues getContentValuesEnd() {
        ContentValues values = new ContentValues();
        values.put(PartnershipTable.END_DATE_TIME, getEndDateTime());
        return values;
    }

    /**
     * @return the pkPartnershipId
     */
    public int getPkPartnershipId() {
        return pkPartnershipId;
    }

    /**
     * @param pkPartnershipId the pkPartnershipId to set
     */
    public void setPkPartnershipId(int pkPartnershipId) {
        // Setters store the given value without checks. The Cursor constructor fills every field
        // through them, so any logic added to a setter also runs on each database read.
        this.pkPartnershipId = pkPartnershipId;
    }

    /**
     * @return the fkMatchId
     */
    public int getFkMatchId() {
        return fkMatchId;
    }

    /**
     * @param fkMatchId the fkMatchId to set
     */
    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    /**
     * @return the fkTeamId
     */
    public int getFkTeamId() {
        return fkTeamId;
    }

    /**
     * @param fkTeamId the fkTeamId to set
     */
    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    /**
     * @return the innings
     */
    public int getInnings() {
        return innings;
    }

    /**
     * @param innings the innings to set
     */
    public void setInnings(int innings) {
        this.innings = innings;
    }

    /**
     * @return the runs
     */
    public int getRuns() {
        return runs;
    }

    /**
     * @param runs the runs to set
     */
    public void setRuns(int runs) {
        this.runs = runs;
    }

    /**
     * @return the fkAPlayerId
     */
    public int getFkAPlayerId() {
        return fkAPlayerId;
    }

    /**
     * @param fkAPlayerId the fkAPlayerId to set
     */
    public void setFkAPlayerId(int fkAPlayerId) {
        this.fkAPlayerId = fkAPlayerId;
    }

    /**
     * @return the fkBPlayerId
     */
    public int getFkBPlayerId() {
        return fkBPlayerId;
    }

    /**
     * @param fkBPlayerId the fkBPlayerId to set
     */
    public void setFkBPlayerId(int fkBPlayerId) {
        this.fkBPlayerId = fkBPlayerId;
    }

    /**
     * @return the playerARuns
     */
    public int getPlayerARuns() {
        return playerARuns;
    }

    /**
     * @param playerARuns the playerARuns to set
     */
    public void setPlayerARuns(int playerARuns) {
        this.playerARuns = playerARuns;
    }

    /**
     * @return the playerBRuns
     */
    public int getPlayerBRuns() {
        return playerBRuns;
    }

    /**
     * @param playerBRuns the playerBRuns to set
     */
    public void setPlayerBRuns(int playerBRuns) {
        this.playerBRuns = playerBRuns;
    }

    /**
     * @return the playerABalls
     */
    public int getPlayerABalls() {
        return playerABalls;
    }

    /**
     * @param playerABalls the playerABalls to set
     */
    public void setPlayerABalls(int playerABalls) {
        this.playerABalls = playerABalls;
    }

    /**
     * @return the playerBBalls
     */
    public int getPlayerBBalls() {
        return playerBBalls;
    }

    /**
     * @param playerBBalls the playerBBalls to set
     */
    public void setPlayerBBalls(int playerBBalls) {
        this.playerBBalls = playerBBalls;
    }

    /**
     * @return the fromRun
     */
    public int getFromRun() {
        return fromRun;
    }

    /**
     * @param fromRun the fromRun to set
     */
    public void setFromRun(int fromRun) {
        this.fromRun = fromRun;
    }

    /**
     * @return the toRun
     */
    public int getToRun() {
        return toRun;
    }

    /**
     * @param toRun the toRun to set
     */
    public void setToRun(int toRun) {
        this.toRun = toRun;
    }

    /**
     * @return the forWicket
     */
    public String getForWicket() {
        return forWicket;
    }

    /**
     * @param forWicket the forWicket to set
     */
    public void setForWicket(String forWicket) {
        this.forWicket = forWicket;
    }

    /**
     * @return the startDateTime
     */
    public String getStartDateTime() {
        return startDateTime;
    }

    /**
     * @param startDateTime the startDateTime to set
     */
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * @return the endDateTime
     */
    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * @param endDateTime the endDateTime to set
     */
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return the modifiedDate
     */
    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @return the overs
     */
    public String getOvers() {
        return overs;
    }

    /**
     * @param overs the overs to set
     */
    public void setOvers(String overs) {
        this.overs = overs;
    }


    /**
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // The summary leaves out the key, the four timestamps and overs, so two records that
        // differ only in those fields print the same. Null text fields appear as the word null.
        return "match Id: " + getFkMatchId() + " - team Id: " + getFkTeamId() + " - inning: " + getInnings() + " - Runs: " + getRuns() + " - Player A ID: " + getFkAPlayerId() + " - Player B ID: " + getFkBPlayerId() + " - Player A Runs: " + getPlayerARuns() + " - Player B Runs: " + getPlayerBRuns() + " - Player A Balls: " + getPlayerABalls() + " - Player B Balls: " + getPlayerBBalls() + " - For Wicket: " + getForWicket() + " - From Runs: " + getFromRun() + " - To Runs: " + getToRun() + " - From Overs: " + getFromOver() + " - To Overs: " + getToOver() + " - Duration: " + getDuration() + " - Run rate: " + getRunRate();
    }


    /**
     * fromOver, toOver and runRate have plain accessors with no Javadoc. They are read and written
     * in all three forms like the other text fields.
     */
    public String getFromOver() {
        return fromOver;
    }

    public void setFromOver(String fromOver) {
        this.fromOver = fromOver;
    }

    public String getToOver() {
        return toOver;
    }

    public void setToOver(String toOver) {
        this.toOver = toOver;
    }


    public String getRunRate() {
        return runRate;
    }

    public void setRunRate(String runRate) {
        this.runRate = runRate;
    }

    /**
     * Adds one ball to overs, with six balls to an over. For example, "3.4" becomes "3.5", "3.5"
     * becomes "4" and "4" becomes "4.1". The whole-number part and the ball part must each parse
     * as an int, or Integer.parseInt throws.
     */
    public void updateOvers() {
        // When AppUtils.isEmptyString reports overs as empty, counting restarts from "0". The
        // branch below then yields "0.1", so the first ball of a new record is counted.
        if (AppUtils.isEmptyString(overs)) {
            overs = "0";
        }
        // The dot is escaped in the split because String.split takes a regular expression, in
        // which a bare dot matches any character.
        if (overs.contains(".")) {
            String[] parts = overs.split("\\.");
            int overCount = Integer.parseInt(parts[0]);
            int ballCount = Integer.parseInt(parts[1]);

            // A ball part of 5 means the ball being added is the sixth. The over is complete, so
            // the result has no ball part. For example, "7.5" becomes "8" rather than "7.6".
            if (ballCount >= 5)
                overs = String.valueOf(overCount + 1);
            else
                overs = overCount + "." + (ballCount + 1);
        } else overs = overs + ".1";
    }

    /**
     * Uses the same keys that the JSON constructor reads, so a record written here can be read
     * back. The id is always included, even when it is 0.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {

            json.put(PartnershipTable.PK_PARTNERSHIP_ID, getPkPartnershipId());
            json.put(PartnershipTable.FK_TEAM_ID, getFkTeamId());
            json.put(PartnershipTable.FK_MATCH_ID, getFkMatchId());
            json.put(PartnershipTable.INNING, getInnings());
            json.put(PartnershipTable.RUNS, getRuns());
            json.put(PartnershipTable.FK_A_PLAYER_ID, getFkAPlayerId());
            json.put(PartnershipTable.FK_B_PLAYER_ID, getFkBPlayerId());
            json.put(PartnershipTable.PLAYER_A_RUNS, getPlayerARuns());
            json.put(PartnershipTable.PLAYER_B_RUNS, getPlayerBRuns());
            json.put(PartnershipTable.PLAYER_A_BALLS, getPlayerABalls());
            json.put(PartnershipTable.PLAYER_B_BALLS, getPlayerBBalls());
            json.put(PartnershipTable.FROM_RUN, getFromRun());
            json.put(PartnershipTable.TO_RUN, getToRun());
            // JSONObject.put with a null value removes the key instead of storing it, so null text
            // fields are left out. The JSON constructor then reads them back as "".
            json.put(PartnershipTable.FOR_WICKET, getForWicket());
            json.put(PartnershipTable.START_DATE_TIME, getStartDateTime());
            json.put(PartnershipTable.END_DATE_TIME, getEndDateTime());
            json.put(PartnershipTable.CREATED_DATE, getCreatedDate());
            json.put(PartnershipTable.MODIFIED_DATE, getModifiedDate());
            json.put(PartnershipTable.OVERS, getOvers());
            json.put(PartnershipTable.DURATION, getDuration());
            json.put(PartnershipTable.FROM_OVER, getFromOver());
            json.put(PartnershipTable.TO_OVER, getToOver());
            json.put(PartnershipTable.RUN_RATE, getRunRate());

        } catch (JSONException e) {
            // As in the constructor, a JSONException is only printed. The object is returned
            // holding whatever keys were put before the failure.
            e.printStackTrace();
        }
        return json;
    }
}
