/*
 * Holds a feed response made of three lists (news, matches and media) and builds it from JSON. A
 * shared Gson instance, set up once when the class loads, unwraps the top-level "data" object and
 * binds each list by the key given in its annotation. News and Match can also be built by hand
 * from org.json objects through explicit key lookups. Both can also be passed between Android
 * components as Parcelables, and each one's write order and read order must match field for field.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeed {
    /**
     * Shared by NewsFeed.fromJson and Match.fromJson, so the naming policy set below applies to
     * every Gson-built NewsFeed, News and Match. It is public and not final, so replacing it
     * changes how all later parsing maps keys.
     */
    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Under this policy, a field without @SerializedName binds to its camelCase name split at
        // each capital and lowercased. For example, matchStartTime binds to "match_start_time",
        // teamAId to "team_a_id", and newsUrl to "news_url".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = gsonBuilder.create();
    }



    /**
     * The explicit names override the naming policy for these three lists. When a key is missing
     * from "data", Gson leaves the list null rather than empty, so getNews, getMatches and
     * getMedias can return null.
     */
    @SerializedName("global_cricket_news")
    public ArrayList<News> news;

    @SerializedName("matches_around_you")
    public ArrayList<Match> matches;

    @SerializedName("moments_of_matches")
    public ArrayList<Media> medias;

    public ArrayList<News> getNews() {
        return news;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }

    /**
     * Parses the whole response text into a Gson tree and hands it to the JsonObject overload. A
     * null string makes Gson return null here, so the delegate then fails when it dereferences the
     * tree.
     */
    public static NewsFeed fromJson(String jsonStr) {
        JsonObject jResult = gson.fromJson(jsonStr, JsonObject.class);
        return fromJson(jResult);
    }

    /**
     * The feed lists are expected inside a "data" member of the response, not at its top level. If
     * "data" is absent, getAsJsonObject yields null and Gson returns null for a null element, so
     * the caller gets a null NewsFeed.
     */
    public static NewsFeed fromJson(JsonObject jResult) {
        JsonObject jNewsFeed = jResult.getAsJsonObject("data");
        return gson.fromJson(jNewsFeed, NewsFeed.class);
    }


    /**
     * One news entry. It is filled in three ways: by Gson through the snake_case policy, by one of
     * the two org.json constructors with their own key names, or from a Parcel.
     */
    public static class News implements Parcelable {
        /**
         * Gson fills these fields from the policy-derived keys, so newsUrl comes from "news_url"
         * and tournamentNewAppTitle from "tournament_new_app_title". The org.json constructors
         * read "news_link" and "app_title" for the same fields instead.
         */
        public int newsId;
        public String newsUrl;
        public String mediaUrl;
        public String title;
        public String description;
        public String date;
        public String cityName;
        public String tournamentNewAppTitle;
        /**
         * No setter or org.json constructor assigns this field. It gets a value only from Gson
         * (key "formatted_date_dashboard") or from a Parcel, and when it is null,
         * getFormattedDateForDashboard derives the text from date.
         */
        public String formattedDateDashboard;

        /**
         * Reads the fields in the same order that writeToParcel writes them.
         */
        public News(Parcel in) {
            newsId = in.readInt();
            newsUrl = in.readString();
            mediaUrl = in.readString();
            title = in.readString();
            description = in.readString();
            date = in.readString();
            cityName = in.readString();
            tournamentNewAppTitle = in.readString();
            formattedDateDashboard = in.readString();
        }

        /**
         * Fills seven fields from the keys shown. Missing keys give 0 or "" through the opt calls,
         * and tournamentNewAppTitle and formattedDateDashboard stay null.
         */
        public News(JSONObject obj) {
            newsId = obj.optInt("news_id");
            newsUrl = obj.optString("news_link");
            mediaUrl = obj.optString("media");
            title = obj.optString("news_title");
            description = obj.optString("description");
            date = obj.optString("news_date");
            cityName = obj.optString("city_name");
        }
        /**
         * Unlike the single-argument constructor, this one reads "app_title" and never reads
         * "news_link" or "description", so newsUrl and description stay null.
         */
        public News(JSONObject obj, boolean isGlobalNews) {
            // The flag picks which key supplies the id. For {"association_news_id": 7}, passing
            // false gives newsId 7, while passing true looks up "news_id", finds nothing, and
            // gives 0.
            if(isGlobalNews)
                newsId = obj.optInt("news_id");
            else
                newsId = obj.optInt("association_news_id");

            mediaUrl = obj.optString("media");
            tournamentNewAppTitle = obj.optString("app_title");
            title = obj.optString("news_title");
            date = obj.optString("news_date");
            cityName = obj.optString("city_name");
        }

        public int getNewsId() {
            return newsId;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * A value already stored in formattedDateDashboard is returned as is. Only when it is null
         * is the date field (the backend's "yyyy-MM-dd'T'HH:mm:ss") rewritten in the pattern
         * "dd MMM yyyy"; a date in another form is returned as it is.
         */
        public String getFormattedDateForDashboard() {
            return formattedDateDashboard != null ? formattedDateDashboard : AppUtils.changeDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public void setNewsUrl(String newsUrl) {
            this.newsUrl = newsUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getTournamentNewAppTitle() {
            return tournamentNewAppTitle;
        }

        public void setTournamentNewAppTitle(String tournamentNewAppTitle) {
            this.tournamentNewAppTitle = tournamentNewAppTitle;
        }

        /**
         * Android uses this to rebuild News objects from a Parcel. newArray only allocates the
         * array, and its slots start out null.
         */
        public static final Creator<News> CREATOR = new Creator<News>() {
            @Override
            public News createFromParcel(Parcel in) {
                return new News(in);
            }

            @Override
            public News[] newArray(int size) {
                return new News[size];
            }
        };

        /**
         * Zero means the parcel carries no file descriptors, which holds here because only ints
         * and strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes one int followed by eight strings, in the exact order the Parcel constructor
         * reads them back. Adding, removing or reordering a field here without the same change
         * there shifts every later value. A null string is written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(newsId);
            parcel.writeString(newsUrl);
            parcel.writeString(mediaUrl);
            parcel.writeString(title);
            parcel.writeString(description);
            parcel.writeString(date);
            parcel.writeString(cityName);
            parcel.writeString(tournamentNewAppTitle);
            parcel.writeString(formattedDateDashboard);
        }
    }

    /**
     * One match. It can be built by Gson through Match.fromJson, by either hand-written JSON
     * constructor, or from a Parcel. Its status field drives the isPastMatch, isLiveMatch and
     * isUpcomingMatch checks.
     */
    public static class Match implements Parcelable {
        public int matchId;
        public String matchStartTime;
        public int cityId;
        public String cityName;
        public int groundId;
        public String groundName;
        public int overs;
        public int batFirstTeamId;
        public String winningTeam;
        public String matchResult;
        public String winby;
        public int teamAId;
        public String teamA;
        public int teamBId;
        public String teamB;
        public String status;
        public String teamALogo;
        public String teamBLogo;

        public String tournamentRoundName;
        public String tournamentName;
        public int tournamentId;
        public int tournamentRoundId;
        public int type;
        public int matchInning;
        public String matchType;
        public String teamASummary;
        public String teamBSummary;

        /**
         * Both JSON constructors assign these lists only when the matching array is present and
         * non-empty. Otherwise they stay null, so callers of getTeamAInnings and getTeamBInnings
         * must allow for null as well as an empty list.
         */
        public ArrayList<MatchInning> teamAInnings;
        public ArrayList<MatchInning> teamBInnings;

        /**
         * The JSON constructors fill these four fields from the nested "match_summary" object
         * rather than from top-level keys.
         */
        public int matchSummaryTeamId;
        public String matchSummary;
        public String matchShortSummary;
        public String matchFullSummary;

        public int currentInning;
        public String matchEvent;
        public String matchEventType;

        /**
         * Gson, through Match.fromJson, creates instances with this no-argument constructor before
         * setting fields. It also allows a Match to be filled through the setters alone.
         */
        public Match() {
        }

        /**
         * Reads ints, strings and two lists in the same sequence that writeToParcel writes them.
         * Any change to one method must be mirrored in the other, or every value after the change
         * is read into the wrong field.
         */
        public Match(Parcel in) {
            matchId = in.readInt();
            matchStartTime = in.readString();
            cityId = in.readInt();
            cityName = in.readString();
            groundId = in.readInt();
            groundName = in.readString();
            overs = in.readInt();
            batFirstTeamId = in.readInt();
            winningTeam = in.readString();
            matchResult = in.readString();
            winby = in.readString();
            teamAId = in.readInt();
            teamA = in.readString();
            teamBId = in.readInt();
            teamB = in.readString();
            status = in.readString();
            teamALogo = in.readString();
            teamBLogo = in.readString();
            tournamentRoundName = in.readString();
            tournamentName = in.readString();
            tournamentId = in.readInt();
            tournamentRoundId = in.readInt();
            type = in.readInt();
            matchInning = in.readInt();
            matchType = in.readString();
            teamASummary = in.readString();
            teamBSummary = in.readString();
            // Pairs with the writeList calls in writeToParcel. A list that was written as null
            // comes back as null.
            teamAInnings = in.readArrayList(null);
            teamBInnings = in.readArrayList(null);
            matchSummaryTeamId = in.readInt();
            matchSummary = in.readString();
            matchShortSummary = in.readString();
            matchFullSummary = in.readString();
            currentInning = in.readInt();
            matchEvent = in.readString();
            matchEventType = in.readString();
        }
        /**
         * Copies each flat key through its setter, then reads the optional summary object and the
         * two optional innings arrays. The body is the same key mapping that the JsonObject
         * constructor applies after it converts its input.
         */
        public Match(JSONObject upcomingMatches) {
            // optInt and optString never throw on a missing key. They fall back to 0 and ""
            // (an empty string, not null). Absent or malformed objects below are skipped
            // rather than ending construction.
            setMatchId(upcomingMatches.optInt("match_id"));
            setMatchStartTime(upcomingMatches.optString("match_start_time"));
            setMatchEvent(upcomingMatches.optString("match_event"));
            setMatchEventType(upcomingMatches.optString("match_event_type"));
            setCityId(upcomingMatches.optInt("city_id"));
            setCityName(upcomingMatches.optString("city_name"));
            setGroundId(upcomingMatches.optInt("ground_id"));
            setGroundName(upcomingMatches.optString("ground_name"));
            setOvers(upcomingMatches.optInt("overs"));
            setBatFirstTeamId(upcomingMatches.optInt("bat_first_team_id"));
            setWinningTeam(upcomingMatches.optString("winning_team"));
            setMatchResult(upcomingMatches.optString("match_result"));
            setWinby(upcomingMatches.optString("win_by"));
            setTeamAId(upcomingMatches.optInt("team_a_id"));
            setTeamA(upcomingMatches.optString("team_a"));
            setTeamALogo(upcomingMatches.optString("team_a_logo"));
            setTeamBId(upcomingMatches.optInt("team_b_id"));
            setTeamB(upcomingMatches.optString("team_b"));
            setTeamBLogo(upcomingMatches.optString("team_b_logo"));
            setStatus(upcomingMatches.optString("status"));
            setType(upcomingMatches.optInt("type"));
            setMatchType(upcomingMatches.optString("match_type"));
            setTeamASummary(upcomingMatches.optString("team_a_summary"));
            setTeamBSummary(upcomingMatches.optString("team_b_summary"));
            setMatchInning(upcomingMatches.optInt("match_inning"));
            setCurrentInning(upcomingMatches.optInt("current_inning"));
            // When "match_summary" is absent or not an object, the summary fields keep their
            // Java defaults (0 or null), while the fields that follow are still read.
            JSONObject summary = upcomingMatches.optJSONObject("match_summary");
            if (summary != null) {
                setMatchSummaryTeamId(summary.optInt("team_id"));
                setMatchSummary(summary.optString("summary"));
                setMatchShortSummary(summary.optString("short_summary"));
                setMatchFullSummary(summary.optString("full_summary"));
            }
            setTournamentName(upcomingMatches.optString("tournament_name"));
            setTournamentId(upcomingMatches.optInt("tournament_id"));
            setTournamentRoundId(upcomingMatches.optInt("tournament_round_id"));
            setTournamentRoundName(upcomingMatches.optString("tournament_round_name"));
            // optJSONArray returns null when a key is missing or holds something other than an
            // array, and the checks below treat that the same as an empty array.
            JSONArray teamAInnings = upcomingMatches.optJSONArray("team_a_innings");
            JSONArray teamBInnings = upcomingMatches.optJSONArray("team_b_innings");

            // Items that are not objects are skipped rather than stopping the loop. For example,
            // [{...}, 5, {...}] yields a two-element list, and an array holding only non-objects
            // yields an empty list that is still assigned.
            if (teamAInnings != null && teamAInnings.length() > 0) {
                ArrayList<MatchInning> innings = new ArrayList<>();
                for (int k = 0; k < teamAInnings.length(); k++) {
                    JSONObject jObject = teamAInnings.optJSONObject(k);
                    if (jObject == null) continue;
                    MatchInning inning = new MatchInning(jObject, "");
                    innings.add(inning);
                }
                setTeamAInnings(innings);
            }

            if (teamBInnings != null && teamBInnings.length() > 0) {
                ArrayList<MatchInning> innings = new ArrayList<>();
                for (int k = 0; k < teamBInnings.length(); k++) {
                    JSONObject jObject = teamBInnings.optJSONObject(k);
                    if (jObject == null) continue;
                    MatchInning inning = new MatchInning(jObject, "");
                    innings.add(inning);
                }
                setTeamBInnings(innings);
            }

        }

        /**
         * Accepts a Gson tree by converting it to text and reparsing it as an org.json object.
         * This lets the same opt-based key mapping and defaults as the JSONObject constructor
         * apply.
         */
        public Match(JsonObject upcomingMatches) {
            try {
                // Every setter runs after this parse, so if the conversion throws, no field is
                // assigned and the Match keeps only Java defaults.
                JSONObject obj = new JSONObject(upcomingMatches.toString());

                setMatchId(obj.optInt("match_id"));
                setMatchStartTime(obj.optString("match_start_time"));
                setMatchEvent(obj.optString("match_event"));
                setMatchEventType(obj.optString("match_event_type"));
                setCityId(obj.optInt("city_id"));
                setCityName(obj.optString("city_name"));
                setGroundId(obj.optInt("ground_id"));
                setGroundName(obj.optString("ground_name"));
                setOvers(obj.optInt("overs"));
                setBatFirstTeamId(obj.optInt("bat_first_team_id"));
                setWinningTeam(obj.optString("winning_team"));
                setMatchResult(obj.optString("match_result"));
                setWinby(obj.optString("win_by"));
                setTeamAId(obj.optInt("team_a_id"));
                setTeamA(obj.optString("team_a"));
                setTeamALogo(obj.optString("team_a_logo"));
                setTeamBId(obj.optInt("team_b_id"));
                setTeamB(obj.optString("team_b"));
                setTeamBLogo(obj.optString("team_b_logo"));
                setStatus(obj.optString("status"));
                setType(obj.optInt("type"));
                setMatchType(obj.optString("match_type"));
                setTeamASummary(obj.optString("team_a_summary"));
                setTeamBSummary(obj.optString("team_b_summary"));
                setMatchInning(obj.optInt("match_inning"));
                setCurrentInning(obj.optInt("current_inning"));
                JSONObject summary = obj.optJSONObject("match_summary");
                if (summary != null) {
                    setMatchSummaryTeamId(summary.optInt("team_id"));
                    setMatchSummary(summary.optString("summary"));
                    setMatchShortSummary(summary.optString("short_summary"));
                    setMatchFullSummary(summary.optString("full_summary"));
                }
                setTournamentName(obj.optString("tournament_name"));
                setTournamentId(obj.optInt("tournament_id"));
                setTournamentRoundId(obj.optInt("tournament_round_id"));
                setTournamentRoundName(obj.optString("tournament_round_name"));
                JSONArray teamAInnings = obj.optJSONArray("team_a_innings");
                JSONArray teamBInnings = obj.optJSONArray("team_b_innings");

                if (teamAInnings != null && teamAInnings.length() > 0) {
                    ArrayList<MatchInning> innings = new ArrayList<>();
                    for (int k = 0; k < teamAInnings.length(); k++) {
                        JSONObject jObject = teamAInnings.optJSONObject(k);
                        if (jObject == null) continue;
                        MatchInning inning = new MatchInning(jObject, "");
                        innings.add(inning);
                    }
                    setTeamAInnings(innings);
                }

                if (teamBInnings != null && teamBInnings.length() > 0) {
                    ArrayList<MatchInning> innings = new ArrayList<>();
                    for (int k = 0; k < teamBInnings.length(); k++) {
                        JSONObject jObject = teamBInnings.optJSONObject(k);
                        if (jObject == null) continue;
                        MatchInning inning = new MatchInning(jObject, "");
                        innings.add(inning);
                    }
                    setTeamBInnings(innings);
                }
            } catch (JSONException e) {
                // The exception is only printed and not rethrown, so the caller still gets a
                // Match. Fields assigned before the failure keep their values and the rest stay at
                // 0 or null.
                e.printStackTrace();
            }
        }

        /**
         * Maps keys only through the shared naming policy, not through the constructors' explicit
         * keys. For example, winby binds to "winby" here but to "win_by" in the constructors, and
         * matchSummary binds to a top-level "match_summary" value instead of the nested "summary".
         */
        public static Match fromJson(JsonObject upcomingMatches) {
            return gson.fromJson(upcomingMatches, Match.class);
        }

        public int getMatchId() {
            return matchId;
        }

        public String getMatchStartTime() {
            return matchStartTime;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public int getGroundId() {
            return groundId;
        }

        public String getGroundName() {
            return groundName;
        }

        public int getOvers() {
            return overs;
        }

        public int getBatFirstTeamId() {
            return batFirstTeamId;
        }

        public String getWinningTeam() {
            return winningTeam;
        }

        public String getMatchResult() {
            return matchResult;
        }

        public String getWinby() {
            return winby;
        }

        public int getTeamAId() {
            return teamAId;
        }

        public String getTeamA() {
            return teamA;
        }

        public int getTeamBId() {
            return teamBId;
        }

        public String getTeamB() {
            return teamB;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Matches case-insensitively, so "PAST" or "Past" also counts, and a null status gives
         * false. A Match built from JSON with no status key holds "", which makes all three status
         * checks false.
         */
        public boolean isPastMatch() {
            return status != null && status.equalsIgnoreCase("past");
        }

        public boolean isLiveMatch() {
            return status != null && status.equalsIgnoreCase("live");
        }

        public boolean isUpcomingMatch() {
            return status != null && status.equalsIgnoreCase("upcoming");
        }

        public String getTeamALogo() {
            return teamALogo;
        }

        public String getTeamBLogo() {
            return teamBLogo;
        }

        public String getTournamentRoundName() {
            return tournamentRoundName;
        }

        public String getTournamentName() {
            return tournamentName;
        }

        public int getTournamentId() {
            return tournamentId;
        }

        public int getTournamentRoundId() {
            return tournamentRoundId;
        }

        public int getType() {
            return type;
        }

        public int getMatchInning() {
            return matchInning;
        }

        public String getMatchType() {
            return matchType;
        }

        public String getTeamASummary() {
            return teamASummary;
        }

        public String getTeamBSummary() {
            return teamBSummary;
        }

        public ArrayList<MatchInning> getTeamAInnings() {
            return teamAInnings;
        }

        public ArrayList<MatchInning> getTeamBInnings() {
            return teamBInnings;
        }

        public int getMatchSummaryTeamId() {
            return matchSummaryTeamId;
        }

        public String getMatchSummary() {
            return matchSummary;
        }

        public String getMatchShortSummary() {
            return matchShortSummary;
        }

        public String getMatchFullSummary() {
            return matchFullSummary;
        }

        public int getCurrentInning() {
            return currentInning;
        }

        public String getMatchEvent() {
            return matchEvent;
        }

        public String getMatchEventType() {
            return matchEventType;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public void setMatchStartTime(String matchStartTime) {
            this.matchStartTime = matchStartTime;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setGroundId(int groundId) {
            this.groundId = groundId;
        }

        public void setGroundName(String groundName) {
            this.groundName = groundName;
        }

        public void setOvers(int overs) {
            this.overs = overs;
        }

        public void setBatFirstTeamId(int batFirstTeamId) {
            this.batFirstTeamId = batFirstTeamId;
        }

        public void setWinningTeam(String winningTeam) {
            this.winningTeam = winningTeam;
        }

        public void setMatchResult(String matchResult) {
            this.matchResult = matchResult;
        }

        public void setWinby(String winby) {
            this.winby = winby;
        }

        public void setTeamAId(int teamAId) {
            this.teamAId = teamAId;
        }

        public void setTeamA(String teamA) {
            this.teamA = teamA;
        }

        public void setTeamBId(int teamBId) {
            this.teamBId = teamBId;
        }

        public void setTeamB(String teamB) {
            this.teamB = teamB;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTeamALogo(String teamALogo) {
            this.teamALogo = teamALogo;
        }

        public void setTeamBLogo(String teamBLogo) {
            this.teamBLogo = teamBLogo;
        }

        public void setTournamentRoundName(String tournamentRoundName) {
            this.tournamentRoundName = tournamentRoundName;
        }

        public void setTournamentName(String tournamentName) {
            this.tournamentName = tournamentName;
        }

        public void setTournamentId(int tournamentId) {
            this.tournamentId = tournamentId;
        }

        public void setTournamentRoundId(int tournamentRoundId) {
            this.tournamentRoundId = tournamentRoundId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMatchInning(int matchInning) {
            this.matchInning = matchInning;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        public void setTeamASummary(String teamASummary) {
            this.teamASummary = teamASummary;
        }

        public void setTeamBSummary(String teamBSummary) {
            this.teamBSummary = teamBSummary;
        }

        public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
            this.teamAInnings = teamAInnings;
        }

        public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
            this.teamBInnings = teamBInnings;
        }

        public void setMatchSummaryTeamId(int matchSummaryTeamId) {
            this.matchSummaryTeamId = matchSummaryTeamId;
        }

        public void setMatchSummary(String matchSummary) {
            this.matchSummary = matchSummary;
        }

        public void setMatchShortSummary(String matchShortSummary) {
            this.matchShortSummary = matchShortSummary;
        }

        public void setMatchFullSummary(String matchFullSummary) {
            this.matchFullSummary = matchFullSummary;
        }

        public void setCurrentInning(int currentInning) {
            this.currentInning = currentInning;
        }

        public void setMatchEvent(String matchEvent) {
            this.matchEvent = matchEvent;
        }

        public void setMatchEventType(String matchEventType) {
            this.matchEventType = matchEventType;
        }

        /**
         * Android uses this to rebuild Match objects from a Parcel. newArray only allocates the
         * array, and its slots start out null.
         */
        public static final Creator<Match> CREATOR = new Creator<Match>() {
            @Override
            public Match createFromParcel(Parcel in) {
                return new Match(in);
            }

            @Override
            public Match[] newArray(int size) {
                return new Match[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in the exact sequence Match(Parcel) reads it, with ints and strings
         * interleaved as declared. The two innings lists sit between teamBSummary and
         * matchSummaryTeamId, so moving them on one side alone would misread everything after
         * them.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(matchId);
            parcel.writeString(matchStartTime);
            parcel.writeInt(cityId);
            parcel.writeString(cityName);
            parcel.writeInt(groundId);
            parcel.writeString(groundName);
            parcel.writeInt(overs);
            parcel.writeInt(batFirstTeamId);
            parcel.writeString(winningTeam);
            parcel.writeString(matchResult);
            parcel.writeString(winby);
            parcel.writeInt(teamAId);
            parcel.writeString(teamA);
            parcel.writeInt(teamBId);
            parcel.writeString(teamB);
            parcel.writeString(status);
            parcel.writeString(teamALogo);
            parcel.writeString(teamBLogo);
            parcel.writeString(tournamentRoundName);
            parcel.writeString(tournamentName);
            parcel.writeInt(tournamentId);
            parcel.writeInt(tournamentRoundId);
            parcel.writeInt(type);
            parcel.writeInt(matchInning);
            parcel.writeString(matchType);
            parcel.writeString(teamASummary);
            parcel.writeString(teamBSummary);
            // writeList writes each element according to its own runtime type, and a null list is
            // recorded so that it reads back as null.
            parcel.writeList(teamAInnings);
            parcel.writeList(teamBInnings);
            parcel.writeInt(matchSummaryTeamId);
            parcel.writeString(matchSummary);
            parcel.writeString(matchShortSummary);
            parcel.writeString(matchFullSummary);
            parcel.writeInt(currentInning);
            parcel.writeString(matchEvent);
            parcel.writeString(matchEventType);
        }
    }
}
