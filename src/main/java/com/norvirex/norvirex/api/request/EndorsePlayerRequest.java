/*
 * Carries an endorsement of another user from a match or tournament: match, tournament and type as
 * strings, the target user and like as ints.
 */
package com.norvirex.norvirex.api.request;

public class EndorsePlayerRequest {
        public String matchId,tournamentId,type;
        public int toUserId,like;

    public EndorsePlayerRequest(String matchId, String tournamentId, String type, int toUserId, int like) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.toUserId = toUserId;
        this.like = like;
    }
}
