/*
 * Holds one row of a standings table parsed from JSON by a shared Gson instance whose naming
 * policy maps camelCase fields to snake_case keys. Either fromJson overload produces the object.
 * The JsonObject overload also attaches an optional StandingMoreInfo breakdown chosen by a numeric
 * type. Every statistic is kept as the string received, and index and moreInfo are the only fields
 * with public setters.
 */
package com.norvirex.norvirex.model;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Standing {

    public String against;
    /**
     * Named explicitly because for is a Java keyword, so the JSON key "for" binds here.
     */
    @SerializedName("for")
    public String standingFor;
    public String drawn;
    public String group;
    public String html;
    public int index;
    public String lost;
    public String matches;
    public String netRr;
    public String noResult;
    public String points;
    public String quotient;
    public String teamName;
    public String tied;
    public String won;

    /**
     * The policy adds underscores only before capitals, so last5 would look for "last5"; this
     * annotation binds "last_5" instead.
     */
    @SerializedName("last_5")
    public String last5;

    /**
     * Built once in the static block below, so netRr reads "net_rr", teamName reads "team_name"
     * and noResult reads "no_result".
     */
    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = gsonBuilder.create();

    }

    public static Standing fromJson(String json) {
        return gson.fromJson(json, Standing.class);
    }


    public String getAgainst() {
        return against;
    }

    public String getDrawn() {
        return drawn;
    }

    public String getGroup() {
        return group;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getHtml() {
        return html;
    }

    public int getIndex() {
        return index;
    }

    public String getLast5() {
        return last5;
    }

    public String getLost() {
        return lost;
    }

    public String getMatches() {
        return matches;
    }

    public String getNetRr() {
        return netRr;
    }

    public String getPoints() {
        return points;
    }

    public String getQuotient() {
        return quotient;
    }

    public String getStandingFor() {
        return standingFor;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTied() {
        return tied;
    }

    public String getWon() {
        return won;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public StandingMoreInfo moreInfo;

    public void setMoreInfo(StandingMoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public StandingMoreInfo getMoreInfo() {
        return moreInfo;
    }

    public static Standing fromJson(JsonObject json, int moreType) {
        Standing standingModel = gson.fromJson(json, Standing.class);
        // Under Gson's policy moreInfo maps to "more_info", so the parse above may already have
        // filled it. Clearing it lets moreType alone decide, and a moreType other than 1 or 2
        // leaves it null.
        standingModel.setMoreInfo(null);

        // 1 reads the "more_info" breakdown, 2 the "more_quotient" breakdown
        if (moreType == 1 && json.has("more_info")) {
            standingModel.setMoreInfo(StandingMoreInfo.fromJson(json.getAsJsonObject("more_info")));
        }
        if (moreType == 2 && json.has("more_quotient")) {
            standingModel.setMoreInfo(StandingMoreInfo.fromJson(json.getAsJsonObject("more_quotient")));
        }

        return standingModel;
    }
}
