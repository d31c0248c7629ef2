package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a tournament's team list: a group header, or a team (t).
 */
public class TeamsSection extends SectionEntity<Team> {

    public TeamsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamsSection(Team t) {
        super(t);
    }
}
