/*
 * Pairs a team id with an otp for team verification.
 */
package com.norvirex.norvirex.api.request;

public class TeamVerifyRequest {
    public String teamId, otp;

    public TeamVerifyRequest(String teamId, String otp) {
        this.teamId = teamId;
        this.otp = otp;
    }
}
