package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live-stream provider of the services directory, filled by Gson.
 */
public class StreamProviderModel {

    @SerializedName("live_stream_provider_id")
    @Expose
    public Integer liveStreamProviderId;
    @SerializedName("company_name")
    @Expose
    public String companyName;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("cover")
    @Expose
    public String cover;
    @SerializedName("city_name")
    @Expose
    public String cityName;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("match_count")
    @Expose
    public String matchCount;
    @SerializedName("about_us")
    @Expose
    public String aboutUs;
    @SerializedName("facebook_link")
    @Expose
    public String facebookLink;
    @SerializedName("youtube_link")
    @Expose
    public String youtubeLink;
    @SerializedName("is_active")
    @Expose
    public int isActive;
    @SerializedName("is_publish")
    @Expose
    public int isPublish;

    public Integer getLiveStreamProviderId() {
        return liveStreamProviderId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCover() {
        return cover;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsPublish() {
        return isPublish;
    }
}
