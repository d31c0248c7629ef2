/*
 * Carries the text, image and plan details for a screen offering a pro plan as a gift, filled by
 * Gson from JSON. It is not Parcelable, so it cannot be passed through a Bundle the way the other
 * models can.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GiftProLandingDetail {
    @SerializedName("pro_plan_android_id")
    @Expose
    var planId: Int? = null

    @SerializedName("screen_header_title")
    @Expose
    var screenHeaderTitle: String? = null

   @SerializedName("screen_title")
   @Expose
   var screenTitle: String? = null

   @SerializedName("screen_body")
   @Expose
   var screenBody: String? = null

   @SerializedName("screen_image")
   @Expose
   var screenImage: String? = null

   /**
    * The price is kept as the string the JSON sends, not as a number.
    */
   @SerializedName("pro_plan_android_price")
   @Expose
   var planPrice: String? = null

   @SerializedName("screen_footer_text")
   @Expose
   var screenFooterText: String? = null

   @SerializedName("screen_footer_button_text")
   @Expose
   var screenFooterButtonText: String? = null

    /**
     * These two messages belong to cases outside the main offer: a player who is already pro, and
     * no player found.
     */
    @SerializedName("already_player_pro_message")
    @Expose
    var alreadyPlayerProMessage: String? = null

    @SerializedName("no_player_found_message")
    @Expose
    var noPlayerFoundMessage: String? = null


}
