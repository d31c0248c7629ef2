/*
 * Holds the off-side and on-side halves of a wagon wheel, each an OnOffSide, filled by Gson from
 * "off_side" and "on_side" and passed on as a Parcelable. The Parcel constructor reads offSide
 * then onSide, the same order writeToParcel writes them. writeParcelable accepts null, so either
 * side may be absent and reads back as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelArea() : Parcelable {

	@Expose
	@SerializedName("off_side") var offSide : OnOffSide? = null
	@Expose
	@SerializedName("on_side") var onSide : OnOffSide? = null

	constructor(parcel: Parcel) : this() {
		offSide = parcel.readParcelable(OnOffSide::class.java.classLoader)
		onSide = parcel.readParcelable(OnOffSide::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(offSide, flags)
		parcel.writeParcelable(onSide, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<WagonWheelArea> {
		override fun createFromParcel(parcel: Parcel): WagonWheelArea {
			return WagonWheelArea(parcel)
		}

		override fun newArray(size: Int): Array<WagonWheelArea?> {
			return arrayOfNulls(size)
		}
	}
}
