/*
 * Records a user's interest in a tournament, along with a comment.
 */
package com.norvirex.norvirex.api.request;

import com.norvirex.norvirex.model.User;

public class TournamentInterest {

    public int tournamentId;
    public String tournamentName;

    public int userId;
    public String playerName;
    public String mobile;
    public String comment;

    /**
     * Copies id, name and mobile from the user when built, so later changes to that user are not
     * seen; a null user throws here.
     */
    public TournamentInterest(int tournamentId, String tournamentName, User user, String comment) {

        this.tournamentId = tournamentId;
        this.tournamentName = tournamentName;
        this.userId = user.getUserId();
        this.playerName = user.getName();
        this.mobile = user.getMobile();
        this.comment = comment;
    }

}
