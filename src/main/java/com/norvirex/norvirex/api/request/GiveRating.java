/*
 * Records a float rating together with a type, ecosystem and reference ids, a comment and a match
 * id.
 */
package com.norvirex.norvirex.api.request;

public class GiveRating {
    public float rating;
    public int ecoSystemId;
    public int referenceId;
    public int matchId;
    public String type;
    public String comment;

    /**
     * Arguments come in a different order from the fields: type follows rating, and comment comes
     * before matchId, so callers must follow this order.
     */
    public GiveRating(float rating, String type, int ecoSystemId, int referenceId, String comment, int matchId) {
        this.rating = rating;
        this.ecoSystemId = ecoSystemId;
        this.referenceId = referenceId;
        this.matchId = matchId;
        this.type = type;
        this.comment = comment;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null type or comment prints as 'null' inside
        // quotes.
        return "GiveRating{" +
                "rating=" + rating +
                ", ecoSystemId=" + ecoSystemId +
                ", referenceId=" + referenceId +
                ", matchId=" + matchId +
                ", type='" + type + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
