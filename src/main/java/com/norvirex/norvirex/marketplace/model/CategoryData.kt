/*
 * Holds one category as Gson reads it from the server, with its sub-categories nested under
 * sub_category_data; isSelected starts false unless the JSON has a key of that exact name.
 */
package com.norvirex.norvirex.marketplace.model

import com.google.gson.annotations.SerializedName

/**
 * A marketplace category with its sub-categories (chosen as chips).
 */
class CategoryData {
    @SerializedName("category_master_id") var categoryMasterId: Int? = null
    @SerializedName("category_name") var categoryName: String? = null
    @SerializedName("category_photo") var categoryPhoto: String? = null
    @SerializedName("sub_category_data") var subCategoryData: ArrayList<SubCategoryData>? = null
    var isSelected: Boolean = false
}
