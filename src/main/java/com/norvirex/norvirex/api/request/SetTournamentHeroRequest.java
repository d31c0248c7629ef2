/*
 * Sets or removes a tournament's best player, batsman and bowler, with isRemove as an int flag and
 * removeKey as a string.
 */
package com.norvirex.norvirex.api.request;

public class SetTournamentHeroRequest {
    public int bestPlayerTournamentId;
    public int tournamentId;
    public int bestBatsmanId;
    public int bestBowlerId;
    public int isRemove;
    public String removeKey;

    /**
     * Bowler comes before batsman in the argument list, the reverse of the field order, so
     * swapping them sends each id under the other name.
     */
    public SetTournamentHeroRequest(int bestPlayerTournamentId,
                                    int bestBowlerId,
                                    int bestBatsmanId,
                                    int tournamentId,
                                    int isRemove,
                                    String removeKey) {

        this.bestPlayerTournamentId = bestPlayerTournamentId;
        this.bestBowlerId = bestBowlerId;
        this.bestBatsmanId = bestBatsmanId;
        this.tournamentId = tournamentId;
        this.isRemove = isRemove;
        this.removeKey = removeKey;
    }
}
