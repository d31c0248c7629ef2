package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A category of notifications the user can tune in the notification settings.
 */
public class NotificationCategory {

    public int categoryId;
    public String categoryName;

    public NotificationCategory(JSONObject object) {
        categoryId = object.optInt("category_id");
        categoryName = object.optString("category_name");
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
