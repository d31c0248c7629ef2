package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.PositionListener
import app.search.SpannedUpdateListener
import butterknife.OnClick
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {
    /**
     * 0 means all innings; a positive value is an inning number matched against
     * WagonWheelDataItem.inning.
     */
    private var selectedFilterIndex: Int = 0
    private var bowlingInsights: BowlingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null
    private var filterTeam: String? = null
    private val allShotsTitle = ""
    private var currentFormTitle = ""
    private var bowlingPositionTitle = ""
    private val shotssubtitle = ""
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Compared to "All" ignoring case; any other value is matched against the item's battingHand
     * text.
     */
    private var battingHandFilter: String? = null

    /**
     * The All, LHB and RHB tabs share one pattern: the chosen tab gets the win_team colour and an
     * underline, the others reset to white, and the chart is redrawn from the matching
     * typesOfRunsGraphData bucket. The underline keeps tvExtraAll's current paint flags, so
     * tvExtraAll must be in the layout.
     */
    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)

        // Requires insights to be loaded; a tap before then throws on the non-null assertion.
        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.all)
        }
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)

        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.lhb)
        }
    }

    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.rhb)
        }
    }

    fun getShotsTitle(): String {
        return allShotsTitle
    }

    fun getShotsSubtitle(): String {
        return shotssubtitle
    }

    fun getGson(): Gson? {
        return gson
    }

    fun updateWagonWheelView() {
        // hasData only needs a non-empty list, while hasValidData also needs at least one point
        // whose degrees and percentage are not both "0" and not both empty. The filter and share
        // icons follow hasData, so they can show while the empty view is visible.
        val hasData = wagonWheelData != null && !wagonWheelData.isNullOrEmpty()
        var hasValidData = hasData && wagonWheelData!!.any {
            // wagonDegrees and wagonPercentage are asserted non-null, so a point with a null value
            // throws here rather than counting as empty.
            !(it.wagonDegrees!!.equals("0", ignoreCase = true) && it.wagonPercentage!!.equals("0", ignoreCase = true)) &&
                    (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage))
        }

        if (hasValidData) {
            // Show the wagon wheel if data is valid
            if (isAdded) {
                (findCachedViewById(R.id.layEmptyView) as LinearLayout?)!!
                    .setVisibility(View.GONE)
                (findCachedViewById(R.id.cardWagonWheel) as CardView?)!!
                    .setVisibility(View.VISIBLE)
                setupWagonWheelLegend()
                // Starts with all points drawn for the current inning and hand filters, with no
                // outcome filter.
                filterWagonWheelByShot(-1)
                // The unfiltered draw runs again after 500 ms, on the main looper, so the wagon
                // wheel is redrawn once the view has had time to lay out after becoming visible.
                Handler().postDelayed({
                    this@BowlingInsightsFragment.filterWagonWheelByShot(-1)
                }, 500)

                (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!
                    .setOnClickListener {
                        // Reset returns to the unfiltered view for the current inning and hand
                        // filters.
                        filterWagonWheelByShot(-1)
                    }
            }
        } else {
            // Show empty view if no valid data
            (findCachedViewById(R.id.layEmptyView) as LinearLayout?)!!
                .setVisibility(View.VISIBLE)
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!.setDrawDataAll(
                arrayListOf()
            )
            (findCachedViewById(R.id.recycleWagonLegend) as RecyclerView?)!!
                .setVisibility(View.GONE)
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!.clearRunData()
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility =
                View.GONE
        }

        // Set visibility of filter and share buttons accordingly
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
        (findCachedViewById(R.id.ivShareWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
    }

    private fun filterWagonWheelByShot(shot: Int) {
        // The method reads views through findCachedViewById, so it returns early once the fragment
        // is detached, which also covers the delayed call.
        if (!isAdded) return
        val filteredData: ArrayList<WagonWheelDataItem>?

        if ((selectedFilterIndex == 0 && battingHandFilter.equals("All", ignoreCase = true))) {
            filteredData = wagonWheelData
        } else {
            filteredData = arrayListOf()
            wagonWheelData!!.forEach { item ->
                when {
                    (selectedFilterIndex == 0 && battingHandFilter.equals(
                        "All",
                        ignoreCase = true
                    )) -> {
                        filteredData.add(item)
                    }

                    // A positive selectedFilterIndex is matched against item.inning, e.g. 2 keeps
                    // only second-innings points, further narrowed by batting hand unless the hand
                    // filter is "All".
                    selectedFilterIndex > 0 -> {
                        if (battingHandFilter.equals("All", ignoreCase = true)) {
                            if (item.inning == selectedFilterIndex) {
                                filteredData.add(item)
                            }
                        } else if (item.inning == selectedFilterIndex && item.battingHand.toString()
                                .equals(battingHandFilter, ignoreCase = true)
                        ) {
                            filteredData.add(item)
                        }
                    }

                    else -> {
                        // Index 0 with a specific hand keeps points whose battingHand text
                        // matches, ignoring case; with a null filter nothing matches and the list
                        // comes out empty.
                        if (item.battingHand.toString().equals(battingHandFilter, ignoreCase = true)) {
                            filteredData.add(item)
                        }
                    }
                }
            }
        }

        // A negative shot means no outcome filter: every filtered point is drawn and the note and
        // count are hidden.
        if (shot >= 0) {
            // Create the filtered shots based on the provided `shot`
            var shots = arrayListOf<WagonWheelDataItem>()

            filteredData!!.forEach { item ->
                val wagonDegrees = item.wagonDegrees
                val wagonPercentage = item.wagonPercentage
                // Points with both values "0", or both empty, are skipped so they are neither
                // drawn nor counted. wagonDegrees is asserted non-null before the emptiness check,
                // so a null degree throws rather than being skipped.
                if ((wagonDegrees!!.equals(
                        "0",
                        ignoreCase = true
                    ) && wagonPercentage!!.equals("0", ignoreCase = true)) ||
                    (AppUtils.isEmptyString(wagonDegrees) && AppUtils.isEmptyString(wagonPercentage))
                ) return@forEach

                // Shot codes: 7 = wickets, 0 = dots with no extras, 1 = singles, 4 and 6 =
                // boundaries of that value, 2 = non-boundary runs above one. A delivery matches at
                // most one branch per call, and any other code yields an empty list.
                when {
                    shot == 7 && item.isOut == 1 -> shots.add(item)
                    shot == 0 && item.run == 0 && item.extraRun == 0 -> shots.add(item)
                    shot == 1 && (item.run == 1 || item.extraRun == 1) -> shots.add(item)
                    shot == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1 -> shots.add(
                        item
                    )

                    shot == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1 -> shots.add(
                        item
                    )

                    // run and extraRun are asserted non-null here, so a point missing either
                    // throws when the "2" filter is chosen, though the equality checks above
                    // tolerate nulls.
                    shot == 2 && (item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0 -> shots.add(item)
                }
            }

            // Pass the filtered shots to the wagon wheel view
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!
                .setDrawDataAll(shots)
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility =
                View.VISIBLE
            (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!.paintFlags =
                (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // shots is never null, so the elvis fallback to 0 never applies; the label reads like
            // "<outcome> : 3" when three deliveries match.
            val shotCount = shots.size ?: 0
            val shotTitle = getOutcomeLabel(shot)
            (findCachedViewById(R.id.tvShotsCount) as TextView?)!!
                .setText("$shotTitle : $shotCount")
        } else {
            // If no shot is passed, show the default filtered data
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!
                .setDrawDataAll(filteredData!!)
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility = View.GONE
            (findCachedViewById(R.id.tvShotsCount) as TextView?)!!.setText("")
        }
    }
}
