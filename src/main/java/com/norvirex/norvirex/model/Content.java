/*
 * Holds one Gson-mapped content card whose item_type value is returned by getItemType, so a
 * multi-type list adapter can pick a layout.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content  implements MultiItemEntity {
    /**
     * Expected item_type values for left and right card layouts. Gson does not enforce them, so
     * any int in the JSON passes through.
     */
    public static final int LEFT_ITEM = 1;
    public static final int RIGHT_ITEM = 2;

    @SerializedName("header")
    @Expose
    public String header;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("action_type")
    @Expose
    public String actionType;
    @SerializedName("item_type")
    @Expose
    public int itemType;
    @SerializedName("button_text")
    @Expose
    public String buttonText;
    @SerializedName("action")
    @Expose
    public String action;

    @Override
    public int getItemType() {
        return itemType;
    }
}
