/*
 * Carries one player's leaderboard line as public fields, each with a getter and setter, so a row
 * can be built field by field or in one pass from a JSON object. The JSON constructor fills
 * identity and all the batting, bowling and fielding figures from the server's keys. It leaves
 * detail, moreDetails and progressRate at their defaults for callers to set. Since it is
 * Serializable and holds only primitive and String fields, a whole row can be written out with
 * Java serialization.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A player row of a leaderboard (batting, bowling or fielding) or a tournament hero. The list
 * screens fill it through the setters; a hero is read from its JSON object.
 */
public class LeaderBoardModel implements java.io.Serializable {

    /**
     * Numeric ids and the Pro flag; the JSON constructor stores 0 when a key is missing.
     */
    public int playerId;
    public int isPlayerPro;
    public int teamId;
    /**
     * Name, photo, team and association tag also come through optString, so a missing one reads as
     * an empty string when the row is built from JSON.
     */
    public String name;
    public String profilePhoto;
    public String teamName;
    public String associationTag;
    /**
     * Match, run, wicket and fielding figures are kept as text, so a figure such as an average of
     * 45.67 is shown as the server formatted it and must be parsed before any arithmetic.
     */
    public String totalMatch;
    public String totalInnings;
    public String totalRuns;
    public String highestRun;
    public String highestRunNotOut;
    public String average;
    public String strikeRate;
    public String notOut;
    public String sixes;
    public String fours;
    public String fifties;
    public String centuries;
    /**
     * Bowling figures: total and best wickets, maidens, economy and balls, all as text.
     */
    public String totalWickets;
    public String highestWicket;
    public String maiden;
    public String economy;
    public String balls;
    public String dismissal;
    /**
     * Fielding figures: catches, caught behind, caught and bowled, stumpings, run outs and
     * assisted run outs.
     */
    public String catches;
    public String caughtBehind;
    public String caughtAndBowled;
    public String stumpings;
    public String runOuts;
    public String assistRunOuts;
    /**
     * Not read from JSON: detail and moreDetails stay null and progressRate stays 0 until a setter
     * or a direct write changes them.
     */
    public String detail;
    public String moreDetails;
    public int progressRate;

    /**
     * Empty row for list screens that fill each field through the setters; every String starts
     * null and every int 0.
     */
    public LeaderBoardModel() {
    }

    /**
     * optString turns a missing key into an empty string rather than null, and a JSON number into
     * its text, so 45 becomes "45". A row built here therefore differs from one built with the
     * no-arg constructor, whose unset figures are null.
     */
    public LeaderBoardModel(JSONObject jsonObject) {
        // optInt yields 0 when player_id is missing, so a stored 0 cannot be told apart from a
        // missing id.
        playerId = jsonObject.optInt("player_id");
        isPlayerPro = jsonObject.optInt("is_player_pro");
        teamId = jsonObject.optInt("team_id");
        name = jsonObject.optString("name");
        profilePhoto = jsonObject.optString("profile_photo");
        teamName = jsonObject.optString("team_name");
        associationTag = jsonObject.optString("association_tag");
        totalMatch = jsonObject.optString("total_match");
        // Several keys differ from the field names: innings here, and maidens, total_dismissal and
        // caught_and_bowl below. A renamed server key has to be changed on its own line.
        totalInnings = jsonObject.optString("innings");
        totalRuns = jsonObject.optString("total_runs");
        highestRun = jsonObject.optString("highest_run");
        // Read from highest_run_with_not_out and kept apart from highestRun.
        highestRunNotOut = jsonObject.optString("highest_run_with_not_out");
        average = jsonObject.optString("average");
        strikeRate = jsonObject.optString("strike_rate");
        notOut = jsonObject.optString("not_out");
        // Keys that start with a digit (6s, 4s, 50s, 100s) are read by their plain string names.
        sixes = jsonObject.optString("6s");
        fours = jsonObject.optString("4s");
        fifties = jsonObject.optString("50s");
        centuries = jsonObject.optString("100s");
        totalWickets = jsonObject.optString("total_wickets");
        highestWicket = jsonObject.optString("highest_wicket");
        maiden = jsonObject.optString("maidens");
        economy = jsonObject.optString("economy");
        balls = jsonObject.optString("balls");
        dismissal = jsonObject.optString("total_dismissal");
        catches = jsonObject.optString("catches");
        caughtBehind = jsonObject.optString("caught_behind");
        caughtAndBowled = jsonObject.optString("caught_and_bowl");
        stumpings = jsonObject.optString("stumpings");
        runOuts = jsonObject.optString("run_outs");
        assistRunOuts = jsonObject.optString("assist_run_outs");
    }

    /**
     * The getters and setters only return or replace the public fields, so code that writes the
     * fields directly and code that uses the accessors see the same values.
     */
    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(String totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getTotalInnings() {
        return totalInnings;
    }

    public void setTotalInnings(String totalInnings) {
        this.totalInnings = totalInnings;
    }

    public String getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(String totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getHighestRun() {
        return highestRun;
    }

    public void setHighestRun(String highestRun) {
        this.highestRun = highestRun;
    }

    public String getHighestRunNotOut() {
        return highestRunNotOut;
    }

    public void setHighestRunNotOut(String highestRunNotOut) {
        this.highestRunNotOut = highestRunNotOut;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getNotOut() {
        return notOut;
    }

    public void setNotOut(String notOut) {
        this.notOut = notOut;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getFifties() {
        return fifties;
    }

    public void setFifties(String fifties) {
        this.fifties = fifties;
    }

    public String getCenturies() {
        return centuries;
    }

    public void setCenturies(String centuries) {
        this.centuries = centuries;
    }

    public String getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(String totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getHighestWicket() {
        return highestWicket;
    }

    public void setHighestWicket(String highestWicket) {
        this.highestWicket = highestWicket;
    }

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getDismissal() {
        return dismissal;
    }

    public void setDismissal(String dismissal) {
        this.dismissal = dismissal;
    }

    public String getCatches() {
        return catches;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public String getCaughtBehind() {
        return caughtBehind;
    }

    public void setCaughtBehind(String caughtBehind) {
        this.caughtBehind = caughtBehind;
    }

    public String getCaughtAndBowled() {
        return caughtAndBowled;
    }

    public void setCaughtAndBowled(String caughtAndBowled) {
        this.caughtAndBowled = caughtAndBowled;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getAssistRunOuts() {
        return assistRunOuts;
    }

    public void setAssistRunOuts(String assistRunOuts) {
        this.assistRunOuts = assistRunOuts;
    }

    /**
     * detail and moreDetails are filled by these setters or by direct writes, never by the JSON
     * constructor.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(String moreDetails) {
        this.moreDetails = moreDetails;
    }

    /**
     * progressRate is an int with no JSON source, so it is 0 until set.
     */
    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }
}
