/*
 * Holds a sponsor name. The constructor ignores a null or empty name, leaving sponsorName null,
 * while the setter accepts any value.
 */
package com.norvirex.norvirex.model;

public class SponsorProHeaderModel {
    public String sponsorName;

    public SponsorProHeaderModel(String sponsorName) {
        if (sponsorName != null && sponsorName.length() > 0) {
            setSponsorName(sponsorName);
        }
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

}
