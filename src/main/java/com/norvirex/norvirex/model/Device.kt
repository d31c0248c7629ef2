/*
 * Holds a registered device's id and info, read by Gson and passed between Android components as a
 * hand-written Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A device registered for the user's Pro membership. */
class Device() : Parcelable {
    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("device_info")
    var deviceInfo: String? = null

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    constructor(parcel: Parcel) : this() {
        deviceId = parcel.readString()
        deviceInfo = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceInfo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device = Device(parcel)
        override fun newArray(size: Int): Array<Device?> = arrayOfNulls(size)
    }
}
