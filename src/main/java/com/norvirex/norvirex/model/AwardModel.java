/*
 * Holds one award record parsed from a JSON payload, can travel between Android components as a
 * Parcelable, and turns its batting, bowling and fielding figures into HTML-marked summary
 * strings. Three parsing constructors read different key sets. The JSONObject constructor reads
 * tournament figures, including fielding. The String constructor reads a match record with balls
 * faced, out status and bowling runs. The String-plus-int constructor flattens a "stat" array into
 * the stats string. Each parser keeps at most the first two entries of each array in the 1st and
 * 2nd ScoreInfo slots, the summary getters skip null slots, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and also wrapped by getters and setters; any field a constructor does not read
 * keeps its Java default of null or 0.
 */
public class AwardModel implements Parcelable {

    /**
     * Filled from the "name" key by each of the three parsing constructors.
     */
    public String awardName;
    public String shareText;
    public String tournamentName;
    public String fromDate;
    public String toDate;
    public String teamName;
    public String oppTeamName;
    public String groundName;
    public String matchDateTime;
    /**
     * playerId and matchId are read only by the String constructor, while tournamentId is read by
     * the JSONObject and String-plus-int constructors.
     */
    public int playerId;
    public int tournamentId;
    public int matchId;
    public int totalOvers;
    /**
     * Raw int from "is_loggedin_endorse"; optInt yields 0 when the key is missing or not numeric.
     */
    public int isEndorsed;
    public int endorseCount;
    /**
     * None of the parsing constructors assign this field (the per-innings out flag is stored on
     * ScoreInfo instead), so it changes only through its setter or a parcel.
     */
    public int isOut;
    public String icon;
    public String mobileIcon;
    public String titleColor;
    /**
     * Built only by the String-plus-int constructor, as a string containing HTML markup; otherwise
     * it stays null.
     */
    public String stats;

    /**
     * Array index 0 of a discipline fills its 1st slot and index 1 fills its 2nd slot; a slot
     * stays null when its array is missing, empty or too short.
     */
    public ScoreInfo batScoreInfo1st;
    public ScoreInfo bowlScoreInfo1st;
    public ScoreInfo fieldScoreInfo1st;
    public ScoreInfo batScoreInfo2nd;
    public ScoreInfo bowlScoreInfo2nd;
    public ScoreInfo fieldScoreInfo2nd;

    /**
     * The opt calls never throw, so only getJSONObject on an array entry can raise JSONException;
     * when it does, the catch ends parsing, keeping fields already set and leaving later arrays
     * unread.
     */
    public AwardModel(JSONObject jsonObject) {
        try {
            // A missing key gives 0 from optInt and "" from optString, so the scalar fields set
            // here are never null.
            setTournamentId(jsonObject.optInt("tournament_id"));
            setTournamentName(jsonObject.optString("tournament_name"));
            setAwardName(jsonObject.optString("name"));
            setTeamName(jsonObject.optString("team_name"));
            setFromDate(jsonObject.optString("from_date"));
            setToDate(jsonObject.optString("to_date"));
            setEndorseCount(jsonObject.optInt("total_endorse_count"));
            setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));
            setTitleColor(jsonObject.optString("title_color"));
            setIcon(jsonObject.optString("icon"));
            setShareText(jsonObject.optString("share_message"));
            setMobileIcon(jsonObject.optString("mobile_icon"));

            // batting
            JSONArray batArray = jsonObject.optJSONArray("batting");
            // An empty array serializes as "[]", which is two characters long, so this check skips
            // it; a null means the key is absent or does not hold an array.
            if (batArray != null && batArray.toString().length() > 2) {
                for (int j = 0; j < batArray.length(); j++) {
                    // A new ScoreInfo is made for each entry, so the two slots never share one
                    // instance.
                    ScoreInfo batScoreInfo = new ScoreInfo();

                    // Throws JSONException when the entry is not an object, which jumps to the
                    // outer catch and abandons the bowling and fielding arrays.
                    JSONObject battingJsonObiect = batArray.getJSONObject(j);
                    // Figures are kept as text; optString turns a JSON number such as 45 into
                    // "45".
                    batScoreInfo.setBatRun(battingJsonObiect.optString("runs"));
                    batScoreInfo.setBatFour(battingJsonObiect.optString("4s"));
                    batScoreInfo.setBatSix(battingJsonObiect.optString("6s"));
                    batScoreInfo.setStrikeRate(battingJsonObiect.optString("SR"));
                    batScoreInfo.setInnings(battingJsonObiect.optString("innings"));
                    batScoreInfo.setBatAvg(battingJsonObiect.optString("average"));
                    batScoreInfo.setBatHighScore(battingJsonObiect.optString("HS"));

                    // Only entries 0 and 1 are stored. With three entries, the third is still
                    // parsed into a ScoreInfo but then discarded.
                    if (j == 0) {
                        setBatScoreInfo1st(batScoreInfo);
                    } else if (j == 1) {
                        setBatScoreInfo2nd(batScoreInfo);
                    }
                }
            }

            // bowling
            JSONArray bowlArray = jsonObject.optJSONArray("bowling");
            if (bowlArray != null && bowlArray.toString().length() > 2) {
                for (int j = 0; j < bowlArray.length(); j++) {
                    ScoreInfo bowlScoreInfo = new ScoreInfo();

                    JSONObject bowlingJsonObiect = bowlArray.getJSONObject(j);
                    // These are the tournament bowling keys (innings, highest_wicket); runs
                    // conceded are not read here, unlike in the String constructor.
                    bowlScoreInfo.setBowlOver(bowlingJsonObiect.optString("overs"));
                    bowlScoreInfo.setMaidenOvers(bowlingJsonObiect.optString("maidens"));
                    bowlScoreInfo.setBowlWicket(bowlingJsonObiect.optString("wickets"));
                    bowlScoreInfo.setBowlHeighestWicket(bowlingJsonObiect.optString("highest_wicket"));
                    bowlScoreInfo.setInnings(bowlingJsonObiect.optString("innings"));
                    bowlScoreInfo.setBowlEco(bowlingJsonObiect.optString("economy"));

                    if (j == 0) {
                        setBowlScoreInfo1st(bowlScoreInfo);
                    } else if (j == 1) {
                        setBowlScoreInfo2nd(bowlScoreInfo);
                    }
                }
            }

            //fielding
            JSONArray fieldingArray = jsonObject.optJSONArray("fielding");
            // Fielding is parsed only by this constructor, so only this path can fill the field
            // slots used by getFieldTournamentSummary.
            if (fieldingArray != null && fieldingArray.toString().length() > 2) {
                for (int j = 0; j < fieldingArray.length(); j++) {
                    ScoreInfo fieldScoreInfo = new ScoreInfo();

                    JSONObject fieldingJsonObiect = fieldingArray.getJSONObject(j);
                    fieldScoreInfo.setCathches(fieldingJsonObiect.optString("total_catches"));
                    fieldScoreInfo.setRunOuts(fieldingJsonObiect.optString("run_outs"));
                    fieldScoreInfo.setStumpings(fieldingJsonObiect.optString("stumpings"));
                    fieldScoreInfo.setRunSaved(fieldingJsonObiect.optString("total_runs_saved"));
                    fieldScoreInfo.setBrilliantCatches(fieldingJsonObiect.optString("total_brilliant_catches"));

                    if (j == 0) {
                        setFieldScoreInfo1st(fieldScoreInfo);
                    } else if (j == 1) {
                        setFieldScoreInfo2nd(fieldScoreInfo);
                    }
                }
            }

        } catch (JSONException e) {

            // The error is printed and swallowed, so the caller gets a partly filled object
            // instead of an exception.
            e.printStackTrace();
        }
    }

    /**
     * Parses a match award from raw JSON text; if the text is malformed, new JSONObject throws and
     * the catch leaves every field at its default.
     */
    public AwardModel(String match) {
        try {
            JSONObject jsonObject = new JSONObject(match);

            // Reads match-level keys (player, match, opposite team, ground, date and time, overs)
            // rather than tournament id or dates.
            setPlayerId(jsonObject.optInt("player_id"));
            setMatchId(jsonObject.optInt("match_id"));
            setTournamentName(jsonObject.optString("tournament_name"));
            setOppTeamName(jsonObject.optString("opposite_team_name"));
            setGroundName(jsonObject.optString("ground_name"));
            setAwardName(jsonObject.optString("name"));
            setTeamName(jsonObject.optString("team_name"));
            setMatchDateTime(jsonObject.optString("match_date_time"));
            setTotalOvers(jsonObject.optInt("total_overs"));
            setEndorseCount(jsonObject.optInt("total_endorse_count"));
            setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));
            setTitleColor(jsonObject.optString("title_color"));
            setIcon(jsonObject.optString("icon"));
            setShareText(jsonObject.optString("share_message"));
            setMobileIcon(jsonObject.optString("mobile_icon"));

            JSONArray batArray = jsonObject.optJSONArray("batting");
            // Same empty-array guard as in the JSONObject constructor: "[]" has length 2 and is
            // skipped.
            if (batArray != null && batArray.toString().length() > 2) {
                for (int j = 0; j < batArray.length(); j++) {
                    ScoreInfo batScoreInfo = new ScoreInfo();

                    JSONObject battingJsonObiect = batArray.getJSONObject(j);
                    // ball_faced and is_out supply the "runs(balls)" figure and the not-out mark
                    // built in getBatSummary.
                    batScoreInfo.setBatBall(battingJsonObiect.optString("ball_faced"));
                    batScoreInfo.setBatRun(battingJsonObiect.optString("runs"));
                    // optInt gives 0 when is_out is missing, and getBatSummary treats 0 as not
                    // out, adding a star.
                    batScoreInfo.setIsOut(battingJsonObiect.optInt("is_out"));
                    batScoreInfo.setBatFour(battingJsonObiect.optString("4s"));
                    batScoreInfo.setBatSix(battingJsonObiect.optString("6s"));
                    batScoreInfo.setStrikeRate(battingJsonObiect.optString("SR"));

                    if (j == 0) {
                        setBatScoreInfo1st(batScoreInfo);
                    } else if (j == 1) {
                        setBatScoreInfo2nd(batScoreInfo);
                    }
                }
            }

            // No fielding array is read on this path, so both field slots stay null and
            // getFieldTournamentSummary returns an empty string.
            JSONArray bowlArray = jsonObject.optJSONArray("bowling");
            if (bowlArray != null && bowlArray.toString().length() > 2) {
                for (int j = 0; j < bowlArray.length(); j++) {
                    ScoreInfo bowlScoreInfo = new ScoreInfo();

                    JSONObject bowlingJsonObiect = bowlArray.getJSONObject(j);
                    bowlScoreInfo.setBowlOver(bowlingJsonObiect.optString("overs"));
                    bowlScoreInfo.setMaidenOvers(bowlingJsonObiect.optString("maidens"));
                    // Runs conceded, shown as the " R" entry in getBowlSummary.
                    bowlScoreInfo.setBowlRun(bowlingJsonObiect.optString("runs"));
                    bowlScoreInfo.setBowlWicket(bowlingJsonObiect.optString("wickets"));
                    bowlScoreInfo.setBowlEco(bowlingJsonObiect.optString("economy"));

                    if (j == 0) {
                        setBowlScoreInfo1st(bowlScoreInfo);
                    } else if (j == 1) {
                        setBowlScoreInfo2nd(bowlScoreInfo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a tournament award from raw JSON text and joins its "stat" entries into one HTML
     * string stored in stats.
     */
    public AwardModel(String match, int isTournamentAward) {
        try {
            JSONObject jsonObject = new JSONObject(match);

            setTournamentId(jsonObject.optInt("tournament_id"));
            setTournamentName(jsonObject.optString("tournament_name"));
            setAwardName(jsonObject.optString("name"));
            setTeamName(jsonObject.optString("team_name"));
            setFromDate(jsonObject.optString("from_date"));
            setToDate(jsonObject.optString("to_date"));
            setEndorseCount(jsonObject.optInt("total_endorse_count"));
            setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));
            setTitleColor(jsonObject.optString("title_color"));
            setIcon(jsonObject.optString("icon"));
            setShareText(jsonObject.optString("share_message"));
            setMobileIcon(jsonObject.optString("mobile_icon"));
            // The stored value comes from the argument, not from the JSON, and is set only when
            // the key exists; otherwise isTournamentAward stays 0.
            if (jsonObject.has("is_tournament_award")) {
                setIsTournamentAward(isTournamentAward);
            }

            // stats
            JSONArray statsArray = jsonObject.optJSONArray("stat");
            // A null array means the key is missing; an empty array leaves stats null because
            // setStats is never reached.
            if (statsArray != null && statsArray.length() > 0) {
                // The first entry is "value title". Each later entry is prefixed with a white
                // separator, and a "<br/>" goes before every index divisible by 4. For example,
                // five entries give v0 t0, then | v1 t1, | v2 t2 and | v3 t3, then <br/>, then |
                // v4 t4, so the fifth entry starts a new line with a separator.
                String allStats = "";
                for (int j = 0; j < statsArray.length(); j++) {
                    // This inner catch skips a single bad entry and parsing goes on; if entry 0
                    // fails, allStats is still "" and entry 1 begins with the separator.
                    try {
                        JSONObject statObject = statsArray.getJSONObject(j);
                        if (j == 0) {
                            allStats = statObject.optString("value") + " " + statObject.optString("title");
                        } else {
                            if ((j % 4) == 0)
                                allStats += "<br/>";
                            allStats += "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>" + statObject.optString("value") + " " + statObject.optString("title");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Stored only after the loop, so stats is set only when the array has at least one
                // entry, and it may then be an empty string.
                setStats(allStats);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its Java default of null or 0.
     */
    public AwardModel() {
    }

    public String getAwardName() {
        return awardName;
    }

    public ScoreInfo getBatScoreInfo1st() {
        return batScoreInfo1st;
    }

    public ScoreInfo getBatScoreInfo2nd() {
        return batScoreInfo2nd;
    }

    /**
     * Builds the match batting line for each filled slot. For example, if the 1st slot has runs
     * "45", balls "30", isOut 0, fours "3", sixes "2" and SR "150.00", the result is 45(30)* |
     * 3(4s) | 2(6s) | 150.00 SR, with the separators as white font markup. An object with neither
     * slot filled returns "".
     */
    public String getBatSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        ScoreInfo batScoreInfo1st = getBatScoreInfo1st();
        ScoreInfo batScoreInfo2nd = getBatScoreInfo2nd();

        if (batScoreInfo1st != null) {
            // isOut equal to 0 appends "*"; any other value adds no mark.
            summaryBuilder.append(batScoreInfo1st.getBatRun() + "(" + batScoreInfo1st.getBatBall() + ")" + ((batScoreInfo1st.getIsOut() == 0) ? "*" : "") + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatFour() + "(4s)" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatSix() + "(6s)" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo1st.getStrikeRate() + " SR");
        }

        if (batScoreInfo2nd != null) {
            // The break is written only when the 2nd slot exists, so if the 1st slot is null and
            // the 2nd is set, the output begins with "<br/>".
            summaryBuilder.append("<br/>");
            summaryBuilder.append(batScoreInfo2nd.getBatRun() + "(" + batScoreInfo2nd.getBatBall() + ")" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatFour() + "(4s)" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatSix() + "(6s)" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getStrikeRate() + " SR");
        }

        return summaryBuilder.toString();

    }

    /**
     * Tournament batting layout for each slot: innings, runs, high score, fours and sixes, then a
     * line break, then strike rate and average. These separators use one non-breaking space on
     * each side, while the other summaries use two.
     */
    public String getBatTournamentSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        ScoreInfo batScoreInfo1st = getBatScoreInfo1st();
        ScoreInfo batScoreInfo2nd = getBatScoreInfo2nd();

        if (batScoreInfo1st != null) {
            summaryBuilder.append(batScoreInfo1st.getInnings() + " Inn" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatRun() + " R" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatHighScore() + " HS" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatFour() + "(4s)" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatSix() + "(6s)" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            // This break splits each slot's figures over two lines, so two filled slots produce
            // four lines in total.
            summaryBuilder.append("<br/>" + batScoreInfo1st.getStrikeRate() + " SR" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo1st.getBatAvg() + " AV");
        }

        if (batScoreInfo2nd != null) {
            summaryBuilder.append("<br/>");
            summaryBuilder.append(batScoreInfo2nd.getInnings() + " Inn" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatRun() + " R" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatHighScore() + " HS" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatFour() + "(4s)" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatSix() + "(6s)" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append("<br/>" + batScoreInfo2nd.getStrikeRate() + " SR" + "<font color='#FFFFFF'>&#160 | &#160</font>");
            summaryBuilder.append(batScoreInfo2nd.getBatAvg() + " AV");
        }
        return summaryBuilder.toString();

    }

    public ScoreInfo getBowlScoreInfo1st() {
        return bowlScoreInfo1st;
    }

    public ScoreInfo getBowlScoreInfo2nd() {
        return bowlScoreInfo2nd;
    }

    /**
     * Match bowling line for each slot. For example, overs "4", maidens "1", runs "20", wickets
     * "3" and economy "5.00" give 4 Ov | 1 M | 20 R | 3 W | 5.00 E.
     */
    public String getBowlSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        ScoreInfo bowlScoreInfo1st = getBowlScoreInfo1st();
        ScoreInfo bowlScoreInfo2nd = getBowlScoreInfo2nd();

        if (bowlScoreInfo1st != null) {
            summaryBuilder.append(bowlScoreInfo1st.getBowlOver() + " Ov" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getMaidenOvers() + " M" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlRun() + " R" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlWicket() + " W" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlEco() + " E");
        }

        if (bowlScoreInfo2nd != null) {
            summaryBuilder.append("<br/>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlOver() + " Ov" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getMaidenOvers() + " M" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlRun() + " R" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlWicket() + " W" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlEco() + " E");
        }

        return summaryBuilder.toString();

    }

    /**
     * Tournament bowling layout for each slot: innings, overs, maidens and highest wicket, then a
     * line break, then wickets and economy; unlike getBowlSummary, it shows no runs conceded.
     */
    public String getBowlTournamentSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        ScoreInfo bowlScoreInfo1st = getBowlScoreInfo1st();
        ScoreInfo bowlScoreInfo2nd = getBowlScoreInfo2nd();

        if (bowlScoreInfo1st != null) {
            summaryBuilder.append(bowlScoreInfo1st.getInnings() + " Inn" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlOver() + " Ov" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getMaidenOvers() + " M" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlHeighestWicket() + " HW" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            // This break puts wickets and economy on a second line within each slot.
            summaryBuilder.append("<br/>" + bowlScoreInfo1st.getBowlWicket() + " W" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo1st.getBowlEco() + " E");
        }

        if (bowlScoreInfo2nd != null) {
            summaryBuilder.append("<br/>");
            summaryBuilder.append(bowlScoreInfo2nd.getInnings() + " Inn" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlOver() + " Ov" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getMaidenOvers() + " M" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlHeighestWicket() + " HW" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append("<br/>" + bowlScoreInfo2nd.getBowlWicket() + " W" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(bowlScoreInfo2nd.getBowlEco() + " E");
        }

        return summaryBuilder.toString();
    }

    public int getEndorseCount() {
        return endorseCount;
    }

    public ScoreInfo getFieldScoreInfo1st() {
        return fieldScoreInfo1st;
    }

    public ScoreInfo getFieldScoreInfo2nd() {
        return fieldScoreInfo2nd;
    }

    /**
     * Tournament fielding layout for each slot: catches, stumpings and run outs, then a line
     * break, then runs saved and brilliant catches; both slots are null unless the JSONObject
     * constructor read a fielding array.
     */
    public String getFieldTournamentSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        ScoreInfo fieldScoreInfo1st = getFieldScoreInfo1st();
        ScoreInfo fieldScoreInfo2nd = getFieldScoreInfo2nd();

        if (fieldScoreInfo1st != null) {
            summaryBuilder.append(fieldScoreInfo1st.getCathches() + " Catches" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo1st.getStumpings() + " Stumping" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo1st.getRunOuts() + " Run Outs" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            // This break starts the runs-saved and brilliant-catches part on its own line.
            summaryBuilder.append("<br/>" + fieldScoreInfo1st.getRunSaved() + " Run Saved" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo1st.getBrilliantCatches() + " Brilliant Catches" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
        }

        if (fieldScoreInfo2nd != null) {
            summaryBuilder.append("<br/>");
            summaryBuilder.append(fieldScoreInfo2nd.getCathches() + " Catches" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo2nd.getStumpings() + " Stumping" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo2nd.getRunOuts() + " Run Outs" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append("<br/>" + fieldScoreInfo2nd.getRunSaved() + " Run Saved" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
            summaryBuilder.append(fieldScoreInfo2nd.getBrilliantCatches() + " Brilliant Catches" + "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>");
        }

        return summaryBuilder.toString();

    }

    public String getFromDate() {
        return fromDate;
    }

    public String getGroundName() {
        return groundName;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the raw int read from "is_loggedin_endorse", not a boolean.
     */
    public int getIsEndorsed() {
        return isEndorsed;
    }

    public int getIsOut() {
        return isOut;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getToDate() {
        return toDate;
    }

    public int getTotalOvers() {
        return totalOvers;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setBatScoreInfo1st(ScoreInfo batScoreInfo1st) {
        this.batScoreInfo1st = batScoreInfo1st;
    }

    public void setBatScoreInfo2nd(ScoreInfo batScoreInfo2nd) {
        this.batScoreInfo2nd = batScoreInfo2nd;
    }

    public void setBowlScoreInfo1st(ScoreInfo bowlScoreInfo1st) {
        this.bowlScoreInfo1st = bowlScoreInfo1st;
    }

    public void setBowlScoreInfo2nd(ScoreInfo bowlScoreInfo2nd) {
        this.bowlScoreInfo2nd = bowlScoreInfo2nd;
    }

    public void setEndorseCount(int endorseCount) {
        this.endorseCount = endorseCount;
    }

    public void setFieldScoreInfo1st(ScoreInfo fieldScoreInfo1st) {
        this.fieldScoreInfo1st = fieldScoreInfo1st;
    }

    public void setFieldScoreInfo2nd(ScoreInfo fieldScoreInfo2nd) {
        this.fieldScoreInfo2nd = fieldScoreInfo2nd;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public void setOppTeamName(String oppTeamName) {
        this.oppTeamName = oppTeamName;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTotalOvers(int totalOvers) {
        this.totalOvers = totalOvers;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; moving a read or a write on
     * only one side shifts every later value into the wrong field.
     */
    public AwardModel(Parcel in) {
        awardName = in.readString();
        shareText = in.readString();
        mobileIcon = in.readString();
        tournamentName = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        teamName = in.readString();
        oppTeamName = in.readString();
        groundName = in.readString();
        matchDateTime = in.readString();
        tournamentId = in.readInt();
        matchId = in.readInt();
        totalOvers = in.readInt();
        playerId = in.readInt();
        // Parcel.readSerializable returns null for a slot written as null, so empty ScoreInfo
        // slots come back as null.
        batScoreInfo1st = (ScoreInfo) in.readSerializable();
        bowlScoreInfo1st = (ScoreInfo) in.readSerializable();
        fieldScoreInfo1st = (ScoreInfo) in.readSerializable();
        batScoreInfo2nd = (ScoreInfo) in.readSerializable();
        bowlScoreInfo2nd = (ScoreInfo) in.readSerializable();
        fieldScoreInfo2nd = (ScoreInfo) in.readSerializable();
        isEndorsed = in.readInt();
        endorseCount = in.readInt();
        isOut = in.readInt();
        stats = in.readString();
        icon = in.readString();
        titleColor = in.readString();
        // Read last to match its position at the end of writeToParcel.
        isTournamentAward = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(awardName);
        dest.writeString(shareText);
        dest.writeString(mobileIcon);
        dest.writeString(tournamentName);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(teamName);
        dest.writeString(oppTeamName);
        dest.writeString(groundName);
        dest.writeString(matchDateTime);
        dest.writeInt(tournamentId);
        dest.writeInt(matchId);
        dest.writeInt(totalOvers);
        dest.writeInt(playerId);
        // writeSerializable takes a Serializable, so ScoreInfo must implement it, and its
        // serialized form has to stay readable on the receiving side.
        dest.writeSerializable(batScoreInfo1st);
        dest.writeSerializable(bowlScoreInfo1st);
        dest.writeSerializable(fieldScoreInfo1st);
        dest.writeSerializable(batScoreInfo2nd);
        dest.writeSerializable(bowlScoreInfo2nd);
        dest.writeSerializable(fieldScoreInfo2nd);
        dest.writeInt(isEndorsed);
        dest.writeInt(endorseCount);
        dest.writeInt(isOut);
        dest.writeString(stats);
        dest.writeString(icon);
        dest.writeString(titleColor);
        // Written last; any new field must be added at the same position in both this method and
        // the Parcel constructor.
        dest.writeInt(isTournamentAward);
    }

    /**
     * Parcelable requires this static CREATOR: createFromParcel rebuilds an object through the
     * Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<AwardModel> CREATOR = new Parcelable.Creator<AwardModel>() {
        @Override
        public AwardModel createFromParcel(Parcel in) {
            return new AwardModel(in);
        }

        @Override
        public AwardModel[] newArray(int size) {
            return new AwardModel[size];
        }
    };

    /**
     * Null unless the String-plus-int constructor found a non-empty "stat" array, or setStats or a
     * parcel set it.
     */
    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    /**
     * Set only by the String-plus-int constructor when the JSON has the "is_tournament_award" key,
     * by its setter, or from a parcel; 0 otherwise.
     */
    public int isTournamentAward;

    public int getIsTournamentAward() {
        return isTournamentAward;
    }

    public void setIsTournamentAward(int isTournamentAward) {
        this.isTournamentAward = isTournamentAward;
    }
}
