/*
 * Holds one row of an innings' bowling figures or, through the two-argument constructor, one
 * fall-of-wicket entry, each read from a database cursor row. The one-argument constructor reads
 * bowling columns plus the player's name. It derives economy through AppUtils.calculateEconomy
 * only when overs and runs are present and non-zero. The fall-of-wicket constructor reuses
 * totalRun, totalOver and totalWkt for that table's run, over and wicket columns, adds the
 * dismissal type, and leaves economy and maiden at their defaults.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

import app.util.AppUtils;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.DismissTypeTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.PlayerTable;

public class InningBowlingDetail {
    public int matchId;
    public int plyearId;
    public String playerName;
    public String nb;
    public String wd;
    public int totalRun;
    /**
     * Overs as text from the cursor; it is parsed with Float.valueOf before economy is derived.
     */
    public String totalOver;
    public int totalWkt;
    public int teamId;
    public int inning;
    public int maiden;
    public String dimisType;
    /**
     * Set only by the one-argument cursor constructor; 0 when overs are empty or zero or no runs
     * were conceded.
     */
    public float economy;

    public String getDimisType() {
        return dimisType;
    }

    public float getEconomy() {
        return economy;
    }

    public int getInning() {
        return inning;
    }

    public int getMaiden() {
        return maiden;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getNb() {
        return nb;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlyearId() {
        return plyearId;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTotalOver() {
        return totalOver;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public int getTotalWkt() {
        return totalWkt;
    }

    public String getWd() {
        return wd;
    }

    public void setDimisType(String dimisType) {
        this.dimisType = dimisType;
    }

    public void setEconomy(float economy) {
        this.economy = economy;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setMaiden(int maiden) {
        this.maiden = maiden;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlyearId(int plyearId) {
        this.plyearId = plyearId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTotalOver(String totalOver) {
        this.totalOver = totalOver;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public void setTotalWkt(int totalWkt) {
        this.totalWkt = totalWkt;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public InningBowlingDetail() {
    }

    /**
     * Reads the row the cursor points at. Every column named here, including the player's name
     * from PlayerTable, must be in the query's result or getColumnIndex returns -1.
     */
    public InningBowlingDetail(Cursor c) {
        setMatchId(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.FK_MATCH_ID)));
        setTeamId(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.FK_TEAM_ID)));
        setPlyearId(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.FK_PLAYER_ID)));
        setPlayerName(c.getString(c.getColumnIndex(PlayerTable.NAME)));
        setTotalRun(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.RUNS)));
        setTotalOver(c.getString(c.getColumnIndex(MatchPlayerBowlTable.OVERS)));
        setMaiden(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.MAIDENS)));
        setTotalWkt(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.WICKETS)));
        setInning(c.getInt(c.getColumnIndex(MatchPlayerBowlTable.INNING)));
        // The checks short-circuit, so Float.valueOf parses the over text only after
        // AppUtils.isEmptyString has returned false. For example, overs "0", or 0 runs from overs
        // "4", give economy 0. Text that is not a number would make Float.valueOf throw
        // NumberFormatException.
        if (!(AppUtils.isEmptyString(getTotalOver())) && Float.valueOf(getTotalOver()) != 0 && getTotalRun() != 0) {
            setEconomy(AppUtils.calculateEconomy(getTotalRun(), getTotalOver()));
        } else {
            setEconomy(0);
        }
    }

    /**
     * The boolean is never read; it only separates this fall-of-wicket overload from the bowling
     * one. The player id here comes from PlayerTable's own key column rather than a foreign key.
     */
    public InningBowlingDetail(Cursor c, boolean d) {
        setMatchId(c.getInt(c.getColumnIndex(FallOfWicketTable.FK_MATCH_ID)));
        setTeamId(c.getInt(c.getColumnIndex(FallOfWicketTable.FK_TEAM_ID)));
        setPlyearId(c.getInt(c.getColumnIndex(PlayerTable.PK_PLAYER_ID)));
        setPlayerName(c.getString(c.getColumnIndex(PlayerTable.NAME)));
        setTotalRun(c.getInt(c.getColumnIndex(FallOfWicketTable.RUN)));
        setTotalOver(c.getString(c.getColumnIndex(FallOfWicketTable.OVER)));
        setDimisType(c.getString(c.getColumnIndex(DismissTypeTable.TYPE)));
        setTotalWkt(c.getInt(c.getColumnIndex(FallOfWicketTable.WICKET)));
        setInning(c.getInt(c.getColumnIndex(FallOfWicketTable.INNING)));
    }
}
