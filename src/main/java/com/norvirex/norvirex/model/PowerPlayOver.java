/*
 * Pairs an over number with a power play flag, which Gson fills from the keys over and
 * is_power_play.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PowerPlayOver {
@Expose
@SerializedName("over")
public Integer over;
@Expose
@SerializedName("is_power_play")
public Integer isPowerPlay;

/**
 * Both values are boxed Integers, so either may be null, and a caller unboxing them must check for
 * null first.
 */
public PowerPlayOver(Integer over, Integer isPowerPlay) {
super();
this.over = over;
this.isPowerPlay = isPowerPlay;
}

/**
* 
* @return
* The over
*/
public Integer getOver() {
return over;
}

/**
* 
* @param over
* The over
*/
public void setOver(Integer over) {
this.over = over;
}

/**
* 
* @return
* The isPowerPlay
*/
public Integer getIsPowerPlay() {
return isPowerPlay;
}

/**
* 
* @param isPowerPlay
* The is_power_play
*/
public void setIsPowerPlay(Integer isPowerPlay) {
this.isPowerPlay = isPowerPlay;
}

}
