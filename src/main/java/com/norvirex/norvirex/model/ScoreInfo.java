/*
 * Carries one player's figures from the server answer to the card that shows them, as twenty-three
 * String fields and one int. Every field is public and also has a plain getter and setter, so code
 * can read or write it either way and reach the same value. Nothing here computes, checks or
 * converts a value: a figure stays the text it was set to, an unset String stays null and isOut
 * stays 0. Being Serializable with no declared serialVersionUID, the class gets one derived from
 * its shape, so adding, removing or renaming a field stops streams written before from being read
 * back.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;

/**
 * One player's batting, bowling or fielding figures as shown on a heroes or award card. The values
 * are display texts as the server sends them (often with a unit appended, e.g. "45 R"); isOut is 1
 * when the batsman was dismissed. AwardModel writes it into a Parcel as a Serializable.
 */
public class ScoreInfo implements Serializable {

    /**
     * The fields after these three fall into groups in declaration order: batting from batRun to
     * onlyRuns, bowling from bowlOver to onlyWickets, and fielding from cathches to
     * brilliantCatches.
     */
    public String matchTitle;
    public String teamName;
    public String innings;
    /**
     * All figures are Strings, so a number such as a strike rate keeps the server's formatting,
     * and nothing here can add or compare figures without parsing them first.
     */
    public String batRun;
    public String batBall;
    public String batFour;
    public String batSix;
    public String strikeRate;
    public String batAvg;
    public String batHighScore;
    public String onlyRuns;
    public String bowlOver;
    public String maidenOvers;
    public String bowlRun;
    public String bowlWicket;
    public String bowlEco;
    public String bowlHeighestWicket;
    public String onlyWickets;
    public String cathches;
    public String runOuts;
    public String stumpings;
    public String runSaved;
    public String brilliantCatches;
    /**
     * The only numeric field; as a primitive it reads 0 when never set, never null.
     */
    public int isOut;

    /**
     * The getters and setters below only pass the field through, with no copy or check, so null
     * and empty texts reach the caller unchanged.
     */
    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getBatRun() {
        return batRun;
    }

    public void setBatRun(String batRun) {
        this.batRun = batRun;
    }

    public String getBatBall() {
        return batBall;
    }

    public void setBatBall(String batBall) {
        this.batBall = batBall;
    }

    public String getBatFour() {
        return batFour;
    }

    public void setBatFour(String batFour) {
        this.batFour = batFour;
    }

    public String getBatSix() {
        return batSix;
    }

    public void setBatSix(String batSix) {
        this.batSix = batSix;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getBatAvg() {
        return batAvg;
    }

    public void setBatAvg(String batAvg) {
        this.batAvg = batAvg;
    }

    public String getBatHighScore() {
        return batHighScore;
    }

    public void setBatHighScore(String batHighScore) {
        this.batHighScore = batHighScore;
    }

    public String getOnlyRuns() {
        return onlyRuns;
    }

    public void setOnlyRuns(String onlyRuns) {
        this.onlyRuns = onlyRuns;
    }

    public String getBowlOver() {
        return bowlOver;
    }

    public void setBowlOver(String bowlOver) {
        this.bowlOver = bowlOver;
    }

    public String getMaidenOvers() {
        return maidenOvers;
    }

    public void setMaidenOvers(String maidenOvers) {
        this.maidenOvers = maidenOvers;
    }

    public String getBowlRun() {
        return bowlRun;
    }

    public void setBowlRun(String bowlRun) {
        this.bowlRun = bowlRun;
    }

    public String getBowlWicket() {
        return bowlWicket;
    }

    public void setBowlWicket(String bowlWicket) {
        this.bowlWicket = bowlWicket;
    }

    public String getBowlEco() {
        return bowlEco;
    }

    public void setBowlEco(String bowlEco) {
        this.bowlEco = bowlEco;
    }

    public String getBowlHeighestWicket() {
        return bowlHeighestWicket;
    }

    public void setBowlHeighestWicket(String bowlHeighestWicket) {
        this.bowlHeighestWicket = bowlHeighestWicket;
    }

    public String getOnlyWickets() {
        return onlyWickets;
    }

    public void setOnlyWickets(String onlyWickets) {
        this.onlyWickets = onlyWickets;
    }

    public String getCathches() {
        return cathches;
    }

    public void setCathches(String cathches) {
        this.cathches = cathches;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getRunSaved() {
        return runSaved;
    }

    public void setRunSaved(String runSaved) {
        this.runSaved = runSaved;
    }

    public String getBrilliantCatches() {
        return brilliantCatches;
    }

    public void setBrilliantCatches(String brilliantCatches) {
        this.brilliantCatches = brilliantCatches;
    }

    /**
     * Returns the raw int, so callers compare it with 1 themselves.
     */
    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }
}
