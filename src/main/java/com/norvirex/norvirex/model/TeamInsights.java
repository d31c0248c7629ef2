/*
 * Gathers the sections of a team insights response into one object: statistics, recent matches,
 * top batsmen and bowlers, run graphs, toss data, boundaries and extras. Gson fills it from the
 * JSON keys on each field, and it can travel in a Parcel. Single objects go through writeValue and
 * readValue, and lists go through writeList and readList. writeToParcel and the Parcel constructor
 * must keep the same fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.insights.InsightsGraphConfigKt;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeamInsights implements Parcelable {

    /**
     * Starts as null, so a section missing from the JSON stays null after Gson parsing and callers
     * must check it before use.
     */
    @SerializedName("graph_config")
    @Expose
    public InsightsGraphConfigKt insightsGraphConfigKt = null;
    @SerializedName("statements")
    @Expose
    public BattingInsightsStatements statements = null;
    @SerializedName("statistics")
    @Expose
    public List<TitleValueModel> statistics = null;
    @SerializedName("last_matches")
    @Expose
    public List<TeamLastMatches> lastMatches = null;
    @SerializedName("overall_insights")
    @Expose
    public List<TitleValueModel> overallInsights = null;
    @SerializedName("top_batsmans")
    @Expose
    public List<TopBatsman> topBatsmans = null;
    @SerializedName("top_bowlers")
    @Expose
    public List<TopBowler> topBowlers = null;
    /**
     * The scored graph and the given graph both use TeamRunsGivenGraph as their element type.
     */
    @SerializedName("team_runs_scored_graph")
    @Expose
    public List<TeamRunsGivenGraph> teamRunsScoredGraph = null;
    @SerializedName("team_runs_given_graph")
    @Expose
    public List<TeamRunsGivenGraph> teamRunsGivenGraph = null;
    @SerializedName("players")
    @Expose
    public List<TeamPlayerCombination> players = null;
    @SerializedName("player_of_the_match")
    @Expose
    public List<PlayerOfTheMatch> playerOfTheMatch = null;
    /**
     * tossInsights and the two runs-type graph fields have no explicit initializer, which for
     * reference fields also means null.
     */
    @SerializedName("toss_insights")
    @Expose
    public TossInsights tossInsights;
    @SerializedName("types_of_runs_given_graph_data")
    @Expose
    public TypesOfRunsGraphData typesOfRunsGivenGraphData;
    @SerializedName("types_of_runs_scored_graph_data")
    @Expose
    public TypesOfRunsGraphData typesOfRunsScoredGraphData;
    @SerializedName("total_boundaries")
    @Expose
    public List<TitleValueModel> totalBoundaries = null;
    @SerializedName("extras")
    @Expose
    public List<ExtraGraphModel> extraGraphModelList = null;

    /**
     * Used by Gson and by callers. Every field stays null until parsing or a setter fills it.
     */
    public TeamInsights() {
    }

    public List<ExtraGraphModel> getExtraGraphModelList() {
        return extraGraphModelList;
    }

    public InsightsGraphConfigKt getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<TeamLastMatches> getLastMatches() {
        return lastMatches;
    }

    public List<TitleValueModel> getOverallInsights() {
        return overallInsights;
    }

    public List<PlayerOfTheMatch> getPlayerOfTheMatch() {
        return playerOfTheMatch;
    }

    public List<TeamPlayerCombination> getPlayers() {
        return players;
    }

    public BattingInsightsStatements getStatements() {
        return statements;
    }

    public List<TitleValueModel> getStatistics() {
        return statistics;
    }

    public List<TeamRunsGivenGraph> getTeamRunsGivenGraph() {
        return teamRunsGivenGraph;
    }

    public List<TeamRunsGivenGraph> getTeamRunsScoredGraph() {
        return teamRunsScoredGraph;
    }

    public List<TopBatsman> getTopBatsmans() {
        return topBatsmans;
    }

    public List<TopBowler> getTopBowlers() {
        return topBowlers;
    }

    public TossInsights getTossInsights() {
        return tossInsights;
    }

    public List<TitleValueModel> getTotalBoundaries() {
        return totalBoundaries;
    }

    public TypesOfRunsGraphData getTypesOfRunsGivenGraphData() {
        return typesOfRunsGivenGraphData;
    }

    public TypesOfRunsGraphData getTypesOfRunsScoredGraphData() {
        return typesOfRunsScoredGraphData;
    }

    public void setExtraGraphModelList(List<ExtraGraphModel> extraGraphModelList) {
        this.extraGraphModelList = extraGraphModelList;
    }

    public void setInsightsGraphConfigKt(InsightsGraphConfigKt insightsGraphConfigKt) {
        this.insightsGraphConfigKt = insightsGraphConfigKt;
    }

    public void setLastMatches(List<TeamLastMatches> lastMatches) {
        this.lastMatches = lastMatches;
    }

    public void setOverallInsights(List<TitleValueModel> overallInsights) {
        this.overallInsights = overallInsights;
    }

    public void setPlayerOfTheMatch(List<PlayerOfTheMatch> playerOfTheMatch) {
        this.playerOfTheMatch = playerOfTheMatch;
    }

    public void setPlayers(List<TeamPlayerCombination> players) {
        this.players = players;
    }

    public void setStatements(BattingInsightsStatements statements) {
        this.statements = statements;
    }

    public void setStatistics(List<TitleValueModel> statistics) {
        this.statistics = statistics;
    }

    public void setTeamRunsGivenGraph(List<TeamRunsGivenGraph> teamRunsGivenGraph) {
        this.teamRunsGivenGraph = teamRunsGivenGraph;
    }

    public void setTeamRunsScoredGraph(List<TeamRunsGivenGraph> teamRunsScoredGraph) {
        this.teamRunsScoredGraph = teamRunsScoredGraph;
    }

    public void setTopBatsmans(List<TopBatsman> topBatsmans) {
        this.topBatsmans = topBatsmans;
    }

    public void setTopBowlers(List<TopBowler> topBowlers) {
        this.topBowlers = topBowlers;
    }

    public void setTossInsights(TossInsights tossInsights) {
        this.tossInsights = tossInsights;
    }

    public void setTotalBoundaries(List<TitleValueModel> totalBoundaries) {
        this.totalBoundaries = totalBoundaries;
    }

    public void setTypesOfRunsGivenGraphData(TypesOfRunsGraphData typesOfRunsGivenGraphData) {
        this.typesOfRunsGivenGraphData = typesOfRunsGivenGraphData;
    }

    public void setTypesOfRunsScoredGraphData(TypesOfRunsGraphData typesOfRunsScoredGraphData) {
        this.typesOfRunsScoredGraphData = typesOfRunsScoredGraphData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Single objects go through writeValue, which writes a type tag before the data so
        // readValue knows how to rebuild the object, null included.
        dest.writeValue(this.insightsGraphConfigKt);
        dest.writeValue(this.statements);
        // writeList writes the list size and then each element. The order of these calls defines
        // the Parcel layout that the constructor reads back.
        dest.writeList(this.statistics);
        dest.writeList(this.lastMatches);
        // tossInsights is written between lastMatches and overallInsights, not in declaration
        // order, and the constructor reads it at the same position.
        dest.writeValue(this.tossInsights);
        dest.writeList(this.overallInsights);
        dest.writeList(this.topBatsmans);
        dest.writeList(this.topBowlers);
        dest.writeList(this.teamRunsScoredGraph);
        dest.writeList(this.teamRunsGivenGraph);
        dest.writeList(this.players);
        dest.writeList(this.playerOfTheMatch);
        // The two runs-type graph objects come after the player lists and before totalBoundaries
        // and extras, and the constructor follows the same order.
        dest.writeValue(this.typesOfRunsGivenGraphData);
        dest.writeValue(this.typesOfRunsScoredGraphData);
        dest.writeList(this.totalBoundaries);
        // extras are written last, so any new field added after them must also be read after
        // extraGraphModelList.
        dest.writeList(this.extraGraphModelList);
    }

    public TeamInsights(Parcel in) {
        // readList fills an existing list, so each one is created first
        this.insightsGraphConfigKt = (InsightsGraphConfigKt) in.readValue(InsightsGraphConfigKt.class.getClassLoader());
        this.statements = (BattingInsightsStatements) in.readValue(BattingInsightsStatements.class.getClassLoader());
        // Each list is assigned before readList fills it, so every list field refers to an
        // ArrayList after unparceling, whatever List type the sender held.
        this.statistics = new ArrayList<>();
        in.readList(this.statistics, TitleValueModel.class.getClassLoader());
        this.lastMatches = new ArrayList<>();
        in.readList(this.lastMatches, LastMatch.class.getClassLoader());
        this.tossInsights = (TossInsights) in.readValue(TossInsights.class.getClassLoader());
        this.overallInsights = new ArrayList<>();
        in.readList(this.overallInsights, TitleValueModel.class.getClassLoader());
        this.topBatsmans = new ArrayList<>();
        in.readList(this.topBatsmans, TopBatsman.class.getClassLoader());
        this.topBowlers = new ArrayList<>();
        in.readList(this.topBowlers, TopBowler.class.getClassLoader());
        this.teamRunsScoredGraph = new ArrayList<>();
        in.readList(this.teamRunsScoredGraph, TeamRunsGivenGraph.class.getClassLoader());
        this.teamRunsGivenGraph = new ArrayList<>();
        in.readList(this.teamRunsGivenGraph, TeamRunsGivenGraph.class.getClassLoader());
        this.players = new ArrayList<>();
        in.readList(this.players, Player.class.getClassLoader());
        this.playerOfTheMatch = new ArrayList<>();
        in.readList(this.playerOfTheMatch, PlayerOfTheMatch.class.getClassLoader());
        // Read at the same position they were written, right after playerOfTheMatch. Both use one
        // class loader because they share a type.
        this.typesOfRunsGivenGraphData = (TypesOfRunsGraphData) in.readValue(TypesOfRunsGraphData.class.getClassLoader());
        this.typesOfRunsScoredGraphData = (TypesOfRunsGraphData) in.readValue(TypesOfRunsGraphData.class.getClassLoader());
        this.totalBoundaries = new ArrayList<>();
        in.readList(this.totalBoundaries, TitleValueModel.class.getClassLoader());
        this.extraGraphModelList = new ArrayList<>();
        in.readList(this.extraGraphModelList, ExtraGraphModel.class.getClassLoader());
    }

    /**
     * Android rebuilds TeamInsights through this creator, for example when the object is passed in
     * an Intent or Bundle. newArray creates typed arrays for the framework.
     */
    public static final Parcelable.Creator<TeamInsights> CREATOR = new Parcelable.Creator<TeamInsights>() {
        @Override
        public TeamInsights createFromParcel(Parcel source) {
            return new TeamInsights(source);
        }

        @Override
        public TeamInsights[] newArray(int size) {
            return new TeamInsights[size];
        }
    };
}
