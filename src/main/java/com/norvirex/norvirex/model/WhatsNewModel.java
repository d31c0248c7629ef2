/*
 * Holds a title, detail text and media string copied from one JSON object; the constructor reads
 * the keys title, description and media through the setters.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class WhatsNewModel {
    public String title;
    public String detail;
    public String media;

    /**
     * optString gives an empty string for a missing key, so absent keys leave empty fields rather
     * than null; a null jsonObject throws NullPointerException.
     */
    public WhatsNewModel(JSONObject jsonObject) {
        setTitle(jsonObject.optString("title"));
        setDetail(jsonObject.optString("description"));
        setMedia(jsonObject.optString("media"));
    }

    public String getDetail() {
        return detail;
    }

    public String getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
