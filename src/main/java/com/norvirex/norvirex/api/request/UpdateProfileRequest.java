/*
 * The body of a profile edit: ids and text fields are strings, null when not set, and gender is
 * set only by the second constructor.
 */
package com.norvirex.norvirex.api.request;

/**
 * A player's profile as edited: the ids are sent as strings, null for "not set"; gender only
 * when the user's own profile is saved.
 */
public class UpdateProfileRequest {

    public int playerId;
    public String name, cityId, email, playingRoleId, battingHand, bowlingTypeId, dob;
    /**
     * Integer rather than int, so it stays null when the first constructor is used.
     */
    public Integer gender;

    public UpdateProfileRequest(int playerId, String name, String cityId, String email, String playingRoleId,
                                String battingHand, String bowlingTypeId, String dob) {
        this.playerId = playerId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.playingRoleId = playingRoleId;
        this.battingHand = battingHand;
        this.bowlingTypeId = bowlingTypeId;
        this.dob = dob;
    }

    public UpdateProfileRequest(int playerId, String name, String cityId, String email, String playingRoleId,
                                String battingHand, String bowlingTypeId, String dob, int gender) {
        // Reuses the first constructor so the shared fields are set in one place, then adds
        // gender.
        this(playerId, name, cityId, email, playingRoleId, battingHand, bowlingTypeId, dob);
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Lists every field, with gender shown as "null" when it was not set.
        return "UpdateProfileRequest{playerId=" + playerId + ", name=" + name + ", cityId=" + cityId + ", email=" + email
                + ", playingRoleId=" + playingRoleId + ", battingHand=" + battingHand + ", bowlingTypeId=" + bowlingTypeId
                + ", dob=" + dob + ", gender=" + gender + "}";
    }
}
