/*
 * Wraps a Standing for a sectioned list, as either a header row with title text or an item row.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StandingSection extends SectionEntity<Standing> {

    public StandingSection(boolean isHeader, String header) {
        super(isHeader, header);

    }

    public StandingSection(Standing standing) {
        super(standing);
    }
}
