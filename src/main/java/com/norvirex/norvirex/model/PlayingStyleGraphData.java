/*
 * Groups five lists of PlayingStyleGraph points under the JSON keys all, one, two, three and four,
 * and carries them across Android components as a Parcelable. The field defaults leave every list
 * null until Gson or a setter supplies one. The Parcel constructor, by contrast, creates fresh
 * lists and fills them in the order writeToParcel wrote them. CREATOR is what the platform calls
 * to rebuild an instance, and the getters return the live list references.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayingStyleGraphData implements Parcelable{
@Expose
@SerializedName("all")
public List<PlayingStyleGraph> all = null;
@Expose
@SerializedName("one")
public List<PlayingStyleGraph> one = null;
@Expose
@SerializedName("two")
public List<PlayingStyleGraph> two = null;
@Expose
@SerializedName("three")
public List<PlayingStyleGraph> three = null;
@Expose
@SerializedName("four")
public List<PlayingStyleGraph> four = null;

/**
* 
* @return
* The all
*/
public List<PlayingStyleGraph> getAll() {
return all;
}

/**
* 
* @param all
* The all
*/
public void setAll(List<PlayingStyleGraph> all) {
this.all = all;
}

/**
* 
* @return
* The one
*/
public List<PlayingStyleGraph> getOne() {
return one;
}

/**
* 
* @param one
* The one
*/
public void setOne(List<PlayingStyleGraph> one) {
this.one = one;
}

/**
* 
* @return
* The two
*/
public List<PlayingStyleGraph> getTwo() {
return two;
}

/**
* 
* @param two
* The two
*/
public void setTwo(List<PlayingStyleGraph> two) {
this.two = two;
}

/**
* 
* @return
* The three
*/
public List<PlayingStyleGraph> getThree() {
return three;
}

/**
* 
* @param three
* The three
*/
public void setThree(List<PlayingStyleGraph> three) {
this.three = three;
}

/**
* 
* @return
* The four
*/
public List<PlayingStyleGraph> getFour() {
return four;
}

/**
* 
* @param four
* The four
*/
public void setFour(List<PlayingStyleGraph> four) {
this.four = four;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
	// The order all, one, two, three, four must match the readList calls in the Parcel constructor
	// one for one.
	dest.writeList(all);	
	dest.writeList(one);
	dest.writeList(two);
	dest.writeList(three);
	dest.writeList(four);	
	
}
public PlayingStyleGraphData(){
	
}
	public PlayingStyleGraphData(Parcel in) {
		// the lists start out null, so create them before reading into them
		all = new ArrayList<PlayingStyleGraph>();
		one = new ArrayList<PlayingStyleGraph>();
		two = new ArrayList<PlayingStyleGraph>();
		three = new ArrayList<PlayingStyleGraph>();
		four = new ArrayList<PlayingStyleGraph>();
		// readList adds into the list it is given, so reading into the fresh empty lists yields
		// exactly the elements that were parceled.
		in.readList(all, PlayingStyleGraph.class.getClassLoader());
		in.readList(one, PlayingStyleGraph.class.getClassLoader());
		in.readList(two, PlayingStyleGraph.class.getClassLoader());
		in.readList(three, PlayingStyleGraph.class.getClassLoader());
		in.readList(four, PlayingStyleGraph.class.getClassLoader());
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<PlayingStyleGraphData> CREATOR = new Parcelable.Creator<PlayingStyleGraphData>() {
		public PlayingStyleGraphData createFromParcel(Parcel in) {
		return new PlayingStyleGraphData(in);
		}
		public PlayingStyleGraphData[] newArray(int size) {
		return new PlayingStyleGraphData[size];
		}
		};
}
