/*
 * Models a seller's profile as Gson reads it, and lets it travel between screens as a Parcelable.
 * @Parcelize generates the parceling code for the outer class and for both nested classes, so each
 * nested type must itself be Parcelable for the profile to fit in an intent or bundle. The
 * seller's own posts are Post items, and the plan details reuse MarketPlacePlan. A missing key
 * leaves its field null.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A seller's profile: contact details, the seller's posts, the texts of the profile sections
 * ("seller_setting") and the seller's plan and payment state ("payment_info").
 */
@Parcelize
class MarketPlaceProfileModel(
    @SerializedName("seller_id") var sellerId: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("mobile") var mobile: String? = null,
    @SerializedName("website") var website: String? = null,
    @SerializedName("city_id") var cityId: Int? = null,
    @SerializedName("city_name") var cityName: String? = null,
    @SerializedName("profile_photo") var profilePhoto: String? = null,
    @SerializedName("is_user_profile_photo") var isUserProfilePhoto: Int? = null,
    @SerializedName("created_date") var createdDate: String? = null,
    @SerializedName("my_post") var myPost: ArrayList<Post>? = null,
    @SerializedName("seller_setting") var sellerSetting: SellerSetting? = null,
    @SerializedName("payment_info") var paymentInfo: PaymentInfo? = null
) : Parcelable {

    /**
     * Texts for the my-posts, saved-posts and my-profile sections. The JSON keys are lowercase
     * words run together, and the Kotlin property names copy them as they stand.
     */
    @Parcelize
    class SellerSetting(
        @SerializedName("mypostheadertitle") var mypostheadertitle: String? = null,
        @SerializedName("myposttext") var myposttext: String? = null,
        @SerializedName("mypostbuttontext") var mypostbuttontext: String? = null,
        @SerializedName("mysavedpostheadertitle") var mysavedpostheadertitle: String? = null,
        @SerializedName("mysavedposttext") var mysavedposttext: String? = null,
        @SerializedName("myprofileheadertext") var myprofileheadertext: String? = null,
        @SerializedName("myprofilebuttontext") var myprofilebuttontext: String? = null
    ) : Parcelable

    /**
     * Plan and payment state: isPaidSeller and postLeft arrive as nullable Ints, so a missing key
     * gives null rather than 0. The activation and expiry dates stay as the strings the server
     * sends.
     */
    @Parcelize
    class PaymentInfo(
        @SerializedName("is_paid_seller") var isPaidSeller: Int? = null,
        @SerializedName("card_header") var cardHeader: String? = null,
        @SerializedName("card_description") var cardDescription: String? = null,
        @SerializedName("button_text") var buttonText: String? = null,
        @SerializedName("plan_activated_date") var planActivatedDate: String? = null,
        @SerializedName("plan_expiry_date") var planExpiryDate: String? = null,
        @SerializedName("post_left") var postLeft: Int? = null,
        @SerializedName("plan_details") var planDetails: ArrayList<MarketPlacePlan>? = null
    ) : Parcelable
}
