/*
 * Holds one display item, either parsed by Gson from JSON or built in code from a title, photo and
 * colour. Gson can create it through the private no-argument constructor, so isMyDisplay, typeText
 * and typeColor keep their 0 and empty-string defaults when the JSON lacks those keys.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcoSystemModel {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("photo")
    @Expose
    public String photo;

    @SerializedName("my_title")
    @Expose
    public String myTitle;

    @SerializedName("is_my_display")
    @Expose
    public Integer isMyDisplay = 0;

    @SerializedName("type_text")
    @Expose
    public String typeText = "";

    @SerializedName("type_color")
    @Expose
    public String typeColor = "";

    @SerializedName("is_display")
    @Expose
    public Integer isDisplay;

    private EcoSystemModel() {
    }

    /**
     * Leaves myTitle and isDisplay null.
     */
    public EcoSystemModel(String title, String photo, String typeColor){
        this.title = title;
        this.photo = photo;
        this.typeColor = typeColor;
    }
}
