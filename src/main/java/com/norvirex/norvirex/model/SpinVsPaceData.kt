/*
 * Holds seven text values of one statistics row, filled by Gson from the JSON keys named in the
 * annotations, and carries them through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back by position;
 * the CREATOR is how the platform rebuilds instances.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is lateinit, so each must be assigned, by Gson or by hand, before writeToParcel
 * runs; a key missing from the JSON leaves its field unassigned, and reading it then throws
 * UninitializedPropertyAccessException.
 */
class SpinVsPaceData() : Parcelable {

    @SerializedName("innings")
    @Expose
    lateinit var innings: String

    @SerializedName("overs")
    @Expose
    lateinit var overs: String

    @SerializedName("wickets")
    @Expose
    lateinit var wickets: String

    @SerializedName("avg")
    @Expose
    lateinit var avg: String

    @SerializedName("SR")
    @Expose
    lateinit var sR: String

    @SerializedName("economy")
    @Expose
    lateinit var economy: String

    @SerializedName("type")
    @Expose
    lateinit var type: String

    constructor(parcel: Parcel) : this() {
        // Reads back in the exact order writeToParcel wrote: innings, overs, wickets, avg, sR,
        // economy, type.
        innings = parcel.readValue(String::class.java.classLoader) as String
        overs = parcel.readValue(String::class.java.classLoader) as String
        wickets = parcel.readValue(String::class.java.classLoader) as String
        avg = parcel.readValue(String::class.java.classLoader) as String
        sR = parcel.readValue(String::class.java.classLoader) as String
        economy = parcel.readValue(String::class.java.classLoader) as String
        type = parcel.readValue(String::class.java.classLoader) as String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(innings)
        parcel.writeValue(overs)
        parcel.writeValue(wickets)
        parcel.writeValue(avg)
        parcel.writeValue(sR)
        parcel.writeValue(economy)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpinVsPaceData> = object : Parcelable.Creator<SpinVsPaceData> {
            override fun createFromParcel(parcel: Parcel): SpinVsPaceData {
                return SpinVsPaceData(parcel)
            }

            override fun newArray(size: Int): Array<SpinVsPaceData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
