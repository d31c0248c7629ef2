/*
 * Gives each grid position the span stored on the item at the same index, so the list must line up
 * with the adapter's positions.
 */
package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class ItemSpanSizeLookup(val list: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {

    override fun getSpanSize(manager: GridLayoutManager, position: Int): Int {
        return list[position].spanSize
    }
}
