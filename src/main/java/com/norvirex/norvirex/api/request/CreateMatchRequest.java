/*
 * Describes a match to create or edit: teams, city, ground, start time, overs, ball type, inning
 * count, match type and its place in a tournament. The two constructors set different fields, so
 * the one a caller picks decides whether matchId and groupId, or mappingId, carry values.
 */
package com.norvirex.norvirex.api.request;

public class CreateMatchRequest {

    public String teamAId, teamBId, cityId, groundId, groundName, matchDatetime;
    public int overs, oversPerBowler;
    public String ballType;
    public int matchInning;
    public String matchType;
    /**
     * tournamentId starts at 0 but both constructors overwrite it; groupId stays 0 under the first
     * constructor and mappingId stays 0 under the second.
     */
    public int tournamentId = 0, roundId, groupId, mappingId;
    public String matchId;

    /**
     * Leaves matchId null and sets mappingId; with 14 arguments it is told apart from the other
     * constructor only by argument count, since both begin with strings.
     */
    public CreateMatchRequest(String teamAId, String teamBId, String cityId, String groundId, String groundName,
                              String matchDatetime, int overs, String ballType, int matchInning, String matchType, int tournamentId,
                              int roundId, int mappingId, int oversPerBowler) {

        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.cityId = cityId;
        this.groundId = groundId;
        this.groundName = groundName;
        this.matchDatetime = matchDatetime;
        this.overs = overs;
        this.ballType = ballType;
        this.matchInning = matchInning;
        this.matchType = matchType;
        this.tournamentId = tournamentId;
        this.roundId = roundId;
        this.mappingId = mappingId;
        this.oversPerBowler = oversPerBowler;
    }

    /**
     * Takes the match id first and sets groupId instead of mappingId, with 15 arguments in all.
     */
    public CreateMatchRequest(String matchId, String teamAId, String teamBId, String cityId, String groundId, String groundName,
                              String matchDatetime, int overs, String ballType, int matchInning, String matchType, int tournamentId,
                              int roundId, int groupId, int oversPerBowler) {

        this.matchId = matchId;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.cityId = cityId;
        this.groundId = groundId;
        this.groundName = groundName;
        this.matchDatetime = matchDatetime;
        this.overs = overs;
        this.ballType = ballType;
        this.matchInning = matchInning;
        this.matchType = matchType;
        this.tournamentId = tournamentId;
        this.roundId = roundId;
        this.groupId = groupId;
        this.oversPerBowler = oversPerBowler;
    }

    @Override
    public String toString() {
        // Prints only the setup fields from teamAId to matchType; matchId, tournamentId, roundId,
        // groupId, mappingId and oversPerBowler are left out.
        return "teamAId = " + teamAId + " teamBId = " + teamBId + " cityId = " + cityId + " groundId = "
                + groundId + " groundName = " + groundName + " = " + matchDatetime + " overs = " + overs
                + " ballType = " + ballType + " matchInning = " + matchInning + " matchType = " +
                matchType;
    }
}
