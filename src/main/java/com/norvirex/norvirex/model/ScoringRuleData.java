/*
 * Bundles the players, match, team scores, current ball and partnership involved in scoring one
 * ball, so they can be passed around as one object. All fields are public and set directly by
 * callers, with no constructor logic, and isNotOut starts false.
 */
package com.norvirex.norvirex.model;

public class ScoringRuleData {
    public Player batsmanA;
    public Player batsmanB;
    public Player newBatsman;
    public Player bowler;
    public Player prevBowler;
    public Player dismissedBatsman;

    public Player dismissAssistantPlayer1;
    public Player dismissAssistantPlayer2;

    public Match match;
    public MatchScore battingTeamMatchDetail;
    public MatchScore bowlingTeamMatchDetail;
    public BallStatistics currentBall;
    public Partnership partnership;
    public boolean isNotOut = false;

    @Override
    public String toString() {
        // Builds a multi-line log of both batsmen with their strike flags, the bowler, and the
        // batting team's totals. It dereferences batsmanA, batsmanB, bowler and
        // battingTeamMatchDetail and their batting or bowling info, so a null in any of them makes
        // it throw NullPointerException. The other fields are not printed.
        return "\n***** Scoring Log *****" +
                "\nSB {Name: " + batsmanA.getName() + ", Run: " + batsmanA.getBattingInfo().getRunScored() +
                ", Ball: " + batsmanA.getBattingInfo().getBallFaced() + ", Strike: " + batsmanA.getBattingInfo().isStriker() +
                ", 0s: " + batsmanA.getBattingInfo().getRn0s() + ", 1s: " + batsmanA.getBattingInfo().getRn1s() +
                ", 2s: " + batsmanA.getBattingInfo().getRn2s() + ", 3s: " + batsmanA.getBattingInfo().getRn3s() +
                ", 4s: " + batsmanA.getBattingInfo().getRn4s() + ", 6s: " + batsmanA.getBattingInfo().getRn6s() +

                "}\nNSB {Name: " + batsmanB.getName() + ", Run: " + batsmanB.getBattingInfo().getRunScored() +
                ", Ball: " + batsmanB.getBattingInfo().getBallFaced() + ", Strike: " + batsmanB.getBattingInfo().isStriker() +
                ", 0s: " + batsmanB.getBattingInfo().getRn0s() + ", 1s: " + batsmanB.getBattingInfo().getRn1s() +
                ", 2s: " + batsmanB.getBattingInfo().getRn2s() + ", 3s: " + batsmanB.getBattingInfo().getRn3s() +
                ", 4s: " + batsmanB.getBattingInfo().getRn4s() + ", 6s: " + batsmanB.getBattingInfo().getRn6s() +
                "}" +

                "\nBOWL {Name: " + bowler.getName() + ", Ovr: " + bowler.getBowlingInfo().getOvers() +
                ", Run: " + bowler.getBowlingInfo().getRun() + ", Wkt: " + bowler.getBowlingInfo().getWickets() +
                ", 0s: " + bowler.getBowlingInfo().getRn0s() +
                ", 4s: " + bowler.getBowlingInfo().getRn4s() +
                ", 6s: " + bowler.getBowlingInfo().getRn6s() + "}" +

                " \nMATCH {Ovr: " + battingTeamMatchDetail.getOversPlayed() +
                ", Tot Run: " + battingTeamMatchDetail.getTotalRun() +
                ", Tot Extra: " + battingTeamMatchDetail.getTotalExtra() +
                ", Tot Wkt: " + battingTeamMatchDetail.getTotalWicket() + "}"
                +
                "\n************************";
    }
}
