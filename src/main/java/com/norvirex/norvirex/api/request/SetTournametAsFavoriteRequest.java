/*
 * Marks or unmarks a tournament as favourite through the int isFavourite flag.
 */
package com.norvirex.norvirex.api.request;

public class SetTournametAsFavoriteRequest {
    public int tournamentId, isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
