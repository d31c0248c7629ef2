/*
 * Shows a player's dismissal types as a pie chart, with the legend drawn as rows in a separate
 * layout rather than by the chart. onCreate reads the intent extras, styles the chart and then
 * either plots a list passed in the intent or requests the data from one of four API calls, picked
 * by the tournament, card-type and ball-type extras. A successful response is parsed with Gson
 * into typeOfWicketGraph, and hasData decides whether the filter menu item appears once
 * invalidateOptionsMenu rebuilds the menu. The filter dialog reports back through
 * onPositionChanged, where the chosen index picks the all, LHB or RHB list and replots it through
 * updateChart, setPieChartData and buildLegend. onStop cancels the tagged request, and onRestart
 * fetches again only if nothing was loaded.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.insights.compare.FilterDialogFragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_player_types_of_wickets.*
import org.json.JSONException
import retrofit2.Call
import java.text.DecimalFormat

class PlayerTypesOfWicketsActivityKt : BaseActivity(), PositionListener {

    private var playerId = 0
    private var teamId = 0
    /**
     * matchId and matchInning are only filled when is_tournament_match is true; otherwise they
     * stay 0 and are sent only by the tournament branches of fetchTypeOfWicketData.
     */
    private var matchId = 0
    private var matchInning = 0
    /**
     * Both stay null unless tournament mode is on; fetchTypeOfWicketData unwraps them with !! only
     * in the tournament branch, where readIntentExtras has set them, defaulting to 0.
     */
    var tournamentId: Int? = null
    var groundId: Int? = null
    /**
     * Assigned only in the tournament branch of readIntentExtras and read only in the tournament
     * branch of fetchTypeOfWicketData, the one path where it has been set.
     */
    lateinit var filterType: String

    //Dialog
    var progressDialog: Dialog? = null

    // Chart
    private var selectedFilter = 0
    /**
     * Holds the parsed response; applyFilterSelection unwraps it, so filtering needs a successful
     * load first.
     */
    var typeOfWicketGraph: PlayerTypeOfWicketGraph? = null

    //Filter - default order All, VS LB, VS RHB
    private var filterMenuItem: MenuItem? = null
    /**
     * Badge inside the filter action view, replaced each time onCreateOptionsMenu runs.
     */
    private var filterCountView: TextView? = null
    /**
     * Built on the first filter click; its positions 0, 1 and 2 match the indices handled by
     * applyFilterSelection.
     */
    private var filterList: ArrayList<FilterModel>? = null
    /**
     * A precomputed list from the intent; when it is non-empty, onCreate plots it without a
     * network call, and the options menu is not inflated while the extra is present.
     */
    private var outTypeList: ArrayList<OutTypeGraph>? = null
    private var typeface: Typeface? = null
    private var isTournamentMatch = false
    private var cardType = ""
    /**
     * Set true only when the response's all list is non-empty, and false on an error response; it
     * drives the filter item's visibility.
     */
    var hasData = false
    /**
     * True when ball_type is in the intent; it selects getTypesOfWickets, unless tournament mode
     * takes precedence.
     */
    private var ballTypeMode = false
    private var ballType = "TENNIS"
    /**
     * Defaults to 1 and is overwritten from match_inning only in ball-type mode, while matchInning
     * reads the same key in tournament mode.
     */
    private var matchInnings = 1
    private var matchOvers = ""
    private var playerName = ""
    /**
     * Sent to the filter dialog as filterType and compared case-insensitively in onPositionChanged
     * to route the dialog's result here.
     */
    val filterTypeTag = "filterTypesOfWickets"

    /**
     * Requires non-null extras, because every read unwraps with !!; optional keys overwrite the
     * field defaults only when present.
     */
    fun readIntentExtras() {
        playerId = intent.extras!!.getInt("playerId", 0)
        playerName = intent.extras!!.getString("playerName", "")
        if (intent.hasExtra("teamId")) {
            teamId = intent.extras!!.getInt("teamId", 0)
        }
        if (intent.hasExtra("cardType")) {
            cardType = intent.extras!!.getString("cardType", "")
        }
        if (intent.hasExtra("match_overs")) {
            matchOvers = intent.extras!!.getString("match_overs", "")
        }
        if (intent.hasExtra("filter_data_list")) {
            outTypeList = intent.extras!!.getParcelableArrayList<OutTypeGraph>("filter_data_list")
        }
        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras!!.getString("ball_type")!!
            // getInt without a default gives 0 when match_inning is missing, replacing the default
            // of 1.
            matchInnings = intent.extras!!.getInt("match_inning")
            ballTypeMode = true
        }

        title = playerName

        // Must be loaded before styleChart, which hands it to the legend, entry labels and info
        // paint; onCreate calls this method first for that reason.
        typeface =
            Typeface.createFromAsset(assets, this.getString(R.string.font_sourcesans_pro_regular))

        if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra(
                "is_tournament_match",
                false
            )
        ) {
            isTournamentMatch = true
            tournamentId = intent.extras!!.getInt("tournament_id", 0)
            groundId = intent.extras!!.getInt("extra_ground_id", 0)
            matchId = intent.extras!!.getInt("match_id", 0)
            matchInning = intent.extras!!.getInt("match_inning", 0)
            filterType = intent.extras!!.getString("filterType", "")
        }
    }

    /**
     * The built-in legend is configured but disabled, because buildLegend renders its own table
     * from the legend's colors and labels.
     */
    fun styleChart(chart: PieChart?) {
        val d = chart!!.description
        d.isEnabled = false

        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        // Slices show percentages of the total, so 3 of 12 wickets is drawn as 25 percent.
        chart.setUsePercentValues(true)
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        // This later assignment wins, so touch rotation ends up off.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        applyChartPaint(chart)
    }

    /**
     * Reads the colors and labels that the chart computed for its legend from the current data;
     * row i pairs colors[i] with labels[i], and with 4 entries, rows are built for indices 0 to 2.
     */
    fun buildLegend(tableLayout: LinearLayout?, chart: PieChart?) {

        // Init the table
        tableLayout!!.removeAllViews()

        // Get the chart legend
        val legend = chart!!.legend

        // Show it
        tableLayout.visibility = View.VISIBLE

        // Get the legend colors
        val entries = legend.colors

        // Number of entries to list, all but the last color
        val numOfEntries = legend.colors.size - 1

        // Loop the colors
        for (i in 0 until numOfEntries) {

            // Inflate the table row
            val tableRow =
                layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow

            // Init the indicator
            val imageView =
                tableRow.getChildAt(0) as LinearLayout

            // Init the label
            val label = tableRow.getChildAt(1) as TextView

            // Add the color to the indicator
            imageView.setBackgroundColor(entries[i])

            // Add the name to the label
            label.text = legend.labels[i]
            label.isSelected = true

            // Add it to the table
            tableLayout.addView(tableRow)
        }
    }

    /**
     * Converts with the screen density, so 16 dp at density 2.0 gives 32 px.
     */
    fun dpToPx(dps: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dps, resources.displayMetrics
        )
    }

    /**
     * PAINT_INFO is the paint the chart uses for its info text, such as the message shown when it
     * has no data after clear().
     */
    fun applyChartPaint(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)

        p.textSize = dpToPx(16f)
        p.color = resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    /**
     * Clears any old data first, then either plots the entries and rebuilds the legend or hides
     * the legend for an empty list; chart and pieEntries must not be null.
     */
    fun setPieChartData(
        chart: PieChart?,
        pieEntries: ArrayList<PieEntry>?,
        tableLayout: LinearLayout?
    ) {

        if (!chart!!.isEmpty) {
            chart.clear()
        }

        if (pieEntries!!.size > 0) {
            // create pie data set
            val dataSet = PieDataSet(pieEntries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            // apply the chart colors
            dataSet.setColors(*ChartColors.getColors(this))

            // instantiate pie data object now
            val data = PieData(dataSet)
            // The pattern allows no decimals, so a slice of 33.3 percent is labelled 33.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(this.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chart.setData(data)
            // undo all highlights
            chart.highlightValues(null)
            // update pie chart
            chart.invalidate()
            // The animation also redraws the chart over 1.5 seconds on each axis.
            chart.animateXY(1500, 1500)
            // Runs after setData so the legend table reflects the new entries.
            buildLegend(tableLayout, chart)
        } else {
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }

    }

    /**
     * Fills the list only when it is empty, so repeated clicks keep the same three models; All
     * Batsmen starts selected.
     */
    private fun populateFilterList() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        var filterModel: FilterModel

        if (filterList!!.size == 0) {
            filterModel = FilterModel("All Batsmen", true)
            filterList!!.add(filterModel)
            filterModel = FilterModel("Left Handed Batsmen", false)
            filterList!!.add(filterModel)
            filterModel = FilterModel("Right Handed Batsmen", false)
            filterList!!.add(filterModel)
        }
    }

    /**
     * Any non-zero index means one filter is active, so the badge shows 1; index 0 (All) hides it,
     * and the update is posted to the UI thread.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "1"
                }
            }
        }
    }

    fun fetchTypeOfWicketData() {

        val callTypeOfWicket: Call<JsonObject>

        // Tournament mode is checked first, so its extras win over ball_type; the bowling card is
        // matched case-insensitively.
        if (isTournamentMatch) {
            if (cardType.equals(
                    HighlightsData.newInstance().TYPE_BOWLING,
                    true
                )
            ) {
                callTypeOfWicket =
                    NorviRex.apiClient.getBowlingTypeOfWicket(
                        AppUtils.getDeviceId(this),
                        NorviRex.getApp().accessToken2,
                        tournamentId!!, groundId!!, playerId, matchId, matchInning, filterType
                    )
            } else {
                // Every non-bowling tournament card takes this call and passes cardType through as
                // is.
                callTypeOfWicket =
                    NorviRex.apiClient.getPlayerOverTypeOfWicket(
                        AppUtils.getDeviceId(this),
                        NorviRex.getApp().accessToken2,
                        matchId,
                        playerId,
                        matchOvers,
                        matchInning, cardType
                    )
            }
        } else if (ballTypeMode) {
            callTypeOfWicket =
                NorviRex.apiClient.getTypesOfWickets(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    playerId,
                    ballType,
                    matchInnings
                )
        } else {
            callTypeOfWicket =
                NorviRex.apiClient.getPlayerTypesOfWickets(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    playerId,
                    teamId
                )
        }

        // Shown before enqueueing; the error branch, the end of the success path and onStop each
        // dismiss it.
        progressDialog = AppUtils.showProgressDialog(this, true)
        // This tag is the one onStop cancels.
        ApiClient.enqueue(
            "getPlayerTypesOfWicketsData",
            callTypeOfWicket,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, mBaseResponse: BaseResponse?) {

                    // On error the message is shown and the method returns before parsing, leaving
                    // typeOfWicketGraph unchanged.
                    if (error != null) {
                        Logger.debug("err $error")
                        DialogUtils.showError(
                            this@PlayerTypesOfWicketsActivityKt,
                            error.getMessage()
                        )
                        AppUtils.dismissProgressDialog(progressDialog)
                        hasData = false
                        return
                    }

                    // On success the payload is taken as a JsonObject and turned back into a
                    // string for Gson.
                    val data = mBaseResponse!!.getData() as JsonObject

                    Logger.debug("getPlayerTypesOfWicketsData $data")

                    try {
                        val gson = Gson()
                        typeOfWicketGraph =
                            gson.fromJson(data.toString(), PlayerTypeOfWicketGraph::class.java)

                        // A null graph or an empty all list clears the chart and hides the legend
                        // without changing hasData.
                        if (typeOfWicketGraph != null) {
                            if (typeOfWicketGraph!!.getAll().isEmpty()) {
                                chartTypeOfWicket.clear()
                                chartTypeOfWicket.clear()
                                chartTypeOfWicketLegend.removeAllViews()
                                chartTypeOfWicketLegend.visibility = View.GONE
                                invalidateOptionsMenu()
                            } else {
                                hasData = true
                                // A fresh load always plots the all list, whatever filter index is
                                // stored.
                                updateChart(typeOfWicketGraph!!.getAll())
                                invalidateOptionsMenu()
                            }
                        } else {
                            chartTypeOfWicket.clear()
                            chartTypeOfWicket.clear()
                            chartTypeOfWicketLegend.removeAllViews()
                            chartTypeOfWicketLegend.visibility = View.GONE
                            invalidateOptionsMenu()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Reached on success, on an empty result and after a caught exception, so the
                    // dialog closes on every non-error path.
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            })
    }

    /**
     * Unwraps typeOfWicketGraph, which onPositionChanged can only reach through the filter item
     * that hasData reveals after a non-empty parse.
     */
    fun applyFilterSelection() {
        when (selectedFilter) {
            0 -> {
                updateChart(typeOfWicketGraph!!.getAll())
            }
            1 -> {
                updateChart(typeOfWicketGraph!!.getLHB())
            }
            2 -> {
                updateChart(typeOfWicketGraph!!.getRHB())
            }
            else -> {
                updateChart(typeOfWicketGraph!!.getAll())
            }

        }
    }

    /**
     * Sums every row but makes slices only for positive counts; for example, Bowled 3, Caught 5
     * and LBW 0 give a total of 8 and two slices, with labels Bowled and Caught and data strings
     * like "Bowled : 3".
     */
    private fun updateChart(outTypeGraphList: List<OutTypeGraph>) {
        // A new marker is attached on every call and bound to the chart it draws on.
        val mv = ChartMarkerView(this)
        mv.chartView = chartTypeOfWicket
        chartTypeOfWicket.marker = mv

        val pieEntryList: ArrayList<PieEntry> = ArrayList()
        var totalWickets = 0

        // If every count is 0, the note still shows a total of 0 while setPieChartData receives no
        // entries and hides the legend.
        if (outTypeGraphList.isNotEmpty()) {
            for (i in 0 until outTypeGraphList.size) {
                totalWickets += outTypeGraphList[i].totalWickets
                if (outTypeGraphList[i].totalWickets.toFloat() > 0) {
                    pieEntryList.add(
                        PieEntry(
                            outTypeGraphList[i].totalWickets.toFloat(),
                            outTypeGraphList[i].dismisstypeType,
                            outTypeGraphList[i].dismisstypeType + " : " + outTypeGraphList[i].totalWickets
                        )
                    )
                }
            }

            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " $totalWickets"

            setPieChartData(chartTypeOfWicket, pieEntryList, chartTypeOfWicketLegend)
        } else {

            // An empty source list hides the total note, and the empty entry list makes
            // setPieChartData hide the legend.
            lnrTypeOfWicketNote.visibility = View.GONE

            if (pieEntryList.isNotEmpty()) {
                pieEntryList.clear()
            }
            setPieChartData(chartTypeOfWicket, pieEntryList, chartTypeOfWicketLegend)
        }
    }

    /**
     * Ignores null positions and other tags; the index is stored before replotting, and the badge
     * and menu are refreshed afterwards.
     */
    override fun onPositionChanged(position: Int?, sourceTag: String?) {
        if (position != null) {
            if (sourceTag.equals(filterTypeTag, true)) {
                selectedFilter = position
                applyFilterSelection()
                updateFilterCount(selectedFilter)
                invalidateOptionsMenu()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        // The synthetic view references used below need the layout set first.
        setContentView(R.layout.activity_player_types_of_wickets)
        val ab = supportActionBar
        ab!!.setDisplayHomeAsUpEnabled(true)

        readIntentExtras()
        styleChart(chartTypeOfWicket)

        // A passed-in list skips the network; otherwise the data is fetched.
        if (outTypeList != null && outTypeList!!.size > 0) {
            updateChart(outTypeList!!)
        } else {
            fetchTypeOfWicketData()
        }


    }

    /**
     * The menu is only built when no list came through the intent; each invalidateOptionsMenu
     * reruns this, giving a new badge view that updateFilterCount then syncs.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!intent.hasExtra("filter_data_list")) {
            menuInflater.inflate(R.menu.menu_search, menu)
            filterMenuItem = menu.findItem(R.id.action_filter)
            menu.findItem(R.id.action_search).isVisible = false
            filterMenuItem!!.isVisible = hasData
            val filterView = menu.findItem(R.id.action_filter).actionView
            filterCountView = filterView.findViewById<TextView>(R.id.txtCount)
            updateFilterCount(selectedFilter)
            filterView.setOnClickListener {
                populateFilterList()
                val editNameDialog = FilterDialogFragment.newInstance()
                // no title, default theme
                editNameDialog.setStyle(1, 0)
                val args = Bundle()
                args.putString(
                    "dialog_title",
                    this.getString(R.string.type_of_wicket)
                )
                // The tag and the current index go to the dialog so its choice comes back to
                // onPositionChanged with the right selection marked.
                args.putString("filterType", filterTypeTag)
                args.putParcelableArrayList("filter_data", filterList)
                args.putInt("selectedFilter", selectedFilter)
                args.putString("filterExtraNote", this.getString(R.string.info_msg_for_lhb_rhb))
                editNameDialog.arguments = args
                editNameDialog.isCancelable = true
                editNameDialog.show(supportFragmentManager, "fragment_alert")
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home returns RESULT_OK and finishes, then still falls through to the superclass.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // The pending request is cancelled by its tag, so the callback does not touch views after
        // the activity stops; its progress dialog goes with it, and onRestart sends it again.
        ApiClient.cancel("getPlayerTypesOfWicketsData")
        AppUtils.dismissProgressDialog(progressDialog)
    }

    override fun onRestart() {
        super.onRestart()
        // Fetches again only when nothing was parsed, for example after an error or a cancelled
        // request, and no list came in the intent.
        if (typeOfWicketGraph == null && outTypeList.isNullOrEmpty()) fetchTypeOfWicketData()
    }
}
