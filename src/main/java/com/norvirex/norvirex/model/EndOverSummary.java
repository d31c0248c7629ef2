package com.norvirex.norvirex.model;

import android.database.Cursor;

import app.db.scoring.BallStatisticsTable;

/**
 * Totals for one over read from a grouped query on the ball statistics table.
 */
public class EndOverSummary {

    public int runs ;

    public int wickets ;

    public int extraTypeRuns;


    public int balls;

    public int extraRun;

    /**
     * The "balls" column is an alias that the query must supply, since it is not a table constant;
     * without it getColumnIndex returns -1 and the read fails.
     */
    public EndOverSummary(Cursor cursor){
        setRuns(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.RUN)));
        setExtraTypeRuns(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.EXTRA_TYPE_RUN)));
        setWickets(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.IS_OUT)));
        setBalls(cursor.getInt(cursor.getColumnIndex("balls")));
        setExtraRun(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.EXTRA_RUN)));
    }
    /**
     * @return the balls
     */
    public int getBalls() {
        return balls;
    }

    /**
     * @return the extraRun
     */
    public int getExtraRun() {
        return extraRun;
    }

    /**
     * @return the extraTypeRuns
     */
    public int getExtraTypeRuns() {
        return extraTypeRuns;
    }

    /**
     * @return the runs
     */
    public int getRuns() {
        return runs;
    }

    /**
     * @return the wickets
     */
    public int getWickets() {
        return wickets;
    }

    /**
     * @param balls the balls to set
     */
    public void setBalls(int balls) {
        this.balls = balls;
    }

    /**
     * @param extraRun the extraRun to set
     */
    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    /**
     * @param extraTypeRuns the extraTypeRuns to set
     */
    public void setExtraTypeRuns(int extraTypeRuns) {
        this.extraTypeRuns = extraTypeRuns;
    }

    /**
     * @param runs the runs to set
     */
    public void setRuns(int runs) {
        this.runs = runs;
    }

    /**
     * @param wickets the wickets to set
     */
    public void setWickets(int wickets) {
        this.wickets = wickets;
    }
}
