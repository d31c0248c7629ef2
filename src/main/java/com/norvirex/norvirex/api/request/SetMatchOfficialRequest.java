/*
 * Assigns a service user to a match as an official, with an int type, all three values being ints.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchOfficialRequest {
    public int matchId, type, serviceUserId;

    public SetMatchOfficialRequest(int matchId, int type, int serviceUserId) {
        this.matchId = matchId;
        this.type = type;
        this.serviceUserId = serviceUserId;
    }
}
