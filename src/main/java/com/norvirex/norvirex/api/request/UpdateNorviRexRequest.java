/*
 * Names a match's best player, bowler and batsman by string ids; here the constructor takes bowler
 * before batsman, matching the field order.
 */
package com.norvirex.norvirex.api.request;

public class UpdateNorviRexRequest {

    public String matchId;
    public String bestPlayerId;
    public String bestBowlerId;
    public String bestBatsmanId;

    public UpdateNorviRexRequest(String matchId, String bestPlayerId,
                                   String bestBowlerId, String bestBatsmanId) {

        this.matchId = matchId;
        this.bestPlayerId = bestPlayerId;
        this.bestBowlerId = bestBowlerId;
        this.bestBatsmanId = bestBatsmanId;
    }

}
