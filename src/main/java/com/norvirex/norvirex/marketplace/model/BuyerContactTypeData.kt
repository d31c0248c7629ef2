package com.norvirex.norvirex.marketplace.model

import com.google.gson.annotations.SerializedName

/**
 * One way buyers may contact the seller ("key": CALL_ME, WHATSAPP_ME, CHAT, EMAIL_ME, WEBSITE),
 * with what the seller entered for it (number, address or link) and, for a website, the label
 * of its action button.
 */
class BuyerContactTypeData {
    @SerializedName("key") var key: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("photo") var photo: String? = null
    @SerializedName("action_buttons") var actionButtons: ArrayList<String>? = null
    var countryCode: String? = ""
    var selectionData: String? = ""
    var selectedActionIndex: Int? = 0
    var isSelected: Boolean = false
}
