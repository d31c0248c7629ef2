/*
 * Gson model for a premium feature response that maps main_data, footer, contact_section and
 * header_image onto typed fields.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Holds the main data, footer, contact section
 * and header images
 *
 */
public class PreminumFeatureModel {

	
	@Expose
	@SerializedName("main_data")
	public MainData mainData;
	
	@Expose
	@SerializedName("footer")
	public Footer footer;

	@Expose
	@SerializedName("contact_section")
	public Content contactSection;
	
	/**
	 * Starts as an empty list, so it stays non-null when the JSON has no header_image key.
	 */
	@Expose
	@SerializedName("header_image")
	public List<String> headerImage= new ArrayList<String>();
	
}
