/*
 * Lists the overs of one innings for scorecard editing. Each row shows the over number, the first
 * bowler's name and two horizontal nested lists, one for balls and one for batsmen. Layout
 * managers and tap listeners are attached once when a row view is created, while the nested
 * adapters are rebuilt on every bind. Taps on a ball or a batsman go to the owning
 * ScoreboardEditActivityKt with the item's index, the row's position and innings. A tap on the
 * bowler name goes through the adapter's child-click handling.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.ContactActionListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData

/**
 * innings is not used in binding. It is passed back with every ball or batsman tap so the activity
 * knows which innings the row belongs to.
 */
class OverEditScorecardAdapterKt(layoutResId: Int, list: MutableList<OverCommentaryData>, context: ScoreboardEditActivityKt, var innings: Int) : BaseQuickAdapter<OverCommentaryData, BaseViewHolder>(layoutResId, list) {
    var callback: ContactActionListener? = null
    var context: Context? = null

    /**
     * Assigning the activity to callback requires ScoreboardEditActivityKt to be a
     * ContactActionListener.
     */
    init {
        this.context = context
        callback = context
    }

    override fun convert(holder: BaseViewHolder, item: OverCommentaryData) {
        // New nested adapters are created on each bind so a reused row shows this over's data. The
        // batsmen are copied into a mutable list, while the balls list is passed as it is.
        val ballAdapter = OverBallEditScorecardAdapterKt(context!!, R.layout.raw_over_commentary_ball, item.balls)
        val batsmanAdapter = BatsmanEditScorecardAdapterKt(context!!, R.layout.raw_over_batsman, item.batsmen?.toMutableList())

        val recycleViewBall = holder.getView<RecyclerView>(R.id.recycleBalls)
        val recycleViewBatsman = holder.getView<RecyclerView>(R.id.recycleBatsman)

        recycleViewBall.adapter = ballAdapter
        recycleViewBatsman.adapter = batsmanAdapter

        holder.setText(R.id.tvOver, "Ov " + item.over)

        // bowlers must be non-null here. Only the first bowler is shown, in green when that entry
        // was edited.
        if (item.bowlers!!.isNotEmpty()) {
            holder.setText(R.id.tvBowler, item.bowlers!![0].playerName)
            holder.setTextColor(R.id.tvBowler, if (item.bowlers!![0].isEdited) ContextCompat.getColor(context!!, R.color.green_background_color) else ContextCompat.getColor(context!!, R.color.black_text))
        } else {
            holder.setText(R.id.tvBowler, "")
        }
        holder.addOnClickListener(R.id.tvBowler)
        val tvBowler = holder.getView<com.norvirex.android.view.TextView>(R.id.tvBowler)
        // OR-ing in the underline flag keeps the existing paint flags set on the bowler name.
        tvBowler.setPaintFlags(tvBowler?.getPaintFlags()!! or Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * Runs once per row view, not per bind, so rebinding never stacks a second layout manager or
     * tap listener on the same RecyclerView.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        var recyclerViewBall: RecyclerView = viewHolder.getView<RecyclerView>(R.id.recycleBalls)
        var recyclerViewBatsman: RecyclerView = viewHolder.getView<RecyclerView>(R.id.recycleBatsman)
        recyclerViewBall.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewBatsman.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewBall.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The row position is read at tap time, so a recycled view resolves to the over it
                // currently shows. Example: tapping the third ball in row 5 looks up
                // data[5].balls[2] and reports (ball, 2, 5, innings).
                val ball = data[viewHolder.layoutPosition].balls!![position]
                callback?.onOverBallAction(ball, position, viewHolder.layoutPosition, innings)
            }
        })
        recyclerViewBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val batsman = data[viewHolder.layoutPosition].batsmen!![position]
                callback?.onPlayerAction(batsman, position, viewHolder.layoutPosition, innings)
            }
        })
        return viewHolder
    }
}
