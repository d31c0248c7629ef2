/*
 * Holds one batter's line of an innings scorecard, either filled through setters after the no-arg
 * constructor or read from a database cursor row that must carry columns named by
 * MatchPlayerBatTable, MatchPlayingSquadTable and PlayerTable. The cursor constructor copies ids,
 * run breakdown, totals, innings and minutes, then derives display values. A status of "SB" or
 * "NSB" becomes "Not Out", a captain's name gets a " (c)" suffix, and the strike rate is computed
 * from runs and balls.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.PlayerTable;

public class InningBattingDetail {
    public int matchId;
    public int plyearId;
    public String playerName;
    public int oneRun;
    public int twoRun;
    public int threeRun;
    public int fourRun;
    public int sixRun;
    public int totalRun;
    public int totalBall;
    /**
     * Strike rate as runs per 100 balls; the cursor constructor leaves it at 0 whenever runs or
     * balls are zero.
     */
    public float strick;
    /**
     * Raw status text from the batting table, except that "SB" and "NSB" in any letter case are
     * replaced with "Not Out".
     */
    public String outType;
    public int teamId;
    public int inning;
    public int minutes;
    /**
     * Captain flag from the squad table; only the value 1 adds the " (c)" suffix to playerName.
     */
    public int isCaptain;

    public int getFourRun() {
        return fourRun;
    }

    public int getInning() {
        return inning;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getOneRun() {
        return oneRun;
    }

    public String getOutType() {
        return outType;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlyearId() {
        return plyearId;
    }

    public int getSixRun() {
        return sixRun;
    }

    public float getStrick() {
        return strick;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getThreeRun() {
        return threeRun;
    }

    public int getTotalBall() {
        return totalBall;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public int getTwoRun() {
        return twoRun;
    }

    public void setFourRun(int fourRun) {
        this.fourRun = fourRun;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setOneRun(int oneRun) {
        this.oneRun = oneRun;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlyearId(int plyearId) {
        this.plyearId = plyearId;
    }

    public void setSixRun(int sixRun) {
        this.sixRun = sixRun;
    }

    public void setStrick(float strick) {
        this.strick = strick;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setThreeRun(int threeRun) {
        this.threeRun = threeRun;
    }

    public void setTotalBall(int totalBall) {
        this.totalBall = totalBall;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public void setTwoRun(int twoRun) {
        this.twoRun = twoRun;
    }

    public InningBattingDetail() {
    }

    /**
     * Reads the row the cursor currently points at. getColumnIndex returns -1 for a column the
     * query did not select, so the query must include every column named here, from all three
     * tables.
     */
    public InningBattingDetail(Cursor c) {
        setMatchId(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_MATCH_ID)));
        setTeamId(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_TEAM_ID)));
        setPlyearId(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_PLAYER_ID)));
        setOneRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RN_1S)));
        setTwoRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RN_2S)));
        setThreeRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RN_3S)));
        setFourRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RN_4S)));
        setSixRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RN_6S)));
        setOutType(c.getString(c.getColumnIndex(MatchPlayerBatTable.STATUS)));
        setTotalRun(c.getInt(c.getColumnIndex(MatchPlayerBatTable.RUN_SCORED)));
        setTotalBall(c.getInt(c.getColumnIndex(MatchPlayerBatTable.BALL_FACED)));
        setInning(c.getInt(c.getColumnIndex(MatchPlayerBatTable.INNING)));
        setMinutes(c.getInt(c.getColumnIndex(MatchPlayerBatTable.MINUTES_BATTED)));
        // The status must not be SQL NULL, since getString would then return null and
        // equalsIgnoreCase would be called on it. The match ignores case, so "sb" also becomes
        // "Not Out".
        if (getOutType().equalsIgnoreCase("SB") || getOutType().equalsIgnoreCase("NSB")) {
            setOutType("Not Out");
        }

        setIsCaptain(c.getInt(c.getColumnIndex(MatchPlayingSquadTable.IS_CAPTAIN)));

        // For a captain named Name the stored name is "Name (c)"; any other flag value, including
        // 0, keeps the plain name.
        if (getIsCaptain() == 1) {

            setPlayerName(c.getString(c.getColumnIndex(PlayerTable.NAME)) + " (c)");
        } else {
            setPlayerName(c.getString(c.getColumnIndex(PlayerTable.NAME)));
        }

        // Both values must be non-zero: with 0 balls the float division would give Infinity or NaN
        // instead of a rate.
        if (getTotalRun() != 0 && getTotalBall() != 0) {
            // This is float division, so the fraction is kept. For example, 45 runs off 30 balls
            // gives 150.0, and 10 off 3 gives about 333.33.
            float sRate = (getTotalRun() * 100f) / getTotalBall();
            setStrick(sRate);
        } else {

            // Reached for 0 runs off 12 balls, or for any runs with 0 balls recorded; both give a
            // rate of 0.
            setStrick(0);
        }

    }
}
