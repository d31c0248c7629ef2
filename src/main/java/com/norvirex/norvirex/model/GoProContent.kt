/*
 * Holds the values Gson maps from the JSON keys named in each @SerializedName, and lets the whole
 * object be passed between Android components as a Parcelable. Gson builds it through the empty
 * constructor and sets the fields, so each initializer stays in place when its key is missing from
 * the JSON. When a Parcel is unpacked, CREATOR calls the Parcel constructor, which must read
 * fields in exactly the order writeToParcel wrote them. Only some of the fields are written to the
 * parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoProContent() : Parcelable {

    @SerializedName("prices")
    @Expose
    var planPrices: List<PlanPrices>? = null

    @SerializedName("features")
    @Expose
    var features: List<TitleValueModel>? = null

    @SerializedName("plans")
    @Expose
    var plans: List<ProPlan>? = null

    @SerializedName("popup")
    @Expose
    var popup: List<ProPopUps>? = null

    /**
     * testimonialTitle through buttonText are set by Gson only: writeToParcel skips them, so a
     * parcelled copy holds null for each of them, except subscribeButtonText, which keeps its
     * empty-string default.
     */
    @SerializedName("testimonial_title")
    @Expose
    var testimonialTitle: String? = null

    @SerializedName("testimonials")
    @Expose
    var testimonials: List<Testimonials>? = null

    @SerializedName("subscribe_button_text")
    @Expose
    var subscribeButtonText: String? = ""

    @SerializedName("trial_button_desc")
    @Expose
    var trialButtonDesc: String? = null

    @SerializedName("sample_insight_button")
    @Expose
    var sampleInsightButton: String? = null

    @SerializedName("trial_button_text")
    @Expose
    var trialButtonText: String? = null

    @SerializedName("trial_plan_text")
    @Expose
    var trialPlanText: String? = null

    @SerializedName("trial_plan_button")
    @Expose
    var trialPlanButton: String? = null

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null

    /**
     * Defaults to an empty string when the JSON omits the key; an explicit JSON null still
     * replaces it with null, and writeValue and readValue carry that null through the parcel.
     */
    @SerializedName("cric_insight_card_title")
    @Expose
    var cricInsightCardTitle: String? = ""

    @SerializedName("pricing_title")
    @Expose
    var pricingTitle: String? = ""

    @SerializedName("text_line_1")
    @Expose
    var textLine1: String? = null

    @SerializedName("text_line_2")
    @Expose
    var textLine2: String? = null

    @SerializedName("text_line_3")
    @Expose
    var textLine3: String? = null

    @SerializedName("text_line_4")
    @Expose
    var textLine4: String? = null

    @SerializedName("button_1")
    @Expose
    var button1: String? = null

    @SerializedName("button_2")
    @Expose
    var button2: String? = null

    /**
     * Nullable Int, so a missing key stays null rather than 0, and writeValue keeps that
     * distinction in the parcel.
     */
    @SerializedName("is_match_insights")
    @Expose
    var isMatchInsights: Int? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("tournament_name")
    @Expose
    var tournamentName: String? = null

    @SerializedName("header_image")
    @Expose
    var headerImage: String? = null

    @SerializedName("features_title_text")
    @Expose
    var featuresTitle: String? = null

    @SerializedName("plan_title_text")
    @Expose
    var planTitle: String? = null

    /**
     * Written with writeValue, which tags the object with its type so readValue can rebuild it.
     */
    @SerializedName("cric_videos")
    @Expose
    var cricVideos: CricInsightVideo? = null

    /**
     * A Parcel holds no field names, so each read must match the position and kind of its write;
     * one step out of order shifts every later field. The as? casts turn a value of an unexpected
     * type into null instead of throwing; for the lists they check only that the value is a List,
     * not what its elements are.
     */
    constructor(parcel: Parcel) : this() {
        // readArrayList returns a new list, or null when null was written, so each field gets
        // back what was written.
        features = parcel.readArrayList(TitleValueModel::class.java.classLoader) as? List<TitleValueModel>
        plans = parcel.readArrayList(ProPlan::class.java.classLoader) as? List<ProPlan>
        popup = parcel.readArrayList(ProPopUps::class.java.classLoader) as? List<ProPopUps>
        planPrices = parcel.readArrayList(PlanPrices::class.java.classLoader) as? List<PlanPrices>
        // readValue returns null where writeValue wrote null, so unset strings stay null, and an
        // empty string comes back empty.
        textLine1 = parcel.readValue(String::class.java.classLoader) as? String
        textLine2 = parcel.readValue(String::class.java.classLoader) as? String
        textLine3 = parcel.readValue(String::class.java.classLoader) as? String
        textLine4 = parcel.readValue(String::class.java.classLoader) as? String
        button1 = parcel.readValue(String::class.java.classLoader) as? String
        button2 = parcel.readValue(String::class.java.classLoader) as? String
        // Written with writeValue, so read back with readValue to keep the parcel aligned
        isMatchInsights = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        tournamentName = parcel.readValue(String::class.java.classLoader) as? String
        headerImage = parcel.readValue(String::class.java.classLoader) as? String
        featuresTitle = parcel.readValue(String::class.java.classLoader) as? String
        planTitle = parcel.readValue(String::class.java.classLoader) as? String
        cricVideos = parcel.readValue(CricInsightVideo::class.java.classLoader) as? CricInsightVideo
        cricInsightCardTitle = parcel.readValue(String::class.java.classLoader) as? String
        pricingTitle = parcel.readValue(String::class.java.classLoader) as? String
    }

    /**
     * Writes the four lists first and then the single values; this order is the contract the
     * Parcel constructor reads back, so a new field must be added at the same position in both
     * places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeList writes a length and then each element with its type tag, or a null marker when
        // the list is null.
        dest.writeList(features)
        dest.writeList(plans)
        dest.writeList(popup)
        dest.writeList(planPrices)
        dest.writeValue(textLine1)
        dest.writeValue(textLine2)
        dest.writeValue(textLine3)
        dest.writeValue(textLine4)
        dest.writeValue(button1)
        dest.writeValue(button2)
        dest.writeValue(isMatchInsights)
        dest.writeValue(id)
        dest.writeValue(tournamentName)
        dest.writeValue(headerImage)
        dest.writeValue(featuresTitle)
        dest.writeValue(planTitle)
        dest.writeValue(cricVideos)
        dest.writeValue(cricInsightCardTitle)
        dest.writeValue(pricingTitle)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it compiles to the static CREATOR field Android looks
     * up when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<GoProContent> {
        override fun createFromParcel(parcel: Parcel): GoProContent {
            return GoProContent(parcel)
        }

        /**
         * Only sizes the array; every slot stays null until the caller fills it.
         */
        override fun newArray(size: Int): Array<GoProContent?> {
            return arrayOfNulls(size)
        }
    }
}
