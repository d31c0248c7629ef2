package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The main part of the premium features page: its title and the feature rows.
 */
public class MainData {

	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("content")
	public List<Content> content = new ArrayList<Content>();

}
