/*
 * Holds a scoring rule row like ScoringRule, plus a formula column, and maps it to and from the
 * same table through a cursor constructor and getContentValues. Getters return fields as stored,
 * without turning null into an empty string. There is no builder or classification logic, so
 * callers read the raw codes and int values directly.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.ScoringRulesTable;

public class ScoringRules {
    public String outType;
    public String runType;
    public String extraType;

    public int updateBatsmanScore;
    public int countBallForBatsman;
    public int countBowlerRun;
    public int countBallForBowler;
    public int updateToScore;
    public int updateOver;
    public int strikeChange;

    /**
     * Read from and written to the formula column; its text is not parsed here.
     */
    public String formula;

    /**
     * strikeChange is read from the changeStrike column, and getContentValues writes it back to
     * changeStrike. Saving a loaded object therefore keeps the stored value there.
     */
    public ScoringRules(Cursor cursor) {
        // The cursor must already be positioned on a row with every column read below, formula
        // included.
        setRunType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.RUN_TYPE)));
        setExtraType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.EXTRA_TYPE)));
        setOutType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.OUT_TYPE)));
        setUpdateBatsmanScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_RUN_BATSMAN)));
        setCountBallForBatsman(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_BALL_BATSMAN)));
        setCountBowlerRun(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_RUN_BOWLER)));
        setCountBallForBowler(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_BALL_BOWLER)));
        setUpdateToScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.UPDATE_SCORE_TEAM)));
        setUpdateOver(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.UPDATE_OVER)));
        setStrikeChange(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.CHANGE_STRIKE)));
        setFormula(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.FORMULA)));
    }

    /**
     * Writes eleven columns: the ten shared with ScoringRule plus the formula. Null strings are
     * put as null, not "", so a rule without an extra or out type saves nulls where ScoringRule
     * would save empty strings.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ScoringRulesTable.OUT_TYPE, getOutType());
        values.put(ScoringRulesTable.RUN_TYPE, getRunType());
        values.put(ScoringRulesTable.EXTRA_TYPE, getExtraType());
        values.put(ScoringRulesTable.COUNT_RUN_BATSMAN, getUpdateBatsmanScore());
        values.put(ScoringRulesTable.COUNT_BALL_BATSMAN, getCountBallForBatsman());
        values.put(ScoringRulesTable.COUNT_RUN_BOWLER, getCountBowlerRun());
        values.put(ScoringRulesTable.COUNT_BALL_BOWLER, getCountBallForBowler());
        values.put(ScoringRulesTable.UPDATE_SCORE_TEAM, getUpdateToScore());
        values.put(ScoringRulesTable.UPDATE_OVER, getUpdateOver());
        values.put(ScoringRulesTable.CHANGE_STRIKE, getStrikeChange());
        values.put(ScoringRulesTable.FORMULA, getFormula());
        return values;
    }

    /**
     * Leaves every int at 0 and every string null until set.
     */
    public ScoringRules() {
    }

    public int getCountBallForBatsman() {
        return countBallForBatsman;
    }

    public int getCountBallForBowler() {
        return countBallForBowler;
    }

    public int getCountBowlerRun() {
        return countBowlerRun;
    }

    /**
     * May return null, so callers comparing it with equals must check it first.
     */
    public String getExtraType() {
        return extraType;
    }

    public String getFormula() {
        return formula;
    }

    public String getOutType() {
        return outType;
    }

    public String getRunType() {
        return runType;
    }

    public int getStrikeChange() {
        return strikeChange;
    }

    public int getUpdateBatsmanScore() {
        return updateBatsmanScore;
    }

    public int getUpdateOver() {
        return updateOver;
    }

    /**
     * Holds the team score column value, which ScoringRule keeps in updateTotalScore.
     */
    public int getUpdateToScore() {
        return updateToScore;
    }

    public void setCountBallForBatsman(int countBallForBatsman) {
        this.countBallForBatsman = countBallForBatsman;
    }

    public void setCountBallForBowler(int countBallForBowler) {
        this.countBallForBowler = countBallForBowler;
    }

    public void setCountBowlerRun(int countBowlerRun) {
        this.countBowlerRun = countBowlerRun;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }

    public void setStrikeChange(int strikeChange) {
        this.strikeChange = strikeChange;
    }

    public void setUpdateBatsmanScore(int updateBatsmanScore) {
        this.updateBatsmanScore = updateBatsmanScore;
    }

    public void setUpdateOver(int updateOver) {
        this.updateOver = updateOver;
    }

    public void setUpdateToScore(int updateToScore) {
        this.updateToScore = updateToScore;
    }
}
