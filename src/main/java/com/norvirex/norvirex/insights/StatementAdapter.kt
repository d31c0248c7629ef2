/*
 * Binds TitleValueModel rows in two layouts keyed by item type: player insight rows are type 1 and
 * statement rows are type 2. Both kinds render title and value as HTML, and the rest of convert
 * decides which optional views show through setGone, where true makes a view visible and false
 * hides it. The count passed to setLastInningCount supplies a fallback description for player
 * rows. It is read at bind time, so only rows bound after the call use the new count.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import app.util.AppUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

class StatementAdapter(context: Context, itemPlayer: List<TitleValueModel>) : BaseMultiItemQuickAdapter<TitleValueModel, BaseViewHolder>(itemPlayer) {
    val items: List<TitleValueModel> = itemPlayer

    private var lastInningCount: Int = 0

    init {
        // View type 2 is a statement row, view type 1 is a player insight row
        addItemType(2, R.layout.raw_insights_statements)
        addItemType(1, R.layout.raw_player_insights)
        Typeface.createFromAsset(context.assets, context.getString(R.string.font_roboto_slab_bold))
    }


    /**
     * The count is the size of the constructor list alone.
     */
    override fun getItemCount(): Int = items.size

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.run {
            item.run {
                setText(R.id.tvTitle, Html.fromHtml(text))
                setText(R.id.tvValue, Html.fromHtml(value))
                if (holder.itemViewType == 1) {

                    // Player rows get fresh layout params with the dp_12 dimension as both left
                    // and bottom margin.
                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                    layoutParams.setMargins(
                            mContext.resources.getDimensionPixelSize(R.dimen.dp_12), 0, 0,
                            mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
                    getView<View>(R.id.cvPlayerStates).layoutParams = layoutParams

                    // The description is chosen in order: the row's own extraNote, then the
                    // last-innings message when the count is above zero, and otherwise it is
                    // hidden. A count of 5 formats the string with "5".
                    if (!AppUtils.isEmptyString(extraNote)) {
                        setGone(R.id.tvDescription, true)
                        setText(R.id.tvDescription, extraNote)
                    } else if (lastInningCount > 0) {
                        setGone(R.id.tvDescription, true)
                        setText(R.id.tvDescription, mContext.getString(R.string.last_inning_count, "" + lastInningCount.toString()))
                    } else {
                        setGone(R.id.tvDescription, false)
                    }

                } else if (holder.itemViewType == 2) {

                    // The divider shows only when the row has a value.
                    if (AppUtils.isEmptyString(value)) {
                        setGone(R.id.ivDivider, false)
                    } else {
                        setGone(R.id.ivDivider, true)
                    }
                    // A statement row with no note hides the description.
                    if (!AppUtils.isEmptyString(extraNote)) {
                        setGone(R.id.tvDescription, true)
                        setText(R.id.tvDescription, extraNote)
                    } else {
                        setGone(R.id.tvDescription, false)
                    }
                }
                Unit


            }
        }
    }

    fun setLastInningCount(lastInningCount: Int) {
        this.lastInningCount = lastInningCount
    }
}
