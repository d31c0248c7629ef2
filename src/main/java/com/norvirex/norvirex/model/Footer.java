/*
 * Gson-filled block holding a title and its Content entries; the list starts empty rather than
 * null when the JSON lacks it.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Footer {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public List<Content> content = new ArrayList<>();

}
