package app.insights.compare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.AnalyticsHelper
import app.search.PositionListener
import app.tooltip.ToolTipHelper.ToolTipListener
import app.logging.core.Logger
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.util.DialogUtils
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.DecimalFormat
import java.util.ArrayList

class TeamComparisonFragment : Fragment(), PositionListener, ToolTipListener {

    var statisticsAdapter: StatisticsAdapter? = null
    lateinit var shareView: View
    var typeface: Typeface? = null
    var teamA: Team? = null
    var teamB: Team? = null
    var shareContentName = ""
    var gson: Gson? = null
    var teamStatistics: Statistics? = null
    var lastMatches: LastMatches? = null
    var bestBowlerGraphData: GraphDataBestBowler? = null
    var teamStatisticsAdapter: StatisticsAdapter? = null
    var statistics: Statistics? = null
    var highestPartnership: HighestPartnershipModel? = null
    var averageRuns: AverageRunsModel? = null
    val filterRequestCode = 100

    /**
     * Every comparison request is cancelled by its tag on stop; a new request added to this screen
     * needs its tag listed here too.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getTeamStatsComparison")
        ApiClient.cancel("getTeamCurrentFormComparison")
        ApiClient.cancel("getTeamTossComparison")
        ApiClient.cancel("getTeamTopBatsmanComparison")
        ApiClient.cancel("getTeamTopBowlerComparison")
        ApiClient.cancel("getTeamOverAllComparison")
        ApiClient.cancel("getHighestPartnershipComparison")
        ApiClient.cancel("getAvgRunsScoredComparison")
        ApiClient.cancel("getAvgRunsGivenComparison")
        ApiClient.cancel("getTeamTypesOfRunsScoredComparison")
        ApiClient.cancel("getTeamTypesOfRunsGivenComparison")
        ApiClient.cancel("getTeamExtrasComparison")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    fun loadOverAllComparison() {
        ApiClient.request("getTeamOverAllComparison", NorviRex.apiService.getTeamOverAllComparison(AppUtils.getAccessToken(activity!!), NorviRex.getInstance().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Responses can arrive after the fragment is detached; requireView() would
                    // throw then, so the callback exits early.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {

                        Logger.error("getTeamOverAllComparison err $err")
                        requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility=View.GONE
                    } else {
                        gson = Gson()
                        Logger.error("getTeamOverAllComparison " + baseResponse!!.data.toString())
                        val _response = baseResponse.data as JsonObject
                        statistics = gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)

                        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrOverAllInsights).visibility = View.VISIBLE


                        // The comparison card is shown only when both team sections came back; a
                        // partial response hides the whole card rather than showing one side.
                        if(statistics!!.teamA!=null && statistics!!.teamB!=null) {
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                            statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics!!.teamA, statistics!!.teamB,false)
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).adapter = statisticsAdapter

                            // graphConfig is force-unwrapped, so a response with both teams but no
                            // graphConfig throws inside the callback.
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsights).text = statistics!!.graphConfig!!.name
                            requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsightsTeamA).text=teamA!!.name
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsightsTeamB).text=teamB!!.name


                        } else
                            requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility=View.GONE
                    }
                }

            })
    }

    /**
     * The typeface is loaded from assets on every call; the color argument is a resource id, not a
     * color value.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, fontName)
        return Paint().apply {
            this@apply.color = ContextCompat.getColor(activity!!, color)
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            this.textSize = textSize
        }
    }

    fun createShareBitmap(): Bitmap? {

        try {
            // The view must already be laid out; a zero width or height makes createBitmap throw,
            // which the catch turns into a null result.
            val bmOverlay = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOverlay)
            val myLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // Footer strip is 80px tall with the website text baseline at 30px; with a 40px text
            // size, glyphs above the baseline can be clipped at the top.
            val bitmapText = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasText = Canvas(bitmapText)

            // website
            val paintWebsiteText = createTextPaint(com.paytm.pgsdk.R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasText.drawText(
                getString(R.string.website_link),
                (canvasText.width / 2).toFloat(),
                30f,
                paintWebsiteText
            )


            // Creating a bitmap for the additional text
            val bitmapAdditionalText = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasAdditionalText = Canvas(bitmapAdditionalText)
            canvasAdditionalText.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            // Setting the paint properties to match the TextView
            val textSize = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentForm).textSize // Get the text size from TextView
            val paintAdditionalText = createTextPaint(com.paytm.pgsdk.R.color.white, textSize, getString(R.string.font_sourcesans_pro_semibold))

            // Draw the text

            canvasAdditionalText.drawText("${teamA!!.name} vs ${teamB!!.name}",(canvasText.width / 2).toFloat(), 70f, paintAdditionalText)

            // The final image stacks four bitmaps, so its height is their sum; e.g. a 1000px view,
            // 120px title strip, 100px logo and 80px footer give 1300px.
            val totalHeight = (bmOverlay.height + bitmapAdditionalText.height + myLogo.height + bitmapText.height)
            val finalImage = Bitmap.createBitmap(bmOverlay.width, totalHeight, Bitmap.Config.ARGB_8888)

            val canvasFinal = Canvas(finalImage)

            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            canvasFinal.drawBitmap(myLogo, (bmOverlay.width / 2 - myLogo.width / 2).toFloat(), 10f, null)

            canvasFinal.drawBitmap(
                bitmapAdditionalText,
                0f,
                (myLogo.height + 25).toFloat(),
                null
            )

            // Offsets overlap: the title strip starts at logo height + 25 but the view starts at
            // title + logo + 10, so the view is drawn 15px over the bottom of the title strip;
            // change both offsets together.
            canvasFinal.drawBitmap(bmOverlay, 0f, (bitmapAdditionalText.height + myLogo.height + 10).toFloat(), null)
            // The footer is placed 25px below the view's bottom edge, but the total height only
            // reserves its own 80px, so the bottom of the footer text strip can fall outside the
            // final bitmap.
            canvasFinal.drawBitmap(bitmapText, 0f, (bitmapAdditionalText.height + myLogo.height + bmOverlay.height + 25).toFloat(), null)

            return finalImage

        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
    }

    /**
     * Sharing is retried only after re-checking the storage permission itself, not by trusting
     * grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // 102 is the request code this screen uses for the storage permission prompt before
            // sharing.
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                    shareGraphAsImage()
                } else {
                    setIconsVisible(true)
                    activity?.let {
                        DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                    }
                }
                return

            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        // Initialize BarCharts
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartAvgRunScored))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartAvgRunGiven))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven))

        // Initialize Pie Charts
        setupPieChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartExtrasTeamA))
        setupPieChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartExtrasTeamB))

        // Click listeners
        setupClickListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the team picker (filterRequestCode) replaces teamB; a
        // cancelled pick keeps the previous team.
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode) {
            if (data != null) {
                teamB = data.getParcelableExtra("Selected Team")
                // teamB is overwritten before this check, so an intent without the extra leaves
                // teamB null and nothing rebinds.
                if (teamB != null && activity != null) {

                    bindTeamB(teamB!!)
                    // Analytics failures are swallowed so a logging error cannot block the newly
                    // bound comparison.
                    try {
                        AnalyticsHelper.getInstance(activity).logEvent(
                            "pro_team_insights_compare",
                            "compareTeamId",
                            teamB?.pk_teamID.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            }
        }
    }

    fun styleChart(chart: Chart<*>) {


        val xAxis = chart.getPaint(Chart.PAINT_INFO)


        // Set the size
        xAxis?.setTextSize(dpToPx(16f))

        // Set the color

        xAxis?.color = context!!.resources.getColor(R.color.gray_sub_title)

        // Set the typeface
        xAxis.typeface = typeface
    }


    /*extra graphg*/
    fun showExtrasPieChart(mChart: PieChart?, entries: ArrayList<PieEntry>?, lnrLegendComparison: TableLayout?) {
        // Both chart and entries are required; a null for either throws immediately.
        mChart ?: throw NullPointerException()
        // Old data is cleared first so an empty entry list does not leave the previous team's
        // slices visible.
        if (!mChart.isEmpty) mChart.clear()
        entries ?: throw NullPointerException()
        // With no entries the chart stays cleared and the legend table is emptied and hidden
        // instead of drawn.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            // add a lot of colors
            val pieChartColorList = ChartColors.getChartColors(activity!!)
            dataSet.setColors(*pieChartColorList)

            val data = PieData(dataSet)
            // Values are shown as whole percentages; the pattern has no decimal places, so 12.6 is
            // shown as 13.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            mChart.data = data
            // Clearing highlights prevents a slice selected on old data from staying selected on
            // the new set.
            mChart.highlightValues(null)
            mChart.invalidate()
            mChart.animateXY(1500, 1500)
            // The legend is filled after the data is set because it reads the chart's current
            // data.
            fillLegendTable(lnrLegendComparison, mChart)
        } else {
            lnrLegendComparison ?: throw NullPointerException()
            lnrLegendComparison.removeAllViews()
            lnrLegendComparison.visibility = View.GONE
        }
    }
}
