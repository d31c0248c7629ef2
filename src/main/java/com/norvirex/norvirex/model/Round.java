package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A round of a tournament (league, quarter final, ...): whether it is split into groups.
 */
public class Round {

    public int roundId;
    public String roundName;
    public int hasGroup;

    public Round() {
    }

    public Round(JSONObject object) {
        roundId = object.optInt("round_id");
        roundName = object.optString("round_name");
        hasGroup = object.optInt("has_group");
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public int getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

    /** Picked in a round list (AddRoundAdapterKt). */
    public boolean isSelected;
}
