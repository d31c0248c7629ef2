package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.ScoringRulesTable;

/**
 * Another mapping of the scoring-rules table that also carries a formula column. Its getters may
 * return null.
 */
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

    public String formula;

    /**
     * strikeChange is not read from the cursor and stays 0, yet getContentValues writes it to
     * changeStrike. Saving a loaded object therefore stores 0 there.
     */
    public ScoringRules(Cursor cursor) {
        setRunType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.runType)));
        setExtraType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.extraType)));
        setOutType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.outType)));
        setUpdateBatsmanScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.countRunBatsman)));
        setCountBallForBatsman(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.countBallBatsman)));
        setCountBowlerRun(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.countRunBowler)));
        setCountBallForBowler(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.countBallBowler)));
        setUpdateToScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.updateScoreTeam)));
        setUpdateOver(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.updateOver)));
        setFormula(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.formula)));
    }

    /**
     * Writes all eleven columns, including formula. Null strings are stored as SQL NULL.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ScoringRulesTable.outType, getOutType());
        values.put(ScoringRulesTable.runType, getRunType());
        values.put(ScoringRulesTable.extraType, getExtraType());
        values.put(ScoringRulesTable.countRunBatsman, getUpdateBatsmanScore());
        values.put(ScoringRulesTable.countBallBatsman, getCountBallForBatsman());
        values.put(ScoringRulesTable.countRunBowler, getCountBowlerRun());
        values.put(ScoringRulesTable.countBallBowler, getCountBallForBowler());
        values.put(ScoringRulesTable.updateScoreTeam, getUpdateToScore());
        values.put(ScoringRulesTable.updateOver, getUpdateOver());
        values.put(ScoringRulesTable.changeStrike, getStrikeChange());
        values.put(ScoringRulesTable.formula, getFormula());
        return values;
    }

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
     * May be null. Unlike ScoringRule.getExtraType there is no "" substitution.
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
