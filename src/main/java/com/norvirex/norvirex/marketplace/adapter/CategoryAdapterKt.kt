/*
 * Shows categories as rows, each with a name, an optional icon and a chip cloud of its
 * subcategories, limited by the shared chipSelectionLimit. Chip events coming from a row update
 * the isSelected flags on that category and subcategory, then are passed on to the optional
 * listener. selectedCategoryId records the category of the most recent chip selection. Selecting a
 * chip in a different category clears the selections in all other categories and redraws every
 * row.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.chipcloud.ChipCloud
import app.core.shared.chips.ChipListener
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData

class CategoryAdapterKt(
    val listener: CategoryActionListener?,
    layoutResId: Int,
    data: ArrayList<CategoryData>,
    private var chipSelectionLimit: Int
) : BaseQuickAdapter<CategoryData, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no chip has been selected yet. It is only written in chipSelected and is not reset
     * on deselection or clearing.
     */
    var selectedCategoryId: Int = -1

    override fun convert(holder: BaseViewHolder, data: CategoryData?) {
        holder.setText(R.id.tvCategoryName, data!!.categoryName)
        val chipCloud = holder.getView<ChipCloud>(R.id.chipCloud)
        // The subcategory chips are added again on every bind, using the model's own objects and
        // their current selection flags.
        chipCloud.addChips(data.subCategoryData)

        if (!data.categoryPhoto.isNullOrEmpty()) {
            AppUtils.loadImage(mContext, data.categoryPhoto, holder.getView<View>(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", "")
        }

        // The divider is shown only on the row at adapter position 1, and only when more than one
        // chip may be selected. With a limit of 3 it appears on that row; with a limit of 1 it is
        // hidden on every row.
        holder.setGone(R.id.lnrDivider, chipSelectionLimit != 1 && holder.adapterPosition == 1)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val chipCloud = baseViewHolder.getView<ChipCloud>(R.id.chipCloud)
        chipCloud.setChipSelectionLimit(chipSelectionLimit)
        chipCloud.setChipListener(object : ChipListener {
            override fun chipSelected(position: Int) {

                // Both the chip and its parent category are flagged before the category check
                // below, so a clear triggered from there leaves this category's flags in place.
                data[baseViewHolder.adapterPosition].subCategoryData!![position].isSelected = true
                data[baseViewHolder.adapterPosition].isSelected = true

                // Reset category selection if different from the selected parent
                val categoryMasterId = data[baseViewHolder.adapterPosition].categoryMasterId
                // The first selection only records its category. A later selection in another
                // category, for example 7 after 5, switches the id to 7 and clears every category
                // except 7.
                if (selectedCategoryId != -1 && (categoryMasterId == null || selectedCategoryId != categoryMasterId)) {
                    selectedCategoryId = categoryMasterId!!
                    clearSelectionExcept(categoryMasterId)
                } else {
                    selectedCategoryId = categoryMasterId!!
                }

                listener?.onSubCategorySelected(data[baseViewHolder.adapterPosition].subCategoryData!![position])
            }

            override fun chipDeselected(position: Int) {
                // Deselecting leaves the parent category's flag and selectedCategoryId untouched.
                data[baseViewHolder.adapterPosition].subCategoryData!![position].isSelected = false
                listener?.onSubCategoryDeselected(data[baseViewHolder.adapterPosition].subCategoryData!![position])
            }

            override fun chipSelectionCleared() {
                // No selection flags are changed here; the event is only forwarded.
                listener?.onSelectionCleared()
            }
        })
        return baseViewHolder
    }

    // Clear selection of all except the one with the specified ID
    private fun clearSelectionExcept(masterCategoryIdToKeep: Int) {
        for (i in data.indices) {
            val categoryMasterId = data[i].categoryMasterId
            // Only reset selection if this category is not the one to keep
            if (categoryMasterId == null || categoryMasterId != masterCategoryIdToKeep) {
                data[i].isSelected = false
                // Deselect all subcategories for this category
                for (j in data[i].subCategoryData!!.indices) {
                    data[i].subCategoryData!![j].isSelected = false
                }
            }
            // Every row is refreshed, including the kept one, so each one is rebound from the
            // updated flags.
            notifyItemChanged(i)
        }
    }

    /**
     * Callbacks receive the subcategory object after its isSelected flag has already been updated.
     */
    interface CategoryActionListener {
        fun onSubCategorySelected(subCategory: SubCategoryData)
        fun onSubCategoryDeselected(subCategory: SubCategoryData)
        fun onSelectionCleared()
    }
}
