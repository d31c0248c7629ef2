/*
 * A sponsor entry for a multi-type list. getItemType reports a header (11, set when a
 * SponsorProHeaderModel is attached) or content (22, set by the JSON constructor), and the no-arg
 * constructor leaves it 0. Content items are filled from a JSON object. The class is Parcelable so
 * it can travel in a Bundle or Intent, but only nine fields go through the parcel; the header
 * model and timeInterval do not.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class SponsorModel implements MultiItemEntity, Parcelable {
    /**
     * Item type values returned by getItemType.
     */
    public static final int TOURNAMENT_SPONSOR_PRO_HEADER = 11;
    public static final int TOURNAMENT_SPONSOR_PRO_CONTENT = 22;

    public int sponsorId;
    public String sponsorCategoryName;
    public String description;
    public String siteUrl;
    public String logo;
    public int itemType;
    public SponsorProHeaderModel sponsorProHeaderModel;
    public String bannerType;
    public String banner;
    public String bannerOrientation;
    /**
     * Defaults to 3, but the JSON constructor overwrites it with 0 when time_interval is missing.
     * A parcelled copy always gets 3 back because the field is not written.
     */
    public int timeInterval = 3;

    public String getBanner() {
        return banner;
    }

    public String getBannerOrientation() {
        return bannerOrientation;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLogo() {
        return logo;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getSponsorCategoryName() {
        return sponsorCategoryName;
    }

    public int getSponsorId() {
        return sponsorId;
    }

    public SponsorProHeaderModel getSponsorProHeaderModel() {
        return sponsorProHeaderModel;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBannerOrientation(String bannerOrientation) {
        this.bannerOrientation = bannerOrientation;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSponsorCategoryName(String sponsorCategoryName) {
        this.sponsorCategoryName = sponsorCategoryName;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * Attaching a header model also turns this item into a header row.
     */
    public void setSponsorProHeaderModel(SponsorProHeaderModel sponsorProHeaderModel) {
        this.sponsorProHeaderModel = sponsorProHeaderModel;
        this.itemType = TOURNAMENT_SPONSOR_PRO_HEADER;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, since values are read back by
        // position.
        dest.writeInt(this.sponsorId);
        dest.writeString(this.sponsorCategoryName);
        dest.writeString(this.description);
        dest.writeString(this.siteUrl);
        dest.writeString(this.logo);
        dest.writeInt(this.itemType);
        dest.writeString(this.bannerType);
        dest.writeString(this.banner);
        dest.writeString(this.bannerOrientation);
    }

    public SponsorModel() {
    }

    public SponsorModel(JSONObject jsonObject) {
        // optInt and optString give 0 and "" for missing keys, so absent fields become 0 or empty
        // instead of throwing.
        setSponsorId(jsonObject.optInt("tournament_sponsor_id"));
        setSponsorCategoryName(jsonObject.optString("sponsor_name"));
        setDescription(jsonObject.optString("description"));
        setSiteUrl(jsonObject.optString("site_link"));
        setLogo(jsonObject.optString("logo"));
        setBannerType(jsonObject.optString("ad_banner_type"));
        setBanner(jsonObject.optString("ad_banner"));
        setBannerOrientation(jsonObject.optString("ad_banner_orientation"));
        setTimeInterval(jsonObject.optInt("time_interval"));
        // When ad_sponsor_id is present, it replaces the tournament sponsor id read above.
        if (jsonObject.has("ad_sponsor_id")) {
            setSponsorId(jsonObject.optInt("ad_sponsor_id"));
        }
        // Items built from JSON are always content rows.
        this.itemType = TOURNAMENT_SPONSOR_PRO_CONTENT;
    }

    /**
     * Reads in the same order that writeToParcel writes; sponsorProHeaderModel stays null.
     */
    public SponsorModel(Parcel in) {
        this.sponsorId = in.readInt();
        this.sponsorCategoryName = in.readString();
        this.description = in.readString();
        this.siteUrl = in.readString();
        this.logo = in.readString();
        this.itemType = in.readInt();
        this.bannerType = in.readString();
        this.banner = in.readString();
        this.bannerOrientation = in.readString();
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<SponsorModel> CREATOR = new Creator<SponsorModel>() {
        @Override
        public SponsorModel createFromParcel(Parcel source) {
            return new SponsorModel(source);
        }

        @Override
        public SponsorModel[] newArray(int size) {
            return new SponsorModel[size];
        }
    };
}
