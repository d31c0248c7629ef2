package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a team's member list: a tournament header, or a member (t).
 */
public class MemberSection extends SectionEntity<TeamPlayers> {

    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MemberSection(TeamPlayers t) {
        super(t);
    }
}
