/*
 * A section-list entry that holds either a SponsorModel item or a header string, both handed to
 * SectionEntity. title and isMore are extra state with plain getters and setters.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SponsorSection extends SectionEntity<SponsorModel> {

    public boolean isMore;
    public String title;

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SponsorSection(SponsorModel sponsorModel) {
        super(sponsorModel);
    }

    public SponsorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
