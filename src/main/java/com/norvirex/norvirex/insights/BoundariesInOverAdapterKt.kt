/*
 * Binds one over per row: the over number, total runs, bowler names, and a nested grid of ball
 * cells filled by BallInOverAdaperKt. When a row's view holder is created, its nested grid is
 * given a column count computed from the grid's measured width in dp. The screen density and
 * context are stored at construction and used for that calculation and for building each nested
 * adapter.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils
import com.orhanobut.logger.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataBoundariesInOver

class BoundariesInOverAdapterKt(layoutResId: Int,
                                list: List<GraphDataBoundariesInOver>?,
                                mContext: Activity)
    : BaseQuickAdapter<GraphDataBoundariesInOver, BaseViewHolder>(layoutResId, list) {

    /**
     * The work is posted to the handler so it runs after the view has been laid out and its width
     * is known. For example, a view 1080 px wide at density 3 is 360 dp, and 360 / 43 gives 8
     * columns. A width that yields fewer than 2 columns, including 0, uses 5 instead.
     */
    fun setupSpanGrid(view: RecyclerView) {
        var px2dp: Int = 1

        Handler().post {
            px2dp = (view.width / density).toInt()
            Logger.d("width VIEW", ">> " + view.width)
            Logger.d("width ", ">> $px2dp")

            var colunm = px2dp/43
            colunm = if(colunm <2) 5 else colunm
            val layoutManager = GridLayoutManager(context, colunm);
            view.layoutManager = layoutManager
        }
    }

    val density: Float
    val context: Context

    /**
     * The context and density are set here, before any view holder is created, because
     * setupSpanGrid and convert read them.
     */
    init {
        this.context = mContext
        this.density = context.resources.displayMetrics.density
    }

    override fun convert(holder: BaseViewHolder, data: GraphDataBoundariesInOver) {
        // Each bind builds a fresh adapter for that over's balls and attaches it to the nested
        // grid.
        val ballAdapter = BallInOverAdaperKt(context, R.layout.raw_hieghest_run_in_over, data.overData)
        holder.getView<RecyclerView>(R.id.recycleBalls).adapter = ballAdapter
        // The over number comes from the first ball, so overData needs at least one element.
        holder.setText(R.id.tvOverNumber, mContext.getString(R.string.over, "" + data.overData[0].currentOver))
        holder.setText(R.id.tvTotalRun, data.totalRuns.toString() + " " + mContext.getString(R.string.runs));
        holder.setText(R.id.tvBowlers, AppUtils.getFormattedText(data.bowlerName))
    }

    /**
     * The grid layout is set once per created view holder, not on every bind, so rebinding a
     * recycled row keeps its column count.
     */
    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(group, viewType)
        val view: RecyclerView = baseViewHolder.getView(R.id.recycleBalls)

        setupSpanGrid(view)
        return baseViewHolder
    }
}
