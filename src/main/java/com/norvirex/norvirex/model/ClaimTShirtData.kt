package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The claim-a-T-shirt page: the form's limits and hints, the sizes on offer and the images shown
 * (the last of which is the size chart).
 */
class ClaimTShirtData {
    @SerializedName("setting") @Expose var setting: Setting? = null
    @SerializedName("tshirt_sizes") @Expose var tShirtSizes: List<TShirtSize>? = null
    @SerializedName("claim_tshirt_screen_images") @Expose var claimTshirtScreenImages: List<String>? = null
    @SerializedName("claim_tshirt_screen_size_chart_image") @Expose var claimTshirtScreenSizeChartImage: String? = null

    /** Lengths and hints of the form's fields. */
    class Setting {
        @SerializedName("tshirtnamelimit") @Expose var tshirtnamelimit: Int? = null
        @SerializedName("tshirtnumberlimit") @Expose var tshirtnumberlimit: Int? = null
        @SerializedName("tshirtnameplaceholder") @Expose var tshirtnameplaceholder: String? = null
        @SerializedName("tshirtnumberplaceholder") @Expose var tshirtnumberplaceholder: String? = null
        @SerializedName("streetaddressplaceholder") @Expose var streetaddressplaceholder: String? = null
        @SerializedName("pincodeplaceholder") @Expose var pincodeplaceholder: String? = null
    }

    /** A T-shirt size on offer. */
    class TShirtSize {
        @SerializedName("size_id") @Expose var sizeId: Int = 0
        @SerializedName("size") @Expose var size: String? = null
        @SerializedName("chest_size") @Expose var chestSize: String? = null
    }
}
