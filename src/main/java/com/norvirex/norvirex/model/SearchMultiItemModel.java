package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the global search results. The item type says which field is filled: 1 a title
 * (text), 2 a player, 3 a tournament, 4 a match, 5 a team, 6 a section footer for the category
 * named by type.
 */
public class SearchMultiItemModel implements MultiItemEntity {

    public int itemType;
    public String text;
    public String type;
    public Player player;
    public TournamentModel tournament;
    public MultipleMatchItem multipleMatchItem;
    public Team team;

    public SearchMultiItemModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Player getPlayer() {
        return player;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public MultipleMatchItem getMultipleMatchItem() {
        return multipleMatchItem;
    }

    public Team getTeam() {
        return team;
    }
}
