/*
 * Turns one over-summary JSON object into flat fields: the team score line, then two batters and
 * two bowlers. Each player has a name at the top level and figures in a nested object. The
 * constructor is the only place that reads JSON, and it fills every field through its setter; the
 * getters and setters otherwise just expose the same public fields. Figures that are never set
 * keep Java defaults (0 for ints, null for strings), so readers must handle both empty-string and
 * null text.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class CommentaryMatchOverSummaryModel {

    public int teamId;
    public String teamName;
    public int inning;
    public int over;
    public int run;
    public int wicket;
    /**
     * score and runRate are kept as the text the feed sends; they are not computed from run,
     * wicket and over.
     */
    public String score;
    public String runRate;

    //batsMan 1 detail
    public String batsMan1Name;
    /**
     * Batter figures: run and ball are ints (0 when absent), while four and six are kept as
     * strings, so a caller that needs counts must parse them.
     */
    public int bat1DataRun;
    public int bat1DataBall;
    public String bat1DataFour;
    public String bat1DataSix;

    //batsMan 2 detail
    public String batsMan2Name;
    public int bat2DataRun;
    public int bat2DataBall;
    public String bat2DataFour;
    public String bat2DataSix;

    //bowler 1 detail
    public String bowl1Name;
    /**
     * Bowler overs are a string, unlike the team summary's int over, so whatever form the feed
     * uses passes through unchanged.
     */
    public String bowl1DataOver;
    public int bowl1DataMaiden;
    public int bowl1DataRun;
    public int bowl1DataWicket;

    //bowler 2 detail
    public String bowl2Name;
    public String bowl2DataOver;
    public int bowl2DataMaiden;
    public int bowl2DataRun;
    public int bowl2DataWicket;

    public CommentaryMatchOverSummaryModel(JSONObject jsonObject) {

        // A null or empty object skips all parsing, leaving every int 0 and every string null.
        // That is the one case where the name fields are null rather than empty.
        if (jsonObject != null && jsonObject.length() > 0) {
            // optInt gives 0 for a missing or non-numeric key and optString gives an empty string,
            // so a partial object still builds without throwing.
            setTeamId(jsonObject.optInt("team_id"));
            setTeamName(jsonObject.optString("team_name"));
            setInning(jsonObject.optInt("inning"));
            setOver(jsonObject.optInt("over"));
            setRun(jsonObject.optInt("run"));
            setWicket(jsonObject.optInt("wicket"));
            setScore(jsonObject.optString("score"));
            setRunRate(jsonObject.optString("run_rate"));

            setBatsMan1Name(jsonObject.optString("batsman1_name"));
            // optJSONObject returns null when the key is absent or not an object. The name above
            // is still set, so a batter can have a name (possibly empty) while run and ball stay 0
            // and four and six stay null.
            JSONObject batData1 = jsonObject.optJSONObject("batsman1_data");
            if (batData1 != null) {
                setBat1DataRun(batData1.optInt("run"));
                setBat1DataBall(batData1.optInt("ball"));
                setBat1DataFour(batData1.optString("four"));
                setBat1DataSix(batData1.optString("six"));
            }

            setBatsMan2Name(jsonObject.optString("batsman2_name"));
            // The second batter follows the same pattern. Each nested block is checked on its own,
            // so one missing block does not affect the others.
            JSONObject batData2 = jsonObject.optJSONObject("batsman2_data");
            if (batData2 != null) {
                setBat2DataRun(batData2.optInt("run"));
                setBat2DataBall(batData2.optInt("ball"));
                setBat2DataFour(batData2.optString("four"));
                setBat2DataSix(batData2.optString("six"));
            }

            setBowl1Name(jsonObject.optString("bowler1_name"));
            // Bowler blocks read over as a string and maiden, run and wicket as ints, with the
            // same null check on the nested object.
            JSONObject bowlData1 = jsonObject.optJSONObject("bowler1_data");
            if (bowlData1 != null) {
                setBowl1DataOver(bowlData1.optString("over"));
                setBowl1DataMaiden(bowlData1.optInt("maiden"));
                setBowl1DataRun(bowlData1.optInt("run"));
                setBowl1DataWicket(bowlData1.optInt("wicket"));
            }

            setBowl2Name(jsonObject.optString("bowler2_name"));
            // The second bowler is handled exactly like the first.
            JSONObject bowlData2 = jsonObject.optJSONObject("bowler2_data");
            if (bowlData2 != null) {
                setBowl2DataOver(bowlData2.optString("over"));
                setBowl2DataMaiden(bowlData2.optInt("maiden"));
                setBowl2DataRun(bowlData2.optInt("run"));
                setBowl2DataWicket(bowlData2.optInt("wicket"));
            }
        }
    }

    /**
     * The plain accessors below return the public fields directly, so direct field writes made
     * elsewhere are visible through them too.
     */
    public int getBat1DataBall() {
        return bat1DataBall;
    }

    public String getBat1DataFour() {
        return bat1DataFour;
    }

    public int getBat1DataRun() {
        return bat1DataRun;
    }

    public String getBat1DataSix() {
        return bat1DataSix;
    }

    public int getBat2DataBall() {
        return bat2DataBall;
    }

    public String getBat2DataFour() {
        return bat2DataFour;
    }

    public int getBat2DataRun() {
        return bat2DataRun;
    }

    public String getBat2DataSix() {
        return bat2DataSix;
    }

    public String getBatsMan1Name() {
        return batsMan1Name;
    }

    public String getBatsMan2Name() {
        return batsMan2Name;
    }

    public int getBowl1DataMaiden() {
        return bowl1DataMaiden;
    }

    public String getBowl1DataOver() {
        return bowl1DataOver;
    }

    public int getBowl1DataRun() {
        return bowl1DataRun;
    }

    public int getBowl1DataWicket() {
        return bowl1DataWicket;
    }

    public String getBowl1Name() {
        return bowl1Name;
    }

    public int getBowl2DataMaiden() {
        return bowl2DataMaiden;
    }

    public String getBowl2DataOver() {
        return bowl2DataOver;
    }

    public int getBowl2DataRun() {
        return bowl2DataRun;
    }

    public int getBowl2DataWicket() {
        return bowl2DataWicket;
    }

    public String getBowl2Name() {
        return bowl2Name;
    }

    public int getInning() {
        return inning;
    }

    public int getOver() {
        return over;
    }

    public int getRun() {
        return run;
    }

    public String getRunRate() {
        return runRate;
    }

    public String getScore() {
        return score;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getWicket() {
        return wicket;
    }

    /**
     * Setters assign without validation; the constructor routes every parsed value through them.
     */
    public void setBat1DataBall(int bat1DataBall) {
        this.bat1DataBall = bat1DataBall;
    }

    public void setBat1DataFour(String bat1DataFour) {
        this.bat1DataFour = bat1DataFour;
    }

    public void setBat1DataRun(int bat1DataRun) {
        this.bat1DataRun = bat1DataRun;
    }

    public void setBat1DataSix(String bat1DataSix) {
        this.bat1DataSix = bat1DataSix;
    }

    public void setBat2DataBall(int bat2DataBall) {
        this.bat2DataBall = bat2DataBall;
    }

    public void setBat2DataFour(String bat2DataFour) {
        this.bat2DataFour = bat2DataFour;
    }

    public void setBat2DataRun(int bat2DataRun) {
        this.bat2DataRun = bat2DataRun;
    }

    public void setBat2DataSix(String bat2DataSix) {
        this.bat2DataSix = bat2DataSix;
    }

    public void setBatsMan1Name(String batsMan1Name) {
        this.batsMan1Name = batsMan1Name;
    }

    public void setBatsMan2Name(String batsMan2Name) {
        this.batsMan2Name = batsMan2Name;
    }

    public void setBowl1DataMaiden(int bowl1DataMaiden) {
        this.bowl1DataMaiden = bowl1DataMaiden;
    }

    public void setBowl1DataOver(String bowl1DataOver) {
        this.bowl1DataOver = bowl1DataOver;
    }

    public void setBowl1DataRun(int bowl1DataRun) {
        this.bowl1DataRun = bowl1DataRun;
    }

    public void setBowl1DataWicket(int bowl1DataWicket) {
        this.bowl1DataWicket = bowl1DataWicket;
    }

    public void setBowl1Name(String bowl1Name) {
        this.bowl1Name = bowl1Name;
    }

    public void setBowl2DataMaiden(int bowl2DataMaiden) {
        this.bowl2DataMaiden = bowl2DataMaiden;
    }

    public void setBowl2DataOver(String bowl2DataOver) {
        this.bowl2DataOver = bowl2DataOver;
    }

    public void setBowl2DataRun(int bowl2DataRun) {
        this.bowl2DataRun = bowl2DataRun;
    }

    public void setBowl2DataWicket(int bowl2DataWicket) {
        this.bowl2DataWicket = bowl2DataWicket;
    }

    public void setBowl2Name(String bowl2Name) {
        this.bowl2Name = bowl2Name;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public void setRunRate(String runRate) {
        this.runRate = runRate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * No setter touches any field other than its own.
     */
    public void setWicket(int wicket) {
        this.wicket = wicket;
    }
}
