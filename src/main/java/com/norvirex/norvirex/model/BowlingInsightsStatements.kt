/*
 * Carries the text statements for bowling insights, eight lists of TitleValueModel each filled by
 * Gson from its own JSON key, and parcels them as a fixed sequence of lists. The parcel order,
 * current form first and boundaries last, differs from the declaration order, so writeToParcel and
 * the Parcel constructor must agree with each other, not with the property layout. Reading uses
 * readArrayList, which keeps a list that was null when written as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingInsightsStatements() : Parcelable {
    @SerializedName("boundaries")
    @Expose
    var boundaries: List<TitleValueModel>? = null

    @SerializedName("bowling_position")
    @Expose
    var bowlingPosition: List<TitleValueModel>? = null

    @SerializedName("current_form")
    @Expose
    var currentForm: List<TitleValueModel>? = null

    @SerializedName("extras")
    @Expose
    var extras: List<TitleValueModel>? = null

    @SerializedName("position_wise_wickets")
    @Expose
    var positionWiseWickets: List<TitleValueModel>? = null

    @SerializedName("types_of_runs")
    @Expose
    var typesOfRuns: List<TitleValueModel>? = null

    @SerializedName("types_of_wicket")
    @Expose
    var typesOfWicket: List<TitleValueModel>? = null

    @SerializedName("wickets_in_innings")
    @Expose
    var wicketsInInnings: List<TitleValueModel>? = null

    /**
     * readArrayList returns a fresh ArrayList, or null when writeList recorded a null list, so a
     * section absent from the JSON stays absent after a round trip; the cast only restates the
     * element type and checks no elements.
     */
    constructor(parcel: Parcel) : this() {
        currentForm = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        bowlingPosition = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        typesOfWicket = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        wicketsInInnings = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        typesOfRuns = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        extras = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        positionWiseWickets = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
        boundaries = parcel.readArrayList(TitleValueModel::class.java.classLoader) as ArrayList<TitleValueModel>?
    }

    /**
     * Lists are written in the same order the constructor reads them; swapping the typesOfRuns and
     * extras writes without swapping the reads would hand the extras statements to typesOfRuns and
     * the reverse.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(currentForm)
        parcel.writeList(bowlingPosition)
        parcel.writeList(typesOfWicket)
        parcel.writeList(wicketsInInnings)
        parcel.writeList(typesOfRuns)
        parcel.writeList(extras)
        parcel.writeList(positionWiseWickets)
        parcel.writeList(boundaries)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BowlingInsightsStatements> = object : Parcelable.Creator<BowlingInsightsStatements> {
            override fun createFromParcel(parcel: Parcel): BowlingInsightsStatements {
                return BowlingInsightsStatements(parcel)
            }

            override fun newArray(size: Int): Array<BowlingInsightsStatements?> {
                return arrayOfNulls(size)
            }
        }
    }
}
