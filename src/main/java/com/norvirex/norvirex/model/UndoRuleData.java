/*
 * Groups a match, its two MatchScore objects, and the players playerA, playerB and bowler, plus
 * ball and statistics fields, into one object with no behaviour of its own.
 */
package com.norvirex.norvirex.model;

public class UndoRuleData {
    public Player playerA;
    public Player playerB;
    public Player bowler;
    public MatchScore battingTeamMatchDetail;
    public MatchScore bowlingTeamMatchDetail;
    public String currentBall;
    public String previousBall;
    public Player previousBowler;
    public BallStatistics ballStatistics;
    public Match match;

    /**
     * Sets only six fields; currentBall, previousBall, previousBowler and ballStatistics stay null
     * until a caller assigns them.
     */
    public UndoRuleData(Match match, MatchScore battingTeamMatchDetail, MatchScore bowlingTeamMatchDetail, Player playerA, Player playerB, Player bowler) {
        this.playerA = playerA;
        this.playerB = playerB;
        this.bowler = bowler;
        this.battingTeamMatchDetail = battingTeamMatchDetail;
        this.bowlingTeamMatchDetail = bowlingTeamMatchDetail;
        this.match = match;
    }
}
