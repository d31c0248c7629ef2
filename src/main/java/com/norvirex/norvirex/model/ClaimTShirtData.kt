package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * What the Pro T-shirt claim screen loads: the form's settings (placeholders, length limits), the
 * sizes to pick from and the screen's images (the last one is the size chart).
 */
data class ClaimTShirtData(
    @SerializedName("setting") val setting: Setting? = null,
    @SerializedName("t_shirt_sizes") val tShirtSizes: List<TShirtSize>? = null,
    @SerializedName("claim_tshirt_screen_images") val claimTshirtScreenImages: List<String>? = null,
    @SerializedName("claim_tshirt_screen_size_chart_image") val claimTshirtScreenSizeChartImage: String? = null
) {
    data class Setting(
        @SerializedName("tshirt_name_limit") val tshirtnamelimit: Int? = null,
        @SerializedName("tshirt_number_limit") val tshirtnumberlimit: Int? = null,
        @SerializedName("tshirt_name_placeholder") val tshirtnameplaceholder: String? = null,
        @SerializedName("tshirt_number_placeholder") val tshirtnumberplaceholder: String? = null,
        @SerializedName("street_address_placeholder") val streetaddressplaceholder: String? = null,
        @SerializedName("pincode_placeholder") val pincodeplaceholder: String? = null
    )

    data class TShirtSize(
        @SerializedName("size_id") val sizeId: Int = -1,
        @SerializedName("size") val size: String? = null,
        @SerializedName("chest_size") val chestSize: String? = null
    )
}
