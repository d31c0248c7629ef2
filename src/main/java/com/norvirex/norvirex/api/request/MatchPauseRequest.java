/*
 * Records a pause in a match as an event plus its description; the constructor takes matchId
 * first, unlike the field order.
 */
package com.norvirex.norvirex.api.request;

public class MatchPauseRequest {
    public String event;
    public String eventDescription;
    public String matchId;

    public MatchPauseRequest(String matchId, String event, String eventDescription) {
        this.matchId = matchId;
        this.event = event;
        this.eventDescription = eventDescription;
    }
}
