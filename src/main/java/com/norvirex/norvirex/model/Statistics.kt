/*
 * Bundles one GraphConfig with several lists of TitleValueModel entries for players, teams,
 * statements, face-off and graph data, as parsed by Gson from the annotated JSON keys. It passes
 * the whole object through an Android Parcel. The Parcel constructor reads the values in exactly
 * the order writeToParcel writes them: the config first, then the seven lists.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistics()  :Parcelable{

    @SerializedName("graph_data")
    @Expose
    var graphData: List<TitleValueModel ?> ?= null

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel> ?= null

    @SerializedName("faceoff_data")
    @Expose
    var faceOffData: List<TitleValueModel?> ?= null

    /**
     * Lateinit and written first by writeToParcel, so it must be set before parceling or
     * UninitializedPropertyAccessException is thrown.
     */
    @SerializedName("graph_config")
    @Expose
    lateinit var graphConfig: GraphConfig

    @SerializedName("player_a")
    @Expose
    var playerA: List<TitleValueModel> ?= null

    @SerializedName("player_b")
    @Expose
    var playerB: List<TitleValueModel> ?= null

    @SerializedName("team_a")
    @Expose
    var teamA: List<TitleValueModel> ?= null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TitleValueModel> ?= null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        // Each list is rebuilt as a fresh ArrayList, so after unparceling these fields are never
        // null; a list that was null when written comes back empty.
        playerA = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        playerB = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        teamA = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        teamB = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        statements = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        faceOffData = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        graphData = ArrayList<TitleValueModel>().also { parcel.readList(it, TitleValueModel::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the wire format: if it changes and the Parcel constructor does not change
        // to match, later fields read the wrong data.
        parcel.writeValue(graphConfig)
        parcel.writeList(playerA)
        parcel.writeList(playerB)
        parcel.writeList(teamA)
        parcel.writeList(teamB)
        parcel.writeList(statements)
        parcel.writeList(faceOffData)
        parcel.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Statistics> = object : Parcelable.Creator<Statistics> {
            override fun createFromParcel(parcel: Parcel): Statistics {
                return Statistics(parcel)
            }

            override fun newArray(size: Int): Array<Statistics?> {
                return arrayOfNulls(size)
            }
        }
    }


}
