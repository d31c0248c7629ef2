/*
 * Holds one point of a playing style graph: ball, runs and cruns as floats that Gson fills from
 * the same-named keys. It is Parcelable so it can be written inside the lists of
 * PlayingStyleGraphData.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayingStyleGraph implements Parcelable{
@Expose
@SerializedName("ball")
public float ball;
@Expose
@SerializedName("runs")
public float runs;
@Expose
@SerializedName("cruns")
public float cruns;

/**
* 
* @return
* The ball
*/
public float getBall() {
return ball;
}

/**
* 
* @param ball
* The ball
*/
public void setBall(float ball) {
this.ball = ball;
}

/**
* 
* @return
* The runs
*/
public float getRuns() {
return runs;
}

/**
* 
* @param runs
* The runs
*/
public void setRuns(float runs) {
this.runs = runs;
}

/**
* 
* @return
* The cruns
*/
public float getCruns() {
return cruns;
}

/**
* 
* @param cruns
* The cruns
*/
public void setCruns(float cruns) {
this.cruns = cruns;
}
@Override
public void writeToParcel(Parcel dest, int flags) {
	// writeValue boxes each float as a Float, and the Parcel constructor reads the values back in
	// this same order and unboxes them, so the two sequences must stay aligned.
	dest.writeValue(ball);
	dest.writeValue(runs);
	dest.writeValue(cruns);
	
	
}
public PlayingStyleGraph(){
	
}
	public PlayingStyleGraph(Parcel in) {
		// float.class is a primitive type, so getClassLoader returns null, which is enough here
		// because the boxed Float is a platform class.
		this.ball=(Float) in.readValue(float.class.getClassLoader());
		this.runs=(Float) in.readValue(float.class.getClassLoader());
		this.cruns=(Float) in.readValue(float.class.getClassLoader());
		
	}

@Override
public int describeContents() {
	return 0;
}

public static final Parcelable.Creator<PlayingStyleGraph> CREATOR = new Parcelable.Creator<PlayingStyleGraph>() {
	public PlayingStyleGraph createFromParcel(Parcel in) {
	return new PlayingStyleGraph(in);
	}
	public PlayingStyleGraph[] newArray(int size) {
	return new PlayingStyleGraph[size];
	}
	};
}
