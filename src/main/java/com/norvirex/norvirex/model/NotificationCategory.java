package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * One notification category or setting the user can switch on or off.
 */
public class NotificationCategory {

    public int categoryId;
    public String categoryName;
    public String description;
    public boolean isEnabled;

    public NotificationCategory(JSONObject json) {
        categoryId = json.optInt("category_id", json.optInt("id"));
        categoryName = json.optString("category_name", json.optString("name"));
        description = json.optString("description");
        isEnabled = json.optInt("is_enable", 0) == 1;
    }
}
