package com.norvirex.norvirex.api.request;

/**
 * The body of booking/add-match-official: a new official of the given type (umpire, scorer, ...)
 * with name and mobile, for a match or a tournament (0 when none).
 */
public class CreateMatchOfficialRequest {
    public String name, mobile;
    public int type, matchId, tournamentId;

    public CreateMatchOfficialRequest(String name, String mobile, int type, int matchId, int tournamentId) {
        this.name = name;
        this.mobile = mobile;
        this.type = type;
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
