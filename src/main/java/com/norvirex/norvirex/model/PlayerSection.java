package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned player list: a header, or a player (t).
 */
public class PlayerSection extends SectionEntity<Player> {

    public PlayerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PlayerSection(Player t) {
        super(t);
    }
}
