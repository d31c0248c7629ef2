/*
 * Lists overs of commentary. Each row shows the over number, its runs, the HTML commentary text
 * and a nested horizontal list of its balls drawn by OverBallAdaperKt. The nested list's layout
 * manager is set once when a row holder is created, while each bind swaps in a new ball adapter
 * for that over.
 */
package com.norvirex.norvirex.scorecard

import androidx.fragment.app.FragmentActivity

import android.content.Context
import android.text.Html
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData

class OverCommentaryAdapterKt(layoutResId: Int, data: List<OverCommentaryData>?, context: FragmentActivity?) : BaseQuickAdapter<OverCommentaryData, BaseViewHolder>(layoutResId, data) {
    private var context: Context

    init {
        // A null activity fails here at construction. The context is later handed to every ball
        // adapter and layout manager.
        this.context = context!!
    }

    override fun convert(holder: BaseViewHolder, item: OverCommentaryData?) {
        val overBallAdaperKt = OverBallAdaperKt(context, R.layout.raw_over_commentary_ball, item!!.balls)
        val recycleBall = holder.getView<RecyclerView>(R.id.recycleBalls)
        recycleBall.setAdapter(overBallAdaperKt)
        holder.setText(R.id.tvOver, "Ov " + item.over)
        holder.setText(com.norvirex.cau.R.id.tvRun, item.runs.toString() + " Runs")
        // Html.fromHtml turns the commentary markup into styled text.
        holder.setText(R.id.tvBowlerBatsman, Html.fromHtml(item.commentary))
    }

    /**
     * Setting the layout manager here rather than in convert gives each row one manager for its
     * whole lifetime, even as the row is rebound.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)

        val recycleBall = viewHolder.getView<RecyclerView>(R.id.recycleBalls)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycleBall.setLayoutManager(linearLayoutManager)
        return viewHolder
    }
}
