package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.logging.core.AppLogger
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {
    private lateinit var shareView: View

    private var playerId: Int? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var filterModels3 = ArrayList<FilterModel>()
    private var bowlingPositionTitle: String? = null
    private var currentFormTitle: String? = null
    private var filterTeam: String? = null
    private lateinit var wagonWheelFilterKey: String

    private var ballBoundaryModel: BallWiseBoundaryModel? = null
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var titleValues: List<TitleValueModel> = arrayListOf()

    var gson: Gson? = null

    private var helpImageView: SquaredImageView? = null
    private var ballTypeFilter: String? = null
    private var filterValue3: String? = null
    private var dateTo: String? = null
    private var lastMatches: List<LastMatch>? = null

    fun fetchYearByYearStats() {
        ApiClient.enqueue("getPlayerStatsYearByYearBowling", NorviRex.apiService.getPlayerStateYearByYearBowling(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), playerId!!, ballTypeFilter,
            filterTeam, filterValue3, currentFormTitle, bowlingPositionTitle, dateTo),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; view and resources
                    // would be unavailable, so the response is dropped.
                    if (!isAdded) return

                    // Any error hides the whole year-by-year card rather than leaving a stale or
                    // empty one on screen.
                    err?.let {
                        AppLogger.log("err $it")
                        view!!.findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val stats = response?.data as JsonObject
                    // Shadows the nullable property with a local copy so the parse below reads one
                    // consistent reference.
                    val gson = gson

                    AppLogger.log("getPlayerStatsYearByYearBowling $stats")

                    momWinningModel = gson?.fromJson(stats.toString(), YearByYearStatsModel::class.java)
                    view!!.findViewById<TextView>(R.id.tvStatsYearByYear).text = momWinningModel?.graphConfig?.name

                    // An empty or missing list hides the card; the title set above stays but is
                    // not visible.
                    if (momWinningModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE
                        // The list sits inside a scrolling parent, so its own nested scrolling is
                        // turned off to let the parent scroll.
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false

                        val adapter = BattingYearByYearStatsAdapterKt(R.layout.raw_bowling_year_by_year_stats, momWinningModel?.graphData, BattingYearByYearStatsAdapterKt.typeBowling)
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = adapter

                        // A failure to start loading the swipe-hint animation is ignored so the
                        // stats list still shows.
                        try {
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).setAnimationFromUrl("https://media.example/android_resources/swipe_hand_right_to_left.json");
                        } catch (e: Exception) {
                        }

                        requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()
                    }
                }
            })
    }

    /**
     * Maps a ball outcome code to its label; 7 stands for a wicket here, matching the "Out" legend
     * key. Any other value gives an empty string.
     */
    fun getOutcomeLabel(runs: Int): String {
        return when (runs) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            2 -> getString(R.string._2s)
            else -> {
                ""
            }
        }
    }

    // Stacks the logo, the player's name, a capture of the share view and the website link into one image
    fun createShareBitmap(): Bitmap? {
        try {
            // The screenshot bitmap has the share view's current size; a view not yet laid out has
            // zero width or height and createBitmap throws, which ends in the catch below.
            val resultBitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            val header = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // Footer strip is 80 px high, with the link text baselined at y = 30 and centred
            // horizontally.
            val bottom = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bottomCanvas = Canvas(bottom)

            val title = getString(R.string.website_link)
            val paintTitle = createTypefacePaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            bottomCanvas.drawText(title, (bottomCanvas.width / 2).toFloat(), 30f, paintTitle)

            val middle = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val middleCanvas = Canvas(middle)

            middleCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val title1 = (activity as PlayerInsighsActivity).playerInsights.name
            val paintTitle1 = createTypefacePaint(R.color.white, view!!.findViewById<TextView>(R.id.tvCurrentForm).textSize, getString(R.string.font_sourcesans_pro_semibold))
            // Centres on the footer canvas width, which equals the middle strip's width since both
            // use canvas.width.
            middleCanvas.drawText(title1, (bottomCanvas.width / 2).toFloat(), 70f, paintTitle1)

            // Final height is the sum of all four pieces. For example, a 1000 px capture, 120 px
            // name strip, 100 px logo and 80 px footer give 1300 px.
            val finalBitmap = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height + middle.height + header.height + bottom.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Logo is centred horizontally and placed 10 px from the top.
            finalCanvas.drawBitmap(header, (resultBitmap.width / 2 - header.width / 2).toFloat(), 10f, null) //header bitmap
            // Name strip starts 25 px below the logo height, so it overlaps the logo's lower 15 px
            // when the logo is drawn at y = 10.
            finalCanvas.drawBitmap(middle, 0f, (header.height + 25).toFloat(), null)
            // Capture starts at middle + header + 10, which is 10 px above the name strip's end
            // (header + 25 + 120), so the two overlap by 15 px.
            finalCanvas.drawBitmap(resultBitmap, 0f, (middle.height + header.height + 10).toFloat(), null) //screenshot
            finalCanvas.drawBitmap(bottom, 0f, (middle.height + header.height + resultBitmap.height + 25).toFloat(), null) //bottom bitmap

            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only reached when building the image failed; the share icons are shown again.
        setShareIconsVisible(true)
        return null
    }

    val chartColors: IntArray
        get() {
            // Six colours in fixed order; index positions matter to callers that pick a colour per
            // data set.
            val colors = IntArray(6)
            colors[0] = ContextCompat.getColor(activity!!, R.color.white)
            colors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
            colors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
            colors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
            colors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
            colors[5] = ContextCompat.getColor(activity!!, R.color.color_11)
            return colors
        }

    /**
     * Restores the gray help icon on the view that opened the tooltip and forgets that view, so a
     * second call does nothing.
     */
    override fun clearHelpIcon(toolTip: ToolTipHelper.ToolTip?) {
        helpImageView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpImageView = null
        }
    }

    val wagonWheelLegends: List<WagonWheelLegendsModel>
        get() {
            val wagonWheelLegends = ArrayList<WagonWheelLegendsModel>()
            // The second field is the outcome code, matching the keys in getOutcomeLabel, with 7
            // meaning out. The last two fields are background and text colours.
            wagonWheelLegends.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
            wagonWheelLegends.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
            return wagonWheelLegends
        }

    fun setupBarChart(barChart: BarChart?) {
        barChart!!.setDrawGridBackground(false)
        barChart.description.isEnabled = false

        barChart.setDrawBorders(false)

        barChart.setPinchZoom(false)
        barChart.setScaleEnabled(false)

        barChart.setDoubleTapToZoomEnabled(false)

        barChart.isHighlightFullBarEnabled = true

        barChart.setDrawMarkers(true)

        barChart.setHighlightPerTapEnabled(true)
        barChart.setTouchEnabled(true)
        val xAxis = barChart.xAxis
        styleXAxis(xAxis)

        val axisLeft = barChart.axisLeft
        styleYAxis(axisLeft)

        val axisRight = barChart.axisRight
        axisRight.isEnabled = false

        val l = barChart.legend
        l.isEnabled = false
        barChart.extraBottomOffset = 5f
        // Tag 1 marks a chart that has been set up.
        barChart.tag = 1

        // Kept invisible (not gone) so it keeps its layout size until data arrives.
        barChart.visibility = View.INVISIBLE
        styleChart(barChart)
    }
}
