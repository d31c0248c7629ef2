/*
 * Describes one highlight section: a title, an optional note, a type string and its player rows,
 * filled by Gson and passed as a Parcelable. As a MultiItemEntity it gives a list adapter its view
 * type. writeToParcel writes title, extraNote, type and data, and the Parcel constructor reads
 * them in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Details of Highlights data like batting and bowling
 */
class HighlightsData() : MultiItemEntity, Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("extra_note")
    @Expose
    var extraNote: String? = null

    @SerializedName("data")
    @Expose
    var data: List<HighlightsPlayerData>? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
    /**
     * These type strings are instance properties outside the companion, so they need an object to
     * read and are not written to the parcel.
     */
    val TYPE_BATTING = "batting"
    val TYPE_BOWLING = "bowling"
    val TYPE_DUO = "duo"
    val TYPE_FASTEST_FIFTY = "fastest_fifty"
    val TYPE_FASTEST_CENTURY = "fastest_century"
    val TYPE_MOST_RUNS_GIVEN = "most_runs_given"
    val TYPE_MOST_RUNS_SCORED = "most_runs_scored"
    val TYPE_TEAM_MOST_RUNS_SCORED = "team_most_runs_scored"
    val TYPE_TEAM_FASTEST_FIFTY = "team_fastest_fifty"
    val TYPE_TEAM_FASTEST_CENTURY = "team_fastest_century"

    companion object {

        /**
         * Returns an object with title, note, type and data all null.
         */
        fun newInstance(): HighlightsData {
            return HighlightsData()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HighlightsData> = object : Parcelable.Creator<HighlightsData> {
            override fun createFromParcel(source: Parcel): HighlightsData = HighlightsData(source)
            override fun newArray(size: Int): Array<HighlightsData?> = arrayOfNulls(size)
        }
    }

    /**
     * Every item reports view type 0, whatever its type string holds.
     */
    override fun getItemType(): Int = 0

    constructor(source: Parcel) : this() {
        // Each cast allows null, so title, extraNote and type may be unset before parceling.
        title = source.readValue(String::class.java.classLoader) as String?
        extraNote = source.readValue(String::class.java.classLoader) as String?
        type = source.readValue(String::class.java.classLoader) as String?
        data = ArrayList<HighlightsPlayerData>()
        source.readList(data, HighlightsPlayerData::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(extraNote)
        dest.writeValue(type)
        dest.writeList(data)
    }
}
