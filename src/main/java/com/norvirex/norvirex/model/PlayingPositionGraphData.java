/*
 * Holds five lists of PlayingPositionGraph entries that Gson fills from the JSON keys all, one,
 * two, three and four, and passes them between Android components as a Parcelable. writeToParcel
 * writes the lists in a fixed order. The Parcel constructor reads them back in that same order
 * into the lists already created when the fields are initialized. CREATOR is the entry point the
 * platform uses to rebuild an instance. The getters and setters hand out and replace the list
 * references themselves, so a caller that changes a returned list changes this object.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayingPositionGraphData implements Parcelable{
@Expose
@SerializedName("all")
public List<PlayingPositionGraph> all = new ArrayList<PlayingPositionGraph>();
@Expose
@SerializedName("one")
public List<PlayingPositionGraph> one = new ArrayList<PlayingPositionGraph>();
@Expose
@SerializedName("two")
public List<PlayingPositionGraph> two = new ArrayList<PlayingPositionGraph>();
@Expose
@SerializedName("three")
public List<PlayingPositionGraph> three = new ArrayList<PlayingPositionGraph>();
@Expose
@SerializedName("four")
public List<PlayingPositionGraph> four = new ArrayList<PlayingPositionGraph>();

/**
* 
* @return
* The all
*/
public List<PlayingPositionGraph> getAll() {
return all;
}

/**
* 
* @param all
* The all
*/
public void setAll(List<PlayingPositionGraph> all) {
this.all = all;
}

/**
* 
* @return
* The one
*/
public List<PlayingPositionGraph> getOne() {
return one;
}

/**
* 
* @param one
* The one
*/
public void setOne(List<PlayingPositionGraph> one) {
this.one = one;
}

/**
* 
* @return
* The two
*/
public List<PlayingPositionGraph> getTwo() {
return two;
}

/**
* 
* @param two
* The two
*/
public void setTwo(List<PlayingPositionGraph> two) {
this.two = two;
}

/**
* 
* @return
* The three
*/
public List<PlayingPositionGraph> getThree() {
return three;
}

/**
* 
* @param three
* The three
*/
public void setThree(List<PlayingPositionGraph> three) {
this.three = three;
}

/**
* 
* @return
* The four
*/
public List<PlayingPositionGraph> getFour() {
return four;
}

/**
* 
* @param four
* The four
*/
public void setFour(List<PlayingPositionGraph> four) {
this.four = four;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
	// This order is the contract with the Parcel constructor, so adding, removing or reordering a
	// list here must be mirrored in the readList calls there.
	dest.writeList(all);	
	dest.writeList(one);
	dest.writeList(two);
	dest.writeList(three);
	dest.writeList(four);
	
	
}
public PlayingPositionGraphData(){
	
}
	public PlayingPositionGraphData(Parcel in) {
		
		in.readList(all, PlayingPositionGraph.class.getClassLoader());
		in.readList(one, PlayingPositionGraph.class.getClassLoader());
		in.readList(two, PlayingPositionGraph.class.getClassLoader());
		in.readList(three, PlayingPositionGraph.class.getClassLoader());
		in.readList(four, PlayingPositionGraph.class.getClassLoader());
		
	}

public static final Parcelable.Creator<PlayingPositionGraphData> CREATOR = new Parcelable.Creator<PlayingPositionGraphData>() {
	public PlayingPositionGraphData createFromParcel(Parcel in) {
	return new PlayingPositionGraphData(in);
	}
	public PlayingPositionGraphData[] newArray(int size) {
	return new PlayingPositionGraphData[size];
	}
	};


@Override
public int describeContents() {
	return 0;
}
}
