/*
 * Describes how one ball is scored. For a combination of run type, extra type and out type, it
 * holds int values for whether runs and balls count for the batsman and bowler, whether the team
 * total and over count change, and whether the strike changes. A rule is read from a cursor row,
 * built with Buider, or turned back into ContentValues for the same table columns. The is* methods
 * classify a rule by comparing its extra or out type, ignoring case, with the string codes in the
 * nested constant classes. runTypeToRun turns a run type code into a run count.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.ScoringRulesTable;

public class ScoringRule {

    public String outType;
    public String runType;
    public String extraType;

    public int updateBatsmanScore;
    public int countBallForBatsman;
    public int countBowlerRun;
    public int countBallForBowler;
    public int updateTotalScore;
    public int updateOver;
    public int strikeChange;

    public boolean noBallRunConsidered;
    public boolean wideBallRunConsidered;

    public ScoringRule() {
    }

    /**
     * Turns a run type code into runs. Null, blank or "0" gives 0, and RunType.RUN (any case)
     * takes the run recorded on the ball. Anything else is parsed as a number, so "4" gives 4.
     * ballStatistics is read only in the RUN branch. A non-numeric code, or one with surrounding
     * spaces such as " 4", reaches Integer.valueOf, which throws NumberFormatException.
     */
    public static int runTypeToRun(String runType, BallStatistics ballStatistics) {
        if (runType == null || runType.trim().length() == 0 || "0".equalsIgnoreCase(runType)) {
            return Integer.valueOf("0");
        } else if (RunType.RUN.equalsIgnoreCase(runType)) {
            return ballStatistics.getRun();
        } else {
            return Integer.valueOf(runType);
        }
    }

    /**
     * The cursor must already be positioned on a row that holds every column read below. Columns
     * map to fields by name, so updateBatsmanScore comes from the batsman run column and
     * updateTotalScore from the team score column. The two boolean fields are not set here and
     * stay false.
     */
    public ScoringRule(Cursor cursor) {
        setRunType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.RUN_TYPE)));
        setExtraType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.EXTRA_TYPE)));
        setOutType(cursor.getString(cursor.getColumnIndex(ScoringRulesTable.OUT_TYPE)));
        setUpdateBatsmanScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_RUN_BATSMAN)));
        setCountBallForBatsman(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_BALL_BATSMAN)));
        setCountBowlerRun(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_RUN_BOWLER)));
        setCountBallForBowler(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.COUNT_BALL_BOWLER)));
        setUpdateTotalScore(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.UPDATE_SCORE_TEAM)));
        setUpdateOver(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.UPDATE_OVER)));
        setStrikeChange(cursor.getInt(cursor.getColumnIndex(ScoringRulesTable.CHANGE_STRIKE)));
    }

    /**
     * Writes the same ten columns that the cursor constructor reads, so a loaded rule saved again
     * keeps its values. Out and extra types go through their getters, while runType is put as it
     * is, null included.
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
        values.put(ScoringRulesTable.UPDATE_SCORE_TEAM, getUpdateTotalScore());
        values.put(ScoringRulesTable.UPDATE_OVER, getUpdateOver());
        values.put(ScoringRulesTable.CHANGE_STRIKE, getStrikeChange());
        return values;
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
     * Never returns null, so the is* checks below can call equalsIgnoreCase without a null check.
     */
    public String getExtraType() {
        return extraType == null ? "" : extraType;
    }

    /**
     * Null becomes an empty string here, while isOut reads the field directly.
     */
    public String getOutType() {
        return outType == null ? "" : outType;
    }

    /**
     * Unlike the two getters above, this one can return null.
     */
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

    public int getUpdateTotalScore() {
        return updateTotalScore;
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

    public void setUpdateTotalScore(int updateTotalScore) {
        this.updateTotalScore = updateTotalScore;
    }

    /**
     * Matches BYE only; leg byes and the no-ball or wide bye kinds give false here.
     */
    public boolean isBye() {
        return getExtraType().equalsIgnoreCase(ExtraType.BYE);
    }

    /**
     * True for the no-ball and wide kinds, their bye variants and DOT_BALL. False for BYE,
     * LEG_BYE, NO_EXTRA and an empty or null type.
     */
    public boolean isExtra() {
        return getExtraType().equalsIgnoreCase(ExtraType.NO_BALL) ||
                getExtraType().equalsIgnoreCase(ExtraType.NO_BALL_BYE) ||
                getExtraType().equalsIgnoreCase(ExtraType.NO_BALL_LEG_BYE) ||
                getExtraType().equalsIgnoreCase(ExtraType.WIDE_BALL) ||
                getExtraType().equalsIgnoreCase(ExtraType.WIDE_BALL_BYE) ||
                getExtraType().equalsIgnoreCase(ExtraType.DOT_BALL);
    }

    /**
     * A null or empty out type means not out, since getContentValues stores null as "". "0" is
     * OutType.NOT_OUT.
     */
    public boolean isOut() {
        return outType != null && outType.length() > 0 && !"0".equalsIgnoreCase(outType);
    }

    /**
     * Same as isExtra but without NO_BALL_LEG_BYE: for "no_ball_leg_bye", isExtra gives true and
     * this gives false.
     */
    public boolean isExtraWideNoball() {
        return getExtraType().equalsIgnoreCase(ExtraType.NO_BALL) ||
                getExtraType().equalsIgnoreCase(ExtraType.NO_BALL_BYE) ||
                getExtraType().equalsIgnoreCase(ExtraType.WIDE_BALL) ||
                getExtraType().equalsIgnoreCase(ExtraType.WIDE_BALL_BYE) ||
                getExtraType().equalsIgnoreCase(ExtraType.DOT_BALL);
    }

    /**
     * Matches NO_BALL_BYE only, not NO_BALL_LEG_BYE or a plain no ball.
     */
    public boolean isNoBallBye() {
        return getExtraType().equalsIgnoreCase(ExtraType.NO_BALL_BYE);
    }

    /**
     * Matches WIDE_BALL_BYE only; a plain wide gives false.
     */
    public boolean isWideBye() {
        return getExtraType().equalsIgnoreCase(ExtraType.WIDE_BALL_BYE);
    }

    @Override
    public String toString() {
        // Short labels keep the log line compact, and a null runType prints as "null".
        return "OT: " + getOutType() +
                ", RT: " + getRunType() +
                ", ET: " + getExtraType() +
                ", UBtS: " + getUpdateBatsmanScore() +
                ", CBBt: " + getCountBallForBatsman() +
                ", CBBo: " + getCountBallForBowler() +
                ", CRBo: " + getCountBowlerRun() +
                ", UTS: " + getUpdateTotalScore() +
                ", UOv: " + getUpdateOver() +
                ", CS: " + getStrikeChange();
    }

    /**
     * Fluent builder: each setter stores one value and returns the same builder. build copies the
     * values into a new ScoringRule, so one builder can produce several rules. Unset ints stay 0,
     * unset strings stay null, and the rule's two boolean fields are left false.
     */
    public static class Buider {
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

        public Buider outType(String outType) {
            this.outType = outType;
            return this;
        }

        public Buider runType(String runType) {
            this.runType = runType;
            return this;
        }

        public Buider extraType(String extraType) {
            this.extraType = extraType;
            return this;
        }

        public Buider updateBatsmanScore(int updateBatsmanScore) {
            this.updateBatsmanScore = updateBatsmanScore;
            return this;
        }

        public Buider countBallForBatsman(int countBallForBatsman) {
            this.countBallForBatsman = countBallForBatsman;
            return this;
        }

        public Buider countBowlerRun(int countBowlerRun) {
            this.countBowlerRun = countBowlerRun;
            return this;
        }

        public Buider countBallForBowler(int countBallForBowler) {
            this.countBallForBowler = countBallForBowler;
            return this;
        }

        /**
         * Stores into updateToScore, which build copies to the rule's updateTotalScore.
         */
        public Buider updateTotalScore(int updateToScore) {
            this.updateToScore = updateToScore;
            return this;
        }

        public Buider updateOver(int updateOver) {
            this.updateOver = updateOver;
            return this;
        }

        public Buider strikeChange(int strikeChange) {
            this.strikeChange = strikeChange;
            return this;
        }

        public ScoringRule build() {
            ScoringRule scoringRule = new ScoringRule();
            scoringRule.outType = outType;
            scoringRule.runType = runType;
            scoringRule.extraType = extraType;

            scoringRule.updateBatsmanScore = updateBatsmanScore;
            scoringRule.countBallForBatsman = countBallForBatsman;
            scoringRule.countBowlerRun = countBowlerRun;
            scoringRule.countBallForBowler = countBallForBowler;
            scoringRule.updateTotalScore = updateToScore;
            scoringRule.updateOver = updateOver;
            scoringRule.strikeChange = strikeChange;
            return scoringRule;
        }
    }

    /**
     * Run type codes: runTypeToRun reads RUN as the ball's own run and parses the numeric ones as
     * the run count.
     */
    public static class RunType {
        public static final String NO_RUN = "0";
        public static final String RUN = "rn";
        public static final String BOUNDRY_4 = "4";
        public static final String BOUNDRY_6 = "6";
    }

    /**
     * Codes stored in outType. isOut treats NOT_OUT, like an empty value, as not out, and any
     * other non-empty code, these included, as out.
     */
    public static class OutType {
        public static final String NOT_OUT = "0";
        public static final String BOWLED = "bowled";
        public static final String CAUGHT_OUT = "caught_out";
        public static final String CAUGHT_AND_BOWLED = "caught_and_bowled";
        public static final String LBW = "lbw";
        public static final String RUN_OUT = "run_out";
        public static final String STUMPED = "stumped";
        public static final String HIT_WICKET = "hit_wicket";
        public static final String OTHER = "retired";
        public static final String ABSENT_HURT = "absent_hurt";
        public static final String RETIRED_HURT = "retired_hurt";
        public static final String RETIRED_OUT = "retired_out";
        public static final String MANKADED = "mankaded";
        public static final String TIMED_OUT = "time_out";
        public static final String HIT_THE_BALL_TWICE = "hit_the_ball_twice";
        public static final String HANDLED_THE_BALL = "handled_the_ball";
        public static final String OBSTRUCTING_THE_FIELD = "obstructing_the_field";
        public static final String CAUGHT_BEHIND = "caught_behind";

        public static final String CAUGHT_BEHIND_BY_SUB = "caught_behind_by_sub";
        public static final String CAUGHT_OUT_BY_SUB = "caught_out_by_sub";
        public static final String RUN_OUT_BY_SUB = "run_out_by_sub";
        public static final String STUMPED_BY_SUB = "stumped_by_sub";
    }

    /**
     * Codes stored in extraType. The is* methods compare against them ignoring case, and NO_EXTRA
     * matches none of those checks.
     */
    public static class ExtraType {
        public static final String NO_EXTRA = "0";
        public static final String WIDE_BALL = "wide_ball";
        public static final String NO_BALL = "no_ball";
        public static final String BYE = "bye";
        public static final String LEG_BYE = "leg_bye";
        public static final String DOT_BALL = "dot_ball";
        public static final String NO_BALL_BYE = "no_ball_bye";
        public static final String NO_BALL_LEG_BYE = "no_ball_leg_bye";
        public static final String WIDE_BALL_BYE = "wide_ball_bye";
    }
}
