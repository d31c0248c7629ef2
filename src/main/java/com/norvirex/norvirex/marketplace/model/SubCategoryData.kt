/*
 * Gives ChipCloud each chip's label and checked state: getChipText uses an empty label when
 * categoryName is null, and isChipSelected reports isSelected, which starts false.
 */
package com.norvirex.norvirex.marketplace.model

import com.google.gson.annotations.SerializedName
import com.norvirex.android.chipcloud.ChipCloud

/**
 * A sub-category, shown as a chip of its category.
 */
class SubCategoryData : ChipCloud.ChipItem {
    @SerializedName("category_id") var categoryId: Int? = null
    @SerializedName("category_name") var categoryName: String? = null
    var isSelected: Boolean = false

    override fun getChipText(): String = categoryName ?: ""

    override fun isChipSelected(): Boolean = isSelected
}
