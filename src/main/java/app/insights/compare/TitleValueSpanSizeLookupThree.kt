package app.insights.compare

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Lets each grid cell take the span size stored on its model.
 */
class TitleValueSpanSizeLookupThree(private val items: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    /**
     * @param gridLayoutManager the layout manager
     * @param position          the adapter position of the item
     * @return the span size of the requested item.
     */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
        // Throws if position is outside the list, so the list must match the adapter's data.
        return items[position].spanSize
    }
}
