/*
 * Groups the ratings for four match services (ground, umpires, scorers, commentators), each a
 * MatchServices object, for Gson parsing and Parcel transfer. writeToParcel writes the four with
 * writeValue, and the Parcel constructor reads them back in the same order through the CREATOR
 * companion.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchEcoSystemRateModel() : Parcelable {

    @Expose
    @SerializedName("match_ground")
    var matchGround: MatchServices? = null

    @Expose
    @SerializedName("match_umpires")
    var matchUmpires: MatchServices? = null

    @Expose
    @SerializedName("match_scorers")
    var matchScorers: MatchServices? = null

    @Expose
    @SerializedName("match_commentators")
    var matchCommentators: MatchServices? = null

    /**
     * Read order must match the writeValue order in writeToParcel. A service written as null is
     * read back as null.
     */
    constructor(parcel: Parcel) : this() {
        matchGround = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchUmpires = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchScorers = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchCommentators = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
    }

    /**
     * writeValue puts a type tag before each object, or a null tag for a missing service, and
     * writes a MatchServices as a Parcelable with its class name, which is why the reads pass the
     * MatchServices class loader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchGround)
        dest.writeValue(matchUmpires)
        dest.writeValue(matchScorers)
        dest.writeValue(matchCommentators)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchEcoSystemRateModel> {
        override fun createFromParcel(parcel: Parcel): MatchEcoSystemRateModel {
            return MatchEcoSystemRateModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchEcoSystemRateModel?> {
            return arrayOfNulls(size)
        }
    }
}
