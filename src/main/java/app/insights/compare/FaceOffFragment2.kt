/*
 * Shows one player's face-off insights against an opponent, as batsman or bowler depending on the
 * "batsman" argument. The host calls setData, which fetches batting or bowling insights, parses
 * them with Gson into fields, and fills a stats grid, two pie charts with hand-built legend
 * tables, and a wagon wheel that can be narrowed by inning and by run type. Charts stay invisible
 * until they are scrolled fully into view, then animate once. Each share icon picks a view to
 * snapshot, builds share text with a deep link, checks storage permission, then composes a branded
 * bitmap for the share sheet. All view lookups go through getCachedView, whose cache is cleared in
 * onDestroyView.
 */
package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.BattingPlayerFaceOff
import com.norvirex.norvirex.model.BowlingPlayerFaceOff
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.File
import java.io.FileOutputStream

import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.util.DialogUtils
import app.ui.decoration.GridSpacingDecoration
import app.logging.core.Logger
import app.insights.chart.ChartMarkerView

/**
 * Implements PositionListener so that filter selections arrive through onPositionChanged, which
 * acts only when the type string equals filterType, the same value placed in the filter dialog's
 * arguments.
 */
class FaceOffFragment2 : Fragment(), PositionListener {
    /**
     * Replaced with a new adapter on every successful load that has stats rows.
     */
    private var faceOffAdapter: FaceOffAdapter? = null
    /**
     * Read from the arguments in onViewCreated. It picks the endpoint, the title suffix and the
     * name order in the wagon-wheel share text. Until then it is false, so setData called earlier
     * would take the bowling path.
     */
    private var isBatsman: Boolean = false
    /**
     * Recreated on every successful response before parsing.
     */
    var gson:Gson? = null
    /**
     * Last parsed batting response; kept after the callback so later steps can read totals and
     * graph data from it.
     */
    var battingFaceOff: BattingPlayerFaceOff? = null
    var bowlingFaceOff: BowlingPlayerFaceOff? = null
    private var typeface: Typeface? = null
    /**
     * Dismissal-type slices for the outs chart; showOutsChart dereferences it with !!, so callers
     * set it and check it is non-empty first.
     */
    var outsGraphs: List<OutsGraphData>? = null
    /**
     * Out counts keyed by runs. showOutBetweenChart reads the last element to choose the group
     * width and the first to detect ducks, and its range loop only moves forward, so it expects
     * the list ordered by ascending runs.
     */
    var outsBetweenGraphs: List<OutBetweenGraph>? = null
    /**
     * Set by each share click handler before checkStoragePermission. If createShareBitmap ran
     * before any assignment, the uninitialised access would throw inside its try block and it
     * would return null.
     */
    lateinit var shareView: View
    /**
     * Built in two steps: a share click handler sets the base text, then buildDeepLink appends the
     * link to it.
     */
    private var shareText: String? = null
    private var shareTitle: String? = null
    private var opponentName: String? = null
    private var playerName: String = ""
    private var playerId: Int? = 0
    /**
     * Index into the inning filter list: 0 means all innings, 1 to 4 select that inning in
     * drawWagonWheel. setData resets it to 0.
     */
    private var selectedFilter = 0
    /**
     * Raw wagon-wheel points from the last response; drawWagonWheel filters a copy and never
     * modifies this list.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Tag sent to the filter dialog and matched, ignoring case, in onPositionChanged to recognise
     * wagon-wheel filter results.
     */
    val filterType = "filterWagonWheel"
    /**
     * Rebuilt by populateFilters every time the filter dialog opens.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Each share click handler sets this to false, so saveOrShareImage takes the share-sheet
     * branch. The save branch runs only when it is true, and a null value would throw at the !!
     * there.
     */
    var shouldSaveImage: Boolean? = false
    /**
     * Created lazily by getCachedView and emptied in onDestroyView so that views from a destroyed
     * hierarchy are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_face_off_list, container, false)
    }

    /**
     * getCachedView resolves views through the fragment's view, which is non-null only once
     * onCreateView has returned, so all view setup starts here rather than earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to batsman mode when the argument is missing; arguments!! throws if the
        // fragment was created without a Bundle.
        isBatsman = arguments!!.getBoolean("batsman", true)
        (getCachedView(R.id.rvStates) as RecyclerView).layoutManager = GridLayoutManager(activity!!, 3)
        // Spacing for the three-column stats grid, matching the GridLayoutManager span of 3 set
        // above.
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.dp_12)
        (getCachedView(R.id.rvStates) as RecyclerView).addItemDecoration(
            GridSpacingDecoration(
                3,
                spacingInPixels, true, 0
            )
        )

        // setNestedScrollingEnabled exists on View only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getCachedView(R.id.chartOut)!!.isNestedScrollingEnabled = true
        }

        // Must run before the styleChart calls below, which copy this field into the legend and
        // entry-label typefaces; moving it later would leave them null.
        typeface =
            Typeface.createFromAsset(
                activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular)
            )

        (getCachedView(R.id.rvStates) as RecyclerView).isNestedScrollingEnabled = false
        // Each chart leaves styleChart hidden and tagged 1, which is the state revealIfVisible
        // waits for before showing and animating it.
        styleChart(getCachedView(R.id.chartOut) as PieChart?)
        styleChart(getCachedView(R.id.chartOutBetween) as PieChart?)

        // Registers the scroll-reveal listener and all icon clicks. It runs once per view
        // creation, so the listeners live as long as the views.
        setupClickListeners()
        // Starts with the records layout visible and the empty view hidden until a response
        // decides otherwise.
        showEmptyState(false, "No face off record found.")
    }

    /**
     * Entry point called by the host for each player and opponent pair. It resets the wagon-wheel
     * filter to "All", tints the filter icon white, stores the identifiers used later by share
     * text and the deep link, sets the title, and starts the matching load. name!! throws on a
     * null name; the batting path also unwraps playerId and runs here, while the bowling path
     * unwraps them inside loadBowlingInsights.
     */
    fun setData(
        name: String?,
        playerId: Int?,
        runs: Int?,
        opponentName: String?
    ) {
        Logger.logWithTag("setData", "call")
        selectedFilter = 0
        // Passing 0 gives the white "All" tint, keeping the icon in step with the reset above.
        tintFilterIcon(getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView, selectedFilter)
        this.playerId = playerId
        this.opponentName = opponentName
        playerName = name!!
        // The title text is reused later in share text and in the share bitmap header, e.g.
        // "<name> as a Batsman vs <opponent>".
        if (isBatsman) {
            (getCachedView(R.id.tvFaceOffTitle) as TextView).text = "$name as a Batsman"
            loadBattingInsights(playerId!!, runs!!)
        } else {
            (getCachedView(R.id.tvFaceOffTitle) as TextView).text = "$name as a Bowler"
            loadBowlingInsights(playerId, runs)
        }
    }

    /**
     * Shows a blocking progress dialog, hides the parent's batting bar until data has arrived, and
     * enqueues the request. The parent must be a PlayerFaceOffFragment: another parent type fails
     * the cast, and a missing parent passes the nullable cast but throws at !!.
     */
    fun loadBattingInsights(
        playerId: Int,
        runs: Int
    ) {
        val dialog = AppUtils.showProgressDialog(activity, true)

        val parent = parentFragment as PlayerFaceOffFragment?
        parent!!.showBattingBottomBar(false)

        ApiClient.enqueue(
            "get_player_faceoff_batting_insights",
            NorviRex.apiService.getPlayerFaceoffBattingInsights(
                AppUtils.getAccessToken(activity),
                NorviRex.getInstance().accessToken2,
                playerId,
                runs
            ),
            object : ApiCallback {
            // Runs when the request completes, possibly after the fragment has been removed. The
            // isAdded check stops view lookups and getString calls that would fail on a detached
            // fragment.
            override fun onResponse(
                error: ErrorResponse?,
                response: BaseResponse?
            ) {
                if (!isAdded) {
                    return
                }

                (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                // On error the message goes into the empty state, the dialog is dismissed and the
                // bottom bar stays hidden; charts and the wagon wheel keep whatever they showed
                // before.
                if (error != null) {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.log("err $error")
                    showEmptyState(true, error.message)
                    parent.showBattingBottomBar(false)
                    return
                }

                gson = Gson()
                // The response data must be a JsonObject; another type makes the cast throw, as
                // does a null response reaching response!!.
                val headerJsonObjec = response!!.data as JsonObject
                Logger.log("get_player_faceoff_batting_insights $headerJsonObjec")

                battingFaceOff =
                    gson!!.fromJson(headerJsonObjec.toString(), BattingPlayerFaceOff::class.java)
                // An empty or missing stats list clears the grid, shows the empty state and a
                // generic error dialog, but processing continues so that the charts and wagon
                // wheel are still filled from the same response.
                if (battingFaceOff!!.battingStat!=null && battingFaceOff!!.battingStat.size > 0) {
                    showEmptyState(false, "")
                    faceOffAdapter = FaceOffAdapter(
                        activity, R.layout.raw_player_states,
                        battingFaceOff!!.battingStat
                    )
                    (getCachedView(R.id.rvStates) as RecyclerView).adapter = faceOffAdapter
                } else {
                    (getCachedView(R.id.rvStates) as RecyclerView).adapter = null
                    showEmptyState(true, "No face off record found.")
                    activity?.let {
                        DialogUtils.showMessage(it, getString(R.string.something_wrong))
                    }
                }

                // For example, totalOuts of 7 with at least one dismissal type gives "7 Outs" and
                // a drawn chart; no graph data gives "-" and a cleared chart and legend.
                outsGraphs = battingFaceOff!!.outsGraphData
                if (outsGraphs != null && outsGraphs!!.size > 0) {
                    (getCachedView(R.id.tvTotalOuts) as TextView).text = battingFaceOff!!.totalOuts.toString() + " Outs"
                    showOutsChart()
                } else {
                    (getCachedView(R.id.tvTotalOuts) as TextView).text = "-"
                    (getCachedView(R.id.chartOut) as PieChart).clear()
                    (getCachedView(R.id.chartOutLegend) as TableLayout).removeAllViews()
                }

                // Without grouped-out data the legend table is hidden as well as emptied, because
                // populateLegend made it visible on an earlier load.
                outsBetweenGraphs = battingFaceOff!!.outsBetweenGraphData
                if (outsBetweenGraphs != null && outsBetweenGraphs!!.size > 0) {
                    showOutBetweenChart()
                } else {
                    (getCachedView(R.id.chartOutBetween) as PieChart).clear()
                    (getCachedView(R.id.chartOutBetweenLegend) as TableLayout).removeAllViews()
                    (getCachedView(R.id.chartOutBetweenLegend) as TableLayout).visibility = View.GONE
                }
                // Stored before updateWagonWheelVisibility, which reads this field rather than
                // taking a parameter.
                wagonWheelData = battingFaceOff!!.wagonWheelData
                updateWagonWheelVisibility()
                // The bar is shown only once every section has been filled; the dialog is
                // dismissed last on this path.
                parent.showBattingBottomBar(true)
                AppUtils.dismissProgressDialog(dialog)
            }
        })
    }

    /**
     * Same flow as loadBattingInsights, using the bowling endpoint, BowlingPlayerFaceOff and the
     * parent's bowling bar. playerId and runs are unwrapped with !! while the request is built, so
     * null input throws before anything is sent, after the progress dialog has appeared.
     */
    fun loadBowlingInsights(
        playerId: Int?,
        runs: Int?
    ) {
        val dialog = AppUtils.showProgressDialog(activity, true)

        val parent = parentFragment as PlayerFaceOffFragment?
        parent!!.showBowlingBottomBar(false)

        ApiClient.enqueue(
            "get_player_faceoff_bowling_insights",
            NorviRex.apiService.getPlayerFaceoffBowlingInsights(
                AppUtils.getAccessToken(activity),
                NorviRex.getInstance().accessToken2,
                playerId!!,
                runs!!
            ),
            object : ApiCallback {
            override fun onResponse(
                error: ErrorResponse?,
                response: BaseResponse?
            ) {
                if (!isAdded) {
                    return
                }

                (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                if (error != null) {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.log("err $error")
                    showEmptyState(true, error.message)
                    parent.showBowlingBottomBar(false)
                    return
                }

                gson = Gson()
                val headerJsonObjec = response!!.data as JsonObject
                Logger.log("get_player_faceoff_bowling_insights $headerJsonObjec")

                bowlingFaceOff =
                    gson!!.fromJson(headerJsonObjec.toString(), BowlingPlayerFaceOff::class.java)
                // The stats rows are read from the bowling model's battingStat field, the same
                // field name the batting path uses.
                if (bowlingFaceOff!!.battingStat!=null && bowlingFaceOff!!.battingStat.size > 0) {
                    showEmptyState(false, "")
                    faceOffAdapter = FaceOffAdapter(
                        activity, R.layout.raw_player_states,
                        bowlingFaceOff!!.battingStat
                    )
                    (getCachedView(R.id.rvStates) as RecyclerView).adapter = faceOffAdapter
                } else {
                    (getCachedView(R.id.rvStates) as RecyclerView).adapter = null
                    showEmptyState(true, "No face off record found.")
                    activity?.let {
                        DialogUtils.showMessage(it, getString(R.string.something_wrong))
                    }
                }

                outsGraphs = bowlingFaceOff!!.outsGraphData
                if (outsGraphs != null && outsGraphs!!.isNotEmpty()) {
                    (getCachedView(R.id.tvTotalOuts) as TextView).text = bowlingFaceOff!!.totalOuts.toString() + " Outs"
                    showOutsChart()
                } else {
                    (getCachedView(R.id.tvTotalOuts) as TextView).text = "-"
                    (getCachedView(R.id.chartOut) as PieChart).clear()
                    (getCachedView(R.id.chartOutLegend) as TableLayout).removeAllViews()
                }

                outsBetweenGraphs = bowlingFaceOff!!.outsBetweenGraphData
                if (outsBetweenGraphs != null && outsBetweenGraphs!!.size > 0) {
                    showOutBetweenChart()
                } else {
                    (getCachedView(R.id.chartOutBetween) as PieChart).clear()
                    (getCachedView(R.id.chartOutBetweenLegend) as TableLayout).removeAllViews()
                    (getCachedView(R.id.chartOutBetweenLegend) as TableLayout).visibility = View.GONE
                }

                wagonWheelData = bowlingFaceOff!!.wagonWheelData
                updateWagonWheelVisibility()
                parent.showBowlingBottomBar(true)
                AppUtils.dismissProgressDialog(dialog)
            }
        })
    }

    /**
     * Builds a pie chart of outs grouped into run ranges. Example with runs/outs pairs 0/2, 3/1,
     * 7/2, 12/1: the last runs value is 12, so the width is 5. A "Ducks" slice takes the 2 outs at
     * zero. Runs 3 falls in 1-5. Runs 7 exceeds 5, so "1-5 Runs" with 1 out is emitted and the
     * range moves to 6-10. Runs 12 emits "6-10 Runs" with 2 and moves to 11-15. The final flush
     * adds "11-15 Runs" with 1. Empty ranges never produce a slice.
     */
    private fun showOutBetweenChart() {
        val mv = ChartMarkerView(context)
        mv.setChartView(getCachedView(R.id.chartOutBetween) as PieChart?)
        (getCachedView(R.id.chartOutBetween) as PieChart).marker = mv

        val entries = ArrayList<PieEntry>()

        var groupTimes = 5
        // The width comes from the largest runs value, assumed to be last: above 50 gives 10,
        // above 100 gives 15, above 150 gives 20, otherwise 5. The checks run in order, so a later
        // one overrides, e.g. 120 gives 15.
        if (outsBetweenGraphs!![outsBetweenGraphs!!.size - 1].runs!! > 50) {
            groupTimes = 10
        }

        if (outsBetweenGraphs!![outsBetweenGraphs!!.size - 1].runs!! > 100) {
            groupTimes = 15
        }

        if (outsBetweenGraphs!![outsBetweenGraphs!!.size - 1].runs!! > 150) {
            groupTimes = 20
        }

        //add ducks
        val list: MutableList<OutBetweenGraph> = ArrayList()
        // Only the first element is checked for zero runs, so ducks are found only when the list
        // starts at zero.
        if (outsBetweenGraphs!![0].runs != null && outsBetweenGraphs!![0].runs == 0) {
            val outBetweenGraph = OutBetweenGraph()
            outBetweenGraph.outCount = outsBetweenGraphs!![0].outCount
            outBetweenGraph.gap = "Ducks"
            list.add(outBetweenGraph)
        }

        // sum the outs into run ranges that are groupTimes wide
        var minRange = 1
        var maxRange = groupTimes
        // Accumulator for the current range; it starts at 0 so that the comparisons with
        // outCount!! below never meet null.
        var outBetweenGraph = OutBetweenGraph().apply {
            outCount = 0
        }
        // When a runs value passes the current upper bound, the running total is emitted only if
        // non-zero, and the while loop then jumps over empty ranges. For example, runs 23 with the
        // range at 6-10 advances through 11-15 and 16-20 and stops at 21-25.
        outsBetweenGraphs!!.forEachIndexed { index, obg ->
            if (outsBetweenGraphs!![index].runs!! > maxRange) {
                if (outBetweenGraph.outCount!! > 0) {
                    outBetweenGraph.gap = "$minRange-$maxRange Runs"
                    list.add(outBetweenGraph)
                    outBetweenGraph = OutBetweenGraph().apply {
                        outCount = 0
                    }
                }

                while (true) {
                    minRange = maxRange + 1
                    maxRange += groupTimes
                    if (outsBetweenGraphs!![index].runs!! <= maxRange) {
                        break
                    }
                }
            }

            // Zero runs lies below the starting minimum of 1, so the duck entry is counted only in
            // the "Ducks" slice and never added to the 1-5 range.
            if (outsBetweenGraphs!![index].runs!! >= minRange && outsBetweenGraphs!![index].runs!! <= maxRange) {
                outBetweenGraph.outCount =
                    outBetweenGraph.outCount!! + outsBetweenGraphs!![index].outCount!!
            }
        }

        // Flushes the last open range, which the loop itself never emits.
        if (outBetweenGraph.outCount!! > 0) {
            outBetweenGraph.gap = "$minRange-$maxRange Runs"
            list.add(outBetweenGraph)
            outBetweenGraph = OutBetweenGraph().apply {
                outCount = 0
            }
        }

        // Slice value is the out count and the label is the range. The third argument becomes the
        // entry's data object, e.g. "2 times in 6-10 Runs".
        for (i in list.indices) {
            entries.add(
                PieEntry(
                    list[i].outCount!!.toFloat(),
                    list[i].gap,
                    list[i].outCount!!.toString() + " times in " + list[i].gap
                )
            )
        }

        // With no slices the chart keeps its previous data and legend.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            // DefaultValueFormatter with 0 decimals prints slice values as whole numbers, e.g. 2
            // rather than 2.0.
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            (getCachedView(R.id.chartOutBetween) as PieChart).data = data
            // undo all highlights
            (getCachedView(R.id.chartOutBetween) as PieChart).highlightValues(null)
            (getCachedView(R.id.chartOutBetween) as PieChart).invalidate()

            // populateLegend reads colours and labels from the chart's legend, so it has to follow
            // the data assignment above.
            populateLegend((getCachedView(R.id.chartOutBetweenLegend) as TableLayout?),
                (getCachedView(R.id.chartOutBetween) as PieChart))
        }
    }

    /**
     * One slice per dismissal type: value is that type's total outs, label is the type, and the
     * data object is "<type> : <total>". getTotalOuts()!! throws if a type has no total. Unlike
     * the out-between chart, this one also starts its animation as soon as data is set.
     */
    private fun showOutsChart() {
        val mv = ChartMarkerView(context)
        mv.setChartView(getCachedView(R.id.chartOut) as PieChart?)
        (getCachedView(R.id.chartOut) as PieChart).marker = mv

        val entries = ArrayList<PieEntry>()
        for (i in outsGraphs!!.indices) {
            entries.add(
                PieEntry(
                    outsGraphs!![i].getTotalOuts()!!.toFloat(),
                    outsGraphs!![i].dismisstypeType,
                    outsGraphs!![i].dismisstypeType + " : " + outsGraphs!![i].getTotalOuts()
                )
            )
        }

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            (getCachedView(R.id.chartOut) as PieChart).data = data
            // undo all highlights
            (getCachedView(R.id.chartOut) as PieChart).highlightValues(null)
            (getCachedView(R.id.chartOut) as PieChart).animateXY(2000, 2000) // Animation
            (getCachedView(R.id.chartOut) as PieChart).invalidate()

            populateLegend((getCachedView(R.id.chartOutLegend) as TableLayout?),
                (getCachedView(R.id.chartOut) as PieChart))
        }
    }

    /**
     * Switches between the empty view, which shows the given message as its title with the
     * blank-state image and no detail line, and the records layout. Exactly one of the two is
     * visible after any call.
     */
    private fun showEmptyState(show: Boolean, mas: String) {
        if (!show) {
            getCachedView(R.id.viewEmpty)!!.visibility = View.GONE
            getCachedView(R.id.lnrFaceOffRecords)!!.visibility = View.VISIBLE
        } else {
            getCachedView(R.id.viewEmpty)!!.visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).setImageResource(R.drawable.player_stats_blank_state)
            (getCachedView(R.id.tvTitle) as TextView).text = mas
            (getCachedView(R.id.tvDetail) as TextView).visibility = View.GONE
            getCachedView(R.id.lnrFaceOffRecords)!!.visibility = View.GONE
        }
    }

    /**
     * Handles the inning selection from the filter dialog. The icon is tinted before position!! is
     * unwrapped; the wheel is then redrawn with -1, so a run-type filter chosen from the legend is
     * dropped whenever the inning changes.
     */
    override fun onPositionChanged(position: Int?, typeOfData: String?) {
        if (typeOfData.equals(filterType, true)) {
            tintFilterIcon(getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView, position)
            selectedFilter = position!!
            drawWagonWheel(-1)
        }
    }

    /**
     * Fills the horizontal legend list under the wagon wheel. Tapping an entry redraws the wheel
     * filtered by that entry's value, within the current inning filter.
     */
    fun setupWagonLegend() {
        getCachedView(R.id.recycleWagonLegend)!!.visibility = View.VISIBLE
        (getCachedView(R.id.recycleWagonLegend) as RecyclerView).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        (getCachedView(R.id.recycleWagonLegend) as RecyclerView).isNestedScrollingEnabled = false

        val adapter = WagonWheelLegendsAdapter(
            R.layout.raw_wagon_legends,
            createWagonLegends()
        )
        (getCachedView(R.id.recycleWagonLegend) as RecyclerView).adapter = adapter
        (getCachedView(R.id.recycleWagonLegend) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            // The legend values are numeric strings, e.g. "4" becomes filter code 4 for fours; a
            // null value becomes -1, which draws every point without a run filter.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position]
                if (item is WagonWheelLegendsModel) {
                    val value = item.value
                    drawWagonWheel(if (value != null) value.toInt() else -1)
                }
            }
        })
    }

    /**
     * Wires the scroll reveal of both charts, the four share icons and the filter icon. Each share
     * handler follows the same order: set shareView and shareText, append the deep link, then
     * check permission, because the bitmap and share text are read as soon as the permission check
     * passes.
     */
    fun setupClickListeners() {
        getCachedView(R.id.focusAwareView)!!.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            val rect = Rect()
            getCachedView(R.id.focusAwareView)!!.getHitRect(rect)
            // revealIfVisible returns true only once per chart, so each chart animates on its
            // first full appearance and not on later scrolls.
            if (revealIfVisible(getCachedView(R.id.chartOut))) {
                (getCachedView(R.id.chartOut) as PieChart).animateXY(2000, 2000)
            }

            if (revealIfVisible(getCachedView(R.id.chartOutBetween))) {
                (getCachedView(R.id.chartOutBetween) as PieChart).animateXY(2000, 2000)
            }
        })

        //share stat here
        (getCachedView(R.id.ivShareStat) as SquaredImageView).setOnClickListener {
            // Hides the out-chart share icon before the snapshot is taken; saveOrShareImage, the
            // permission-denied path and the dialog's cancel button show it again.
            shouldSaveImage = false
            setShareIconVisibility(false)
            shareView = getCachedView(R.id.rvStates)!!
            shareText = getString(
                R.string.share_face_off,
                (getCachedView(R.id.tvFaceOffTitle) as TextView).text.toString() + " vs " + opponentName
            )
            shareTitle = getString(R.string.face_off)
            buildDeepLink()
            checkStoragePermission()
        }

        //share out chart
        (getCachedView(R.id.ivShareOutChart) as SquaredImageView).setOnClickListener {
            shouldSaveImage = false
            setShareIconVisibility(false)
            shareView = getCachedView(R.id.cardOutChart)!!
            shareText = getString(
                R.string.share_face_off,
                (getCachedView(R.id.tvFaceOffTitle) as TextView).text.toString() + " vs " + opponentName
            )
            shareTitle = getString(R.string.face_off)
            buildDeepLink()
            checkStoragePermission()
        }

        //share out between chart
        (getCachedView(R.id.ivShareOutBetWeenChart) as SquaredImageView).setOnClickListener {
            shouldSaveImage = false
            setShareIconVisibility(false)
            shareView = getCachedView(R.id.cardOutBetweenChart)!!
            shareText = getString(
                R.string.share_face_off,
                (getCachedView(R.id.tvFaceOffTitle) as TextView).text.toString() + " vs " + opponentName
            )
            shareTitle = getString(R.string.face_off)
            buildDeepLink()
            checkStoragePermission()
        }

        //share wagon wheel
        (getCachedView(R.id.ivShareWagonWheel) as SquaredImageView).setOnClickListener {
            shouldSaveImage = false
            setShareIconVisibility(false)
            // Wagon-wheel share text puts the batting side first: the player then the opponent in
            // batsman mode, the opponent then the player in bowler mode.
            shareView = getCachedView(R.id.ivGround)!!
            shareText = getString(
                R.string.share_faceoff_wagon_wheel,
                if (isBatsman) playerName else opponentName,
                if (isBatsman) opponentName else playerName
            )
            shareTitle = getString(R.string.title_wagon_wheel)
            buildDeepLink()
            checkStoragePermission()
        }

        (getCachedView(R.id.ivInfoWagonWheel) as SquaredImageView).setOnClickListener { }

        (getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView).setOnClickListener {
            // The list is rebuilt with "All" flagged as selected every time; the actual current
            // choice travels separately as "selectedFilter". The cast requires FilterModel to be
            // Parcelable.
            populateFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", filterType)
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", selectedFilter)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")
        }
    }

    /**
     * Appends a space and a formatted deep-link string built from playerId and the host activity's
     * player name with spaces replaced by hyphens, e.g. "A B" becomes "A-B". The host must be a
     * PlayerInsighsActivity or the cast throws. Each share click resets shareText first, so the
     * link is never appended twice.
     */
    private fun buildDeepLink() {
        val builder = StringBuilder()
        builder.append(shareText)
            .append(" ")
            .append(getString(R.string.deep_link_common,
                    "https://sportsapp.example/player-insight/"+playerId+"/"+(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")
            ))
        shareText = builder.toString()
    }

    /**
     * Toggles only the out-chart share icon; the other share icons are left as they are.
     */
    private fun setShareIconVisibility(show: Boolean) {
        if (show) {
            (getCachedView(R.id.ivShareOutChart) as SquaredImageView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.ivShareOutChart) as SquaredImageView).visibility = View.GONE
        }
    }

    /**
     * Five entries whose positions match the inning numbers drawWagonWheel filters on: position 1
     * is the first inning and position 4 the fourth.
     */
    private fun populateFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels!!.clear()
        filterModels!!.add(FilterModel("All", true))
        filterModels!!.add(FilterModel("1st Inning", false))
        filterModels!!.add(FilterModel("2nd Inning", false))
        filterModels!!.add(FilterModel("3rd Inning", false))
        filterModels!!.add(FilterModel("4th Inning", false))
    }

    /**
     * Filters in two stages. First selectedFilter keeps all points or only one inning's points.
     * Then filterBy chooses a run type: 7 outs, 0 dots, 1 singles, 4 boundary fours, 6 boundary
     * sixes, 2 non-boundary balls worth more than one run. Any other code matches nothing. Only
     * filterBy of 0 or more drops points with zero angle and distance; -1 draws the inning set as
     * it stands and hides the filter note.
     */
    private fun drawWagonWheel(filterBy: Int) {
        val data =
            if (selectedFilter == 0) {
                wagonWheelData
            } else {
                val newList: ArrayList<WagonWheelDataItem> = ArrayList()
                for (i in wagonWheelData!!.indices) {
                    val item = wagonWheelData!![i]
                    // A selectedFilter outside 1 to 4 yields an empty list here; wagonWheelData
                    // must be non-null on this path.
                    if (selectedFilter in 1..4) {
                        if (item.inning == selectedFilter) {
                            newList.add(item)
                        }
                    }
                }

                newList
            }

        if (filterBy >= 0) {
            val filteredData: ArrayList<WagonWheelDataItem> = ArrayList()
            for (i in data!!.indices) {
                val item = data[i]
                // Points with both angle and distance at zero would sit at the centre, so they are
                // skipped. The plain "0" comparison and AppUtils.isZeroValue both require both
                // fields to be zero; wagonDegrees!! throws on null.
                if (item.wagonDegrees!!.equals("0", ignoreCase = true)
                    && item.wagonPercentage!!.equals("0", ignoreCase = true)
                ) {
                    continue
                }
                if (AppUtils.isZeroValue(item.wagonDegrees) && AppUtils.isZeroValue(item.wagonPercentage)) {
                    continue
                }

                if ((filterBy == 7) && item.isOut != null && item.isOut == 1) {
                    filteredData.add(item)
                    continue
                }

                // A dot needs both run and extraRun present and zero; a point missing either never
                // counts as a dot.
                if ((filterBy == 0) && item.run != null && item.run == 0 && (item.extraRun != null && item.extraRun == 0)) {
                    filteredData.add(item)
                    continue
                }

                if ((filterBy == 1) && ((item.run != null && item.run == 1) || (item.extraRun != null && item.extraRun == 1))) {
                    filteredData.add(item)
                    continue
                }

                // Fours and sixes also require isBoundary of 1, so four runs taken by running fail
                // here but still match code 2, since 4 is more than one and the ball is not a
                // boundary.
                if ((filterBy == 4) && (((item.run != null && item.run == 4) || (item.extraRun != null && item.extraRun == 4)) && (item.isBoundary != null && item.isBoundary == 1))) {
                    filteredData.add(item)
                    continue
                }

                if ((filterBy == 6) && (((item.run != null && item.run == 6) || (item.extraRun != null && item.extraRun == 6)) && (item.isBoundary != null && item.isBoundary == 1))) {
                    filteredData.add(item)
                    continue
                }

                // Twos means more than one run off a ball that is not a boundary. A missing run or
                // extraRun counts as zero here.
                if ((filterBy == 2) && (((item.run ?: 0) > 1 || (item.extraRun ?: 0) > 1) && (item.isBoundary != null && item.isBoundary == 0))) {
                    filteredData.add(item)
                }
            }

            (getCachedView(R.id.ivGround) as WagonWheelImageView).setDrawDataAll(filteredData)
            // Shows the reset note with an underlined reset link and a count such as "<label> :
            // 12", where 12 is the number of points that passed both filters.
            getCachedView(R.id.rtlWagonNote)!!.visibility = View.VISIBLE
            (getCachedView(R.id.tvWagonWheelReset) as TextView).paintFlags =
                (getCachedView(R.id.tvWagonWheelReset) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            (getCachedView(R.id.tvShotsCount) as TextView).text =
                getFilterLabel(filterBy) + " : " + filteredData.size
        } else {
            (getCachedView(R.id.ivGround) as WagonWheelImageView).setDrawDataAll(data!!)
            // Without a run filter the note is hidden and the count cleared, matching the
            // full-data view.
            getCachedView(R.id.rtlWagonNote)!!.visibility = View.GONE
            (getCachedView(R.id.tvShotsCount) as TextView).text = ""
        }
    }

    /**
     * The codes match the legend values from createWagonLegends; an unknown code gives an empty
     * label.
     */
    fun getFilterLabel(filterBy: Int): String {
        return when (filterBy) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    /**
     * Converts density-independent pixels using the current display density, e.g. 16dp at density
     * 2.0 gives 32px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * The built-in description, legend and entry labels are turned off; slice values are shown
     * through the data formatter and the legend is rebuilt as a table by populateLegend. chart!!
     * throws when the view lookup returns null.
     */
    fun styleChart(chart: PieChart?) {
        val description = chart!!.description
        description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isHighlightPerTapEnabled = true
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        // Tag 1 together with INVISIBLE marks the chart as not yet revealed; revealIfVisible looks
        // for exactly this pair before showing and animating it.
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        // Styles the paint used for the no-data message of the chart.
        styleChartPaint(chart)
    }

    /**
     * Orange signals an active inning filter, white means "All". A null filter also gives orange.
     */
    fun tintFilterIcon(imageView: SquaredImageView, filter: Int?) {
        if (filter == null || filter != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Three outcomes. Points with non-zero coordinates: show the card, build the legend, and draw
     * the wheel now and once more after 500 ms. Points that are all at zero: show the empty
     * layout, clear the wheel, but keep the filter and share icons. No data: show the empty
     * layout, clear the wheel and make the icons invisible. The zero test is the same one
     * drawWagonWheel uses.
     */
    private fun updateWagonWheelVisibility() {
        if (this.wagonWheelData != null && this.wagonWheelData!!.isNotEmpty()) {
            val hasAny = this.wagonWheelData!!.any { item ->
                if (item.wagonDegrees!!.equals("0", ignoreCase = true)
                    && item.wagonPercentage!!.equals("0", ignoreCase = true)
                ) {
                    return@any false
                }
                !AppUtils.isZeroValue(item.wagonDegrees) || !AppUtils.isZeroValue(item.wagonPercentage)
            }

            if (hasAny) {
                if (this.isAdded) {
                    getCachedView(R.id.layEmptyView)!!.visibility = View.GONE
                    getCachedView(R.id.cardWagonWheel)!!.visibility = View.VISIBLE
                    setupWagonLegend()
                    drawWagonWheel(-1)
                    // The delayed redraw checks for a view first, because the fragment's view may
                    // have been destroyed during the 500 ms wait.
                    Handler().postDelayed({ if (view != null) drawWagonWheel(-1) }, 500L)
                    (getCachedView(R.id.tvWagonWheelReset) as TextView).setOnClickListener { drawWagonWheel(-1) }
                }
            } else {
                getCachedView(R.id.layEmptyView)!!.visibility = View.VISIBLE
                (getCachedView(R.id.ivGround) as WagonWheelImageView).setDrawDataAll(
                    ArrayList()
                )
                getCachedView(R.id.recycleWagonLegend)!!.visibility = View.GONE
                (getCachedView(R.id.ivGround) as WagonWheelImageView).clearRunData()
                getCachedView(R.id.rtlWagonNote)!!.visibility = View.GONE
            }

            (getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView).visibility = View.VISIBLE
            (getCachedView(R.id.ivShareWagonWheel) as SquaredImageView).visibility = View.VISIBLE
            (getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView).visibility = View.VISIBLE
        } else {
            getCachedView(R.id.layEmptyView)!!.visibility = View.VISIBLE
            (getCachedView(R.id.ivGround) as WagonWheelImageView).setDrawDataAll(
                java.util.ArrayList()
            )
            getCachedView(R.id.recycleWagonLegend)!!.visibility = View.GONE
            (getCachedView(R.id.ivGround) as WagonWheelImageView).clearRunData()
            (getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView).visibility = View.INVISIBLE
            (getCachedView(R.id.ivShareWagonWheel) as SquaredImageView).visibility = View.INVISIBLE
            (getCachedView(R.id.ivFilterWagonWheel) as SquaredImageView).visibility = View.INVISIBLE
            getCachedView(R.id.rtlWagonNote)!!.visibility = View.GONE
        }
    }

    /**
     * The second argument of each entry is the filter code drawWagonWheel understands; the list
     * order is the order the legend shows. The two colour strings are passed to the adapter
     * unchanged.
     */
    fun createWagonLegends(): MutableList<WagonWheelLegendsModel?> {
        val wagonWheelLegendsList: MutableList<WagonWheelLegendsModel?> = java.util.ArrayList()
        wagonWheelLegendsList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        wagonWheelLegendsList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        wagonWheelLegendsList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        wagonWheelLegendsList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        wagonWheelLegendsList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        wagonWheelLegendsList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return wagonWheelLegendsList
    }

    // Shows a chart once it is fully scrolled into view for the first time
    private fun revealIfVisible(view: View?): Boolean {
        if (view != null) {
            val rect = Rect()
            // getLocalVisibleRect is true when any part of the view is on screen, so the height
            // comparison also requires the whole chart to be visible. For example, a 600px chart
            // with 400px showing is not revealed yet. Setting the tag to 0 makes later calls
            // return false.
            if (view.getLocalVisibleRect(rect) && view.tag != null) {
                if (view.tag as Int == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Below API 23 storage permission is granted at install, so the image is handled immediately.
     * Otherwise a granted permission proceeds directly, and a missing one shows an explanation
     * dialog: its action button requests the permission with code 102, answered in
     * onRequestPermissionsResult, and its cancel button restores the share icon.
     */
    private fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareImage()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveOrShareImage()
        } else {
            val clickListener =
                View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )

                        R.id.btnCancel -> setShareIconVisibility(true)
                    }
                }

            AppUtils.showPermissionDialog(
                activity,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                clickListener,
                false
            )
        }
    }

    /**
     * Builds the composite bitmap, then either writes it to a timestamped file under a
     * package-named folder in external storage, or hands a freshly built bitmap to the share
     * bottom sheet together with the share text and title. Any exception is printed and swallowed.
     * The share icon is restored in all cases, because that last line sits outside the try block.
     */
    fun saveOrShareImage() {
        try {
            val bitmap: Bitmap? = createShareBitmap()
            if (shouldSaveImage!!) {
                val directory =
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + activity!!.packageName + File.separator + "batting-insight" + File.separator
                    )
                // mkdirs creates missing parent folders and simply returns false when the folder
                // already exists.
                directory.mkdirs()

                // The millisecond timestamp keeps names distinct between saves, so the existence
                // check below rarely finds a file.
                val fileName = "face-off" + System.currentTimeMillis() + ".jpg"
                val file = File(directory, fileName)

                if (file.exists()) {
                    file.delete()
                }

                val out = FileOutputStream(file)
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)

                out.flush()
                out.close()
                // The second argument false makes the file readable by every user, not only this
                // app.
                file.setReadable(true, false)
            } else {
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(
                    createShareBitmap()
                )
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Faceoff Insights")
                bundle.putString("extra_share_content_name", shareTitle)
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(
                    activity!!.supportFragmentManager,
                    shareBottomSheetFragment.tag
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        setShareIconVisibility(true)
    }

    /**
     * Stacks four layers on a dark background: the logo centred at y 10, a 120px header with the
     * title at y logo.height+25, the view snapshot at y 120+logo.height+10, and an 80px footer
     * with the website text at y 120+logo.height+snapshot.height+25. Total height is
     * 120+snapshot+logo+80. For example, a 1080x600 snapshot and a 200px logo give a 1080x1000
     * bitmap, with layers at 10, 225, 330 and 845. Any failure, such as a zero-sized view, returns
     * null and restores the share icon.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            val mBitmap = Bitmap.createBitmap(
                shareView.width, (shareView.height),
                Bitmap.Config.ARGB_8888
            )
            val cs = Canvas(mBitmap)
            val logo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // Draws the view as it currently looks on screen, so the share icon hidden earlier is
            // left out of the capture.
            shareView.draw(cs)
            val bitmapBottom = Bitmap.createBitmap(cs.width, 80, Bitmap.Config.ARGB_8888)
            val csBottom = Canvas(bitmapBottom)
            val typefacePrimary = getString(R.string.font_sourcesans_pro_regular)
            var mPaint = createTextPaint(
                R.color.white, 40f,
                typefacePrimary
            )
            // With centre alignment from createTextPaint, x is the horizontal centre; y of 30 is
            // the baseline inside the 80px footer.
            csBottom.drawText(
                getString(R.string.website_link),
                (csBottom.width / 2).toFloat(),
                30f,
                mPaint
            )

            val bitmapTop = Bitmap.createBitmap(cs.width, 120, Bitmap.Config.ARGB_8888)
            val csTop = Canvas(bitmapTop)
            csTop.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            // TextView.textSize is in pixels, so the header title uses the same on-screen size as
            // the visible title.
            var textSize: Float = (getCachedView(R.id.tvFaceOffTitle) as TextView).textSize

            val typeface = getString(R.string.font_sourcesans_pro_semibold)
            mPaint = createTextPaint(R.color.white, textSize, typeface)
            val title = (getCachedView(R.id.tvFaceOffTitle) as TextView).text.toString() + " vs " + opponentName
            csTop.drawText(title, (csBottom.width / 2).toFloat(), 70f, mPaint)

            val bitmap = Bitmap.createBitmap(
                mBitmap!!.width,
                (bitmapTop.height + mBitmap.height + logo.height + bitmapBottom.height),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            canvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )
            canvas.drawBitmap(logo, ((mBitmap.width / 2) - (logo.width / 2)).toFloat(), 10f, null)
            canvas.drawBitmap(bitmapTop, 0f, (logo.height + 25).toFloat(), null)
            canvas.drawBitmap(mBitmap, 0f, (bitmapTop.height + logo.height + 10).toFloat(), null)
            canvas.drawBitmap(
                bitmapBottom,
                0f,
                (bitmapTop.height + logo.height + mBitmap.height + 25).toFloat(),
                null
            )
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconVisibility(true)
            return null
        }
    }

    /**
     * Loads the typeface from assets by file name on every call and centres text on the x passed
     * to drawText. androidColor is a colour resource id, resolved through ContextCompat.
     */
    fun createTextPaint(
        androidColor: Int,
        mTextSize: Float,
        typefaceName: String
    ): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, androidColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = mTextSize

        return paint
    }

    /**
     * Rebuilds the legend table from the chart's computed legend. Each inflated row pairs
     * colors[i] as a swatch on child 0 with labels[i] as text on child 1, using the same index.
     * The table is made visible and emptied first, so repeated loads do not stack rows.
     */
    fun populateLegend(tableLayout: TableLayout?, pie: PieChart) {
        tableLayout!!.visibility = View.VISIBLE
        tableLayout.removeAllViews()
        val legend = pie.legend
        val colors = legend.colors // get legend colors
        for (i in 0 until legend.colors.size - 1) {
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false)
            val row = tableRow as TableRow
            val image = row.getChildAt(0) as LinearLayout
            val text = row.getChildAt(1) as com.norvirex.android.view.TextView
            image.setBackgroundColor(colors[i])
            text.text = legend.labels[i]
            tableLayout.addView(
                tableRow,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    fun styleChartPaint(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPx(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    /**
     * The current permission state is checked again instead of reading grantResults; only request
     * code 102, the one checkStoragePermission uses, is handled.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveOrShareImage()
            } else {
                // On denial the share icon comes back and a message explains why nothing happened.
                setShareIconVisibility(true)

                activity?.let {
                    DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * The cache still holds views from the destroyed hierarchy; clearing it stops a recreated view
     * from being served stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for an id, or looks it up in the fragment's view and stores the
     * result. A failed lookup is stored as null, but the ?.let check treats that like a miss, so
     * it is looked up again on the next call. Before onCreateView or after onDestroyView there is
     * no root, so it returns null without caching anything.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        cache[id]?.let { return it }
        val root = view ?: return null
        val view = root.findViewById<View?>(id)
        cache[id] = view
        return view
    }
}
