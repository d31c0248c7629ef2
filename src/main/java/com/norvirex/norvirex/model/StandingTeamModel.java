/*
 * Plain holder for one team's standings summary. Every field carries @Expose and an explicit JSON
 * key, so Gson binds it even when restricted to exposed fields.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StandingTeamModel {

    @Expose
    @SerializedName("team_id")
    public Integer teamId;
    @Expose
    @SerializedName("team_name")
    public String teamName;
    @Expose
    @SerializedName("group")
    public String group;
    @Expose
    @SerializedName("net_rr")
    public String netRr;
    @Expose
    @SerializedName("points")
    public String points;
}
