/*
 * Shows insights for a tournament or a ground, built from one main server response plus three
 * sections that load lazily as the user scrolls. setTournamentData or setGroundData stores the
 * ids, starts loadInsights and re-arms the lazy sections. loadInsights parses the response with
 * Gson into tournamentInsights and fills each card, chart and list, hiding any card whose data is
 * missing or empty. Views tagged 1 start invisible; once one is fully on screen the scroll
 * listener reveals it, animating a pie chart or starting the pace-vs-spin, stats or team request.
 * Each card's share icon hides the icons, snapshots that card into a composed bitmap after a
 * storage permission check, and hands it to a share sheet; onStop cancels requests by tag and
 * keeps an interrupted main load for onStart to send again.
 */
package app.insights.compare

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.common.utils.ChartColors
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.model.HighlightsData
import com.google.gson.JsonObject
import java.util.ArrayList
import org.json.JSONException
import retrofit2.Call
import android.content.Intent
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.DialogUtils
import app.ui.decoration.GridSpacingDecoration
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.tooltip.ToolTipHelper.ToolTipListener
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.formatter.PercentFormatter
import kotlinx.android.synthetic.main.fragment_tournament_insigts.*
import java.text.DecimalFormat
import android.os.Parcelable
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R as AppR
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.scorecard.ScoreBoardActivity

class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    private var gson: Gson?=null
    private var groundName: String ?=null
    /**
     * Set together with groundId and filterType by setTournamentData or setGroundData; the retry
     * button, the lazy requests and the player screens reuse these stored values.
     */
    private var tournamentId: Int?=null
    private var groundId: Int?=null
    private var filterType: String?=null
    /**
     * The last parsed main response. It is null until loadInsights succeeds, and the info and
     * share handlers of the main-response cards dereference it with !!, so they rely on a
     * completed load.
     */
    private var tournamentInsights: TournamentInsights?=null

    /**
     * Index of the chosen wicket filter: 0 for all batters, 1 for left-handed and 2 for
     * right-handed, matching the order initFilters builds. Each set...Data call resets it to 0.
     */
    private var selectedFilter: Int? = 0
    private var filters: ArrayList<FilterModel>?=null
    /**
     * Help icon that anchors the open tooltip, kept so the tooltip callbacks can swap its image.
     * It is null when the anchor is not a SquaredImageView or after the tooltip closes.
     */
    private var filterImageView: SquaredImageView? = null
    /**
     * Set by setGroundData; switches the share banner and the appended link from the tournament
     * name to the ground name and id.
     */
    private var groundOnly: Boolean = false

    /**
     * Key given to the filter dialog as its filterType argument through getScreenName and compared
     * in onPositionChanged, so a callback carrying it is treated as a wicket filter change.
     */
    private val filterKey = "filterTypesOfWickets"

    private var typeface: Typeface?=null
    private var contentView: View?=null
    /**
     * Text handed to the share sheet. Each share handler sets it from its card's config, then
     * buildShareText appends a link.
     */
    private var shareText: String?=null
    private var shareContentName: String?=null
    /**
     * Results of the lazily loaded pace-vs-spin and stats requests. They stay null until those
     * respond, so their info and share handlers use ?. and fall back to empty help text.
     */
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel?=null
    private var ballWiseBoundary: BallWiseBoundaryModel?=null
    private var teamAdapter: TeamAdapter?=null
    private var tournamentName: String = ""
    /**
     * Backing list given to TeamAdapter on the first team response; the team click handler indexes
     * into it by adapter position.
     */
    private var teams = arrayListOf<Team>()
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter?=null
    private var faceOffAdapter: FaceOffAdapter?=null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter?=null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter?=null
    private var highlightsAdapter: HighlightsMultiPartAdapter?=null

    /**
     * Flattened highlight rows from toPlayerHighlights. The same list backs highlightsAdapter, so
     * item click positions index straight into it.
     */
    private var highlightsPlayers: List<HighlightsPlayerData>?=null

    /**
     * Kept so onDestroyView can unregister the listener from the scroll view's tree observer.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Progress dialog of the latest loadInsights call. onStop checks whether it is still showing
     * to decide whether that load was interrupted.
     */
    private var insightsDialog: ProgressDialog? = null
    // The insights load that onStop cancelled, sent again in onStart.
    private var cancelledInsightsLoad: (() -> Unit)? = null
    /**
     * Every loadInsights call sets this to a closure that repeats the call with the same
     * arguments; onStop copies it into cancelledInsightsLoad.
     */
    private var lastInsightsLoad: (() -> Unit)? = null

    // Selection 0 is tinted white, any other selection orange
    fun tintImage(imageView: SquaredImageView, selectedFilter: Int?) {
        // A null selection is not equal to 0, so it takes the orange branch.
        if(selectedFilter ==0) {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!,
                    com.paytm.pgsdk.R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
        else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                PorterDuff.Mode.SRC_IN
            );
        }
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics; for example,
     * 16 dp on a screen of density 2.0 gives 32 px.
     */
    private fun dpToPx(dpValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics)
    }

    /**
     * Draws the wicket-type pie for one filter's list. The note's total counts every type, but
     * only types with at least one wicket become slices; each entry carries the type as its label
     * and "type : count" as its data. With percent values on, Bowled 6, Caught 2 and Run out 0
     * give a total of 8 and two slices shown as 75 % and 25 %.
     */
    private fun bindTypeOfWicketsChart(types: List<OutTypeGraph>) {
        // A new marker is attached on every call, bound to this chart.
        val mv = ChartMarkerView(activity)
        mv.setChartView(chartTypeOfWickets)
        chartTypeOfWickets!!.setMarker(mv)
        chartTypeOfWickets!!.setUsePercentValues(true)
        val entries = ArrayList<PieEntry>()
        var totalWickets = 0
        // An empty type list hides the note and clears the chart and its legend.
        if (types.isEmpty().not()) {
            for (i in 0 until types.size) {
                totalWickets += types[i].totalWickets
                if (types[i].totalWickets > 0) {
                    entries.add(
                        PieEntry(
                            types[i].totalWickets.toFloat(),
                            types[i].dismisstypeType,
                            types[i].dismisstypeType + " : " + types[i].totalWickets
                        )
                    )
                }
            }
            // If every type has zero wickets, entries stay empty. The note then shows a total of
            // 0, while drawPieChart clears the chart and hides the legend.
            lnrTypeOfWicketsNote.visibility = View.VISIBLE
            tvTypeOfWicketsTotalWickets.text = " $totalWickets"
            drawPieChart(
                chartTypeOfWickets,
                entries,
                chartTypeOfWicketsLegend
            )
        } else {
            lnrTypeOfWicketsNote.visibility = View.GONE
            drawPieChart(chartTypeOfWickets, entries, chartTypeOfWicketsLegend)
            if (entries.isNotEmpty())
                entries.clear()
        }
    }

    /**
     * Switches between the data layout and the empty view. The empty view shows the blank-state
     * image, the given message and a try-again button; setupListeners wires that button to repeat
     * loadInsights.
     */
    private fun showEmptyState(showEmpty: Boolean, message: String?) {

        if (!showEmpty) {
            viewEmpty!!.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail!!.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }

    /**
     * Draws the batting-first versus bowling-first pie. A null or zero count adds no slice. Unlike
     * the wicket and extras charts it never turns on percent values, so DefaultValueFormatter(0)
     * shows whole counts: 7 and 3 give slices labelled 7 and 3. The note shows totalMatches from
     * the server, not the sum of the two counts. matchInfo must not be null.
     */
    private fun bindWinningCountChart(matchInfo: MatchInfo?) {

        val mv = ChartMarkerView(context)
        mv.setChartView(chartWinningCount)
        chartWinningCount!!.setMarker(mv)

        val entries = ArrayList<PieEntry>()

        if (matchInfo!!.wonCountBatFirst != null && matchInfo.wonCountBatFirst!! > 0) {
            entries.add(
                PieEntry(
                    matchInfo.wonCountBatFirst!!.toFloat(),
                    "Matches won batting 1st",
                    "Matches won batting 1st : " + matchInfo.wonCountBatFirst!!
                )
            )
        }

        if (matchInfo.wonCountBowlFirst != null && matchInfo.wonCountBowlFirst!! > 0)
            entries.add(
                PieEntry(
                    matchInfo.wonCountBowlFirst!!.toFloat(),
                    "Matches won bowling 1st",
                    "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst!!
                )
            )

        // When both counts are missing or zero, the chart, the note and the legend table are
        // cleared and hidden instead.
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

            chartWinningCount!!.data = data
            // Clears any slice still highlighted from the previous data before the chart redraws
            // and animates.
            chartWinningCount!!.highlightValues(null)
            chartWinningCount!!.animateXY(2000, 2000)
            chartWinningCount!!.invalidate()

            populateLegend(
                chartWinningCountLegend,
                chartWinningCount
            )

            lnrWinningCountNote.visibility = View.VISIBLE
            // totalMatches is dereferenced with !!, so a response with win counts must also carry
            // it.
            tvWinningCountTotalMatches.text = " ${matchInfo.totalMatches!!}"
        } else {
            if (chartWinningCount.isEmpty.not())
                chartWinningCount.clear()
            lnrWinningCountNote.visibility = View.GONE
            tvWinningCountTotalMatches.text = " "
            chartWinningCountLegend!!.removeAllViews()
            chartWinningCountLegend.visibility = View.GONE
        }
    }

    // 1 = left-handed batters, 2 = right-handed batters, anything else = all
    private fun loadTypeOfWicketsData() {
        // Rebinds the chart from the already loaded response, so it must run after loadInsights
        // has set tournamentInsights with non-null typesOfWickets data.
        val data = tournamentInsights!!.typesOfWickets!!.data
        when (selectedFilter) {
            1 -> {
                bindTypeOfWicketsChart(data!!.lhb)
            }
            2 -> {
                bindTypeOfWicketsChart(data!!.rhb)
            }
            else -> {
                bindTypeOfWicketsChart(data!!.all)
            }
        }
    }
    /**
     * Card chosen by the last share click. Each share handler assigns it before
     * checkStoragePermission so buildShareBitmap can snapshot it. Reading it before any share
     * click throws, which buildShareBitmap catches before returning null.
     */
    private lateinit var shareView: View

    /**
     * Returns the wicket filter key; the filter dialog receives it as its filterType argument.
     */
    fun getScreenName(): String {
        return filterKey
    }

    /**
     * Builds the composed bitmap first, while the calling click handler still has the share icons
     * hidden. It then opens the share sheet with an image type, a title, the text and the content
     * name as arguments. The icons are shown again on success and on any exception. A failed
     * bitmap build passes null to the sheet.
     */
    fun shareTournamentInsights() {
        try {
            val dialog: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(buildShareBitmap())
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Tournament Insights")
            b.putString("extra_share_content_name", shareContentName)
            dialog.arguments = b
            // The sheet is shown on the hosting activity's fragment manager, which must exist at
            // this point.
            dialog.show(activity?.supportFragmentManager!!, dialog.tag)
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Shares at once below API 23, where runtime permission checks do not apply, or when the
     * permission is already held. Otherwise it shows an explanation dialog. Its action button
     * requests the permission with code 102, which onRequestPermissionsResult answers; its cancel
     * button only restores the share icons, which stay hidden until one of these paths runs.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareTournamentInsights()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                shareTournamentInsights()
            } else {
                // explain why the storage permission is needed
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            //request permission
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102)

                        }
                        R.id.btnCancel -> {
                            setShareIconsVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
            }
        }
    }

    /**
     * Shows a fading tooltip below the anchor, with delayMillis passed to the fade animation and
     * this fragment as the listener. Remembering a SquaredImageView anchor lets onToolTipOpened
     * turn it green and onToolTipClosed turn it back to gray.
     */
    fun showHelpTooltip(view: View, msg: String, delayMillis: Long) {
        if (view is SquaredImageView) {
            filterImageView = view
        }
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.setStyle(R.style.ToolTipLayout)
        toolTipBuilder.setAnchorView(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        toolTipBuilder.setAnimation(ToolTipHelper.ToolTipAnimation.FADE, delayMillis)
        toolTipBuilder.setClickToHide(true)
        toolTipBuilder.setText(msg)
        toolTipBuilder.setDismissOnTouch(false)
        toolTipBuilder.setListener(this)
        toolTipBuilder.setFocusable(true)
        toolTipBuilder.setTypeface(typeface)
        toolTipBuilder.build()

        ToolTipHelper.show(activity!!, toolTipBuilder).show()
    }

    /**
     * Restores the gray icon and drops the reference, so a later tooltip on a different view does
     * not change this icon.
     */
    override fun onToolTipClosed(toolTipView: ToolTipHelper.ToolTipView?) {
        filterImageView?.setImageResource(R.drawable.help_gray_18)
        filterImageView = null
    }

    override fun onToolTipOpened(toolTipView: ToolTipHelper.ToolTipView?) {
        filterImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Loads the overall-stats card, called by the scroll listener once the stats section is fully
     * in view. A missing tournament id is sent as -1. An error or an empty graphData list hides
     * the card; otherwise the three-column grid from setupRecyclerViews gets a new
     * InsightsAdapter. Responses that arrive after the fragment is detached are ignored.
     */
    fun loadTournamentStats() {

        val call = NorviRex.apiClient.getTournamentOverallStat(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken2(), tournamentId ?: -1, groundId.toString())
        ApiClient.enqueue(
            "getTournamentOverallStat",
            call,
            object : ApiCallback{
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("err $error")
                        cardStats.visibility = View.GONE
                    } else {
                        gson = Gson()
                        // The cast expects a JSON object payload; the model is parsed from its
                        // string form.
                        val data = baseResponse?.data as JsonObject
                        Logger.log("getTournamentOverallStat " + data.toString())
                        ballWiseBoundary = gson?.fromJson(data.toString(),
                            BallWiseBoundaryModel::class.java)
                        tvStats.text = ballWiseBoundary?.graphConfig?.name
                        if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                            cardStats.visibility = View.GONE
                        } else {
                            cardStats.visibility = View.VISIBLE
                            rvStats.visibility = View.VISIBLE
                            rvStats.isNestedScrollingEnabled = false
                            val insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, ballWiseBoundary?.graphData)
                            rvStats.adapter = insightsAdapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Flattens grouped highlights into one list of rows for the multi-part adapter, changing each
     * row in place. Every row gets its group's type id and raw type name. The first row of a group
     * carries the group title and the last carries its extra note; other rows get empty strings. A
     * group of three rows has the title on row 0 and the note on row 2, and a one-row group gets
     * both. A group with null data or type throws.
     */
    fun toPlayerHighlights(highlightsData: List<HighlightsData>): List<HighlightsPlayerData> {
        val list = ArrayList<HighlightsPlayerData>()
        for (k in highlightsData.indices) {
            for (j in highlightsData[k].data!!.indices) {
                highlightsData[k].data!![j].title = if (j == 0) highlightsData[k].title else ""
                val itemTypeId = mapHighlightTypeToId(highlightsData[k].type)
                highlightsData[k].data!![j].itemTypeId = itemTypeId
                highlightsData[k].data!![j].itemTypeName = highlightsData[k].type!!
                highlightsData[k].data!![j].extraNote = if (j == highlightsData[k].data!!.size - 1) highlightsData[k].extraNote else ""
                list.add(highlightsData[k].data!![j])
            }
        }
        return list

    }

    /**
     * Maps a highlight group type to a row type id by comparing, ignoring case, against the
     * constants on fresh HighlightsData and HighlightsPlayerData instances. An unknown type falls
     * back to the batting id; a null type throws.
     */
    fun mapHighlightTypeToId(type: String?): Int {
        val typeId = when {
            type!!.equals(HighlightsData.newInstance().TYPE_BATTING, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_BATTING
            type.equals(HighlightsData.newInstance().TYPE_BOWLING, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_BOWLING
            type.equals(HighlightsData.newInstance().TYPE_DUO, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_DUO
            type.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            type.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            type.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            type.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            type.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            type.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            type.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            else -> HighlightsPlayerData.newInstance().TYPE_BATTING
        }
        return typeId
    }

    /**
     * Builds a centred text paint from an asset font, so the x coordinate given to drawText is the
     * text's centre.
     */
    fun createTextPaint(colorId: Int, fontSize: Float, typefaceName: String): Paint {
        val face = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, colorId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = face
        textPaint.textSize = fontSize
        return textPaint
    }

    /**
     * Composes the share image at the width of shareView from four bitmaps: a centred logo, a dark
     * banner with the tournament or ground name, a snapshot of the chosen card, and a strip with
     * the website text. Any failure restores the share icons and returns null; this includes an
     * unset shareView or a missing ground name in ground mode.
     */
    fun buildShareBitmap(): Bitmap? {
        try {
            var bitmapNorviRex = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmapNorviRex)
            val bitmapLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Snapshots the card as it is drawn now, so the share icons must already be hidden to
            // stay out of the image.
            shareView.draw(canvas)

            // create bitmap to draw NorviRex website link
            val bitmapWebsiteLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val drawMainCanvas = Canvas(bitmapWebsiteLink)
            var textPaint: Paint = createTextPaint(R.color.white,
                40F,
                getString(R.string.font_sourcesans_pro_regular))
            // Centred at half the canvas width, with its baseline 30 px down inside the 80 px
            // strip.
            drawMainCanvas.drawText(getString(R.string.website_link), (drawMainCanvas.width / 2).toFloat(), 30F, textPaint)

            // banner with the ground or tournament name
            val bitmapTwo = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val drawCanvasTwo = Canvas(bitmapTwo)
            drawCanvasTwo.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The banner text takes its size from the last-matches title, so it follows that
            // view's styling.
            val textSize = tvLastMatches.textSize
            textPaint = createTextPaint(R.color.white,
                textSize,
                getString(R.string.font_sourcesans_pro_semibold))

            val shareTournamentName = if (groundOnly) groundName!! else tournamentName!!
            drawCanvasTwo.drawText(
                shareTournamentName,
                (drawMainCanvas.width / 2).toFloat(),
                (70).toFloat(),
                textPaint
            )

            //create bitmap to join above bitmaps
            var width = bitmapNorviRex.width
            // The total height is the sum of the four parts plus a 25 px gap. For example, with a
            // 100 px logo, a 120 px banner, an 800 px view and an 80 px link strip, the result is
            // 1125 px tall.
            val height =
                bitmapNorviRex.height + bitmapWebsiteLink.height + bitmapLogo.height + bitmapTwo.height + 25
            val bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val drawMainCanvasCombined = Canvas(bitmapResult)
            drawMainCanvasCombined.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )
            // Centres the logo: with a 1080 px wide card and a 200 px logo, x = 540 − 100 = 440.
            // The logo is drawn at y = 10, so placing the banner at logo height + 25 leaves 15 px
            // under the logo.
            width = bitmapNorviRex.width / 2 - bitmapLogo.width / 2
            drawMainCanvasCombined.drawBitmap(bitmapLogo, width.toFloat(), 10f, null)
            drawMainCanvasCombined.drawBitmap(
                bitmapTwo,
                0f,
                (bitmapLogo.height + 25).toFloat(),
                null
            )
            // The snapshot of shareView is placed at banner height + logo height + 25. With the
            // numbers above that is y = 245.
            drawMainCanvasCombined.drawBitmap(
                bitmapNorviRex,
                0f,
                (bitmapTwo.height + bitmapLogo.height + 25).toFloat(),
                null
            )
            // The website strip goes last, right under the snapshot. With the example numbers it
            // starts at y = 1045 and fills the image down to 1125 px.
            drawMainCanvasCombined.drawBitmap(
                bitmapWebsiteLink,
                0f,
                (bitmapTwo.height + bitmapLogo.height + bitmapNorviRex.height + 25).toFloat(),
                null
            )
            bitmapNorviRex = bitmapResult
            return bitmapNorviRex
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
            return null
        }

    }

    /**
     * Loads the team grid, called by the scroll listener once the team section is revealed. page
     * and datetime are passed through to the request. The progress bar is hidden for any response,
     * and a failed request leaves the grid as it is.
     */
    fun loadTournamentTeams(
        page: Long?,
        datetime: Long?,
        swipeTeamList: Boolean
    ) {
        val call: Call<JsonObject> = NorviRex.apiClient.getTournamentTeamsDetail(
            AppUtils.getDeviceId(activity)
            , NorviRex.getApp().accessToken2
            , tournamentId!!, page, datetime, 120
        )
        ApiClient.enqueue(
            "getTournamentTeams",
            call,
            object: ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        // nothing is shown for a failed request
                    } else {
                        Logger.log("getTournamentTeams JSON $baseResponse")
                        try {
                            val jsonArray = baseResponse!!.jsonArray
                            val list: ArrayList<Team> = ArrayList<Team>()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(i)
                                    // Each array element becomes a Team through its JSON
                                    // constructor. Any exception ends the handler before the
                                    // adapter is built, and it is only printed.
                                    val team = Team(jsonObject)
                                    list.add(team)

                                }
                            }
                            // Only the first successful response creates the adapter; later
                            // responses still parse teams but leave the shown list unchanged.
                            if (teamAdapter == null) {
                                teams = ArrayList<Team>()
                                teams?.clear()
                                teams?.addAll(list)
                                teamAdapter = TeamAdapter(R.layout.raw_team_data_grid_dark_bg,
                                    teams,
                                    activity,
                                    false)
                                rvTeamAnalysis.adapter = teamAdapter
                                rvTeamAnalysis.isNestedScrollingEnabled = false
                            }
                        } catch (je: JSONException) {
                            je.printStackTrace()
                        } catch (e : Exception){
                            e.printStackTrace()
                        }
                    }
                }

            }
        )

    }

    /**
     * Creates the fragment without arguments; its ids arrive later through setTournamentData or
     * setGroundData.
     */
    companion object {

        /**
         * Creates a new instance of this fragment.
         */
        fun newInstance(): TournamentInsightsFragment? {
            return TournamentInsightsFragment()
        }
    }

    /**
     * Receives the filter dialog's selection and acts only on the wicket filter key. It tints the
     * filter icon for the new position, stores the position and rebinds the chart from the loaded
     * data; for example, a selection of 1 shows the left-handed list.
     */
    override fun onPositionChanged(position: Int?, key: String?) {
        if (key.equals(filterKey, ignoreCase = true)) {
            this.tintImage(
                requireView().findViewById(R.id.ivFilterTypeOfWickets),
                position
            )
            this.selectedFilter = position
            loadTypeOfWicketsData()
        }
    }

    /**
     * Loads the dismissals-by-bowling-type card when its section is revealed. The card is hidden
     * on error or empty data. Otherwise it is shown and its list gets a
     * PerformanceAgainstBowlingTypeAdapterKt in dismissal mode. Views are found through
     * requireView, so the isAdded check must come first.
     */
    fun loadPerformanceAgainstBowling() {
        val call =
            NorviRex.apiService.getTournamentTypesOfWicketSpinPace(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                this.tournamentId ?: -1, groundId.toString()
            )
        ApiClient.makeApiCall(
            "getPerformanceAgainstBowlingType",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, pArgs: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.log("err $err")
                        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)
                            .visibility = View.GONE
                    } else {
                        gson = Gson()
                        val perfData = pArgs?.data as JsonObject
                        Logger.log("getTypeOfWicketsPaceVsSpin $perfData")
                        bowlingTypeModel =
                            gson?.fromJson(perfData.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                        requireView().findViewById<TextView>(R.id.tvTypeOfWicketsPaceVsSpin).text =
                            bowlingTypeModel?.graphConfig?.name

                        // A null list and an empty list both hide the card, so the list is
                        // dereferenced only after the null check.
                        if (bowlingTypeModel?.performanceAgainstBowlingTypeData == null
                            || bowlingTypeModel?.performanceAgainstBowlingTypeData!!.isEmpty()
                        ) {
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)
                                .visibility = View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin)
                                .isNestedScrollingEnabled = false

                            val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                                R.layout.raw_performance_against_bowling_type,
                                bowlingTypeModel?.performanceAgainstBowlingTypeData,
                                PerformanceAgainstBowlingTypeAdapterKt.MODE_DISMISSAL
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).adapter =
                                mAdapter
                        }
                    }
                }
            })
    }

    /**
     * Prepares the screen before any data arrives. It reads the tournament name from the hosting
     * activity's "title" extra, loads the regular font into typeface and gives the card lists
     * their layout managers. It must run before setupPieChart, which uses typeface. The data
     * layout stays hidden until a load succeeds.
     */
    fun setupRecyclerViews() {
        if (requireActivity().intent.hasExtra("title")) {
            tournamentName = requireActivity().intent.getStringExtra("title")
        }
        requireView().findViewById<View>(R.id.lnrInsightData).visibility = View.GONE
        typeface = Typeface.createFromAsset(
            requireActivity().assets, this.getString(
                R.string.font_sourcesans_pro_regular
            )
        )
        // The dp_12 size spaces the grid columns of the boundaries and stats lists.
        val pixelOffset = resources.getDimensionPixelSize(R.dimen.dp_12)

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).layoutManager =
            GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries)
            .addItemDecoration(GridSpacingDecoration(2, pixelOffset, true, 0));
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvHighlights).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).layoutManager =
            LinearLayoutManager(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager =
            GridLayoutManager(requireActivity(), 3)

        requireView().findViewById<RecyclerView>(R.id.rvStats)
            .addItemDecoration(GridSpacingDecoration(3, pixelOffset, true, 0))

        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).layoutManager =
            WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled =
            false

        // Tagged 1 and invisible, so the scroll listener reveals the team section and loads teams
        // the first time it is fully visible.
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).visibility =
            View.INVISIBLE
    }

    /**
     * Applies the shared pie style: no hole, no description, no entry labels and no rotation. The
     * built-in legend is switched off because populateLegend builds a table instead. Each chart is
     * tagged 1 and hidden, so the scroll listener can reveal and animate it once it is fully
     * visible.
     */
    fun setupPieChart(pieChart: PieChart) {
        val desc = pieChart.description
        desc.isEnabled = false
        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f

        pieChart.isHighlightPerTapEnabled = true

        val l = pieChart.legend

        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false
        pieChart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        pieChart.setTag(1)
        pieChart.visibility = View.INVISIBLE
        styleChartText(pieChart)
    }

    /**
     * Reveals a view tagged 1 once its whole height is on screen, and returns true only then. It
     * sets the tag to 0, so later scrolls return false. A 300 px view with 300 px visible is
     * revealed; with 250 px visible it stays hidden and keeps its tag. A null view, a view with
     * another tag, or a view off screen returns false.
     */
    fun showViewIfVisible(
        view: View?,
    ): Boolean {

        if (view == null) {
            return false
        }
        val scrollBounds = Rect()
        if (view.getLocalVisibleRect(scrollBounds)) {
            if (view.tag != null && (view.tag as Int) == 1) {
                val totalvisibleheight = scrollBounds.height()
                val soolHeightBalance = totalvisibleheight >= view.height

                if (soolHeightBalance) {
                    view.setTag(0)
                    view.visibility = View.VISIBLE
                }

                return soolHeightBalance

            }

        }
        return false
    }

    /**
     * Opens the player's wicket-type screen for a highlight row, passing the stored tournament,
     * ground and filter context. A missing id is sent as -1 and missing overs as "-1". cardType is
     * the row's raw group type.
     */
    fun openPlayerTypesOfWickets(
        highlightsPlayerData: HighlightsPlayerData,
        adapterType: String,
    ) {
        var intent = Intent(requireActivity(), PlayerTypesOfWicketsActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra(
            "playerId",
            highlightsPlayerData.playerId ?: -1
        )
        intent.putExtra("playerName", highlightsPlayerData.name)
        intent.putExtra(
            "match_id",
            highlightsPlayerData.matchId ?: -1
        )
        intent.putExtra(
            "match_inning",
            highlightsPlayerData.inning ?: -1
        )
        intent.putExtra(
            "match_overs",
            highlightsPlayerData.overs ?: "-1"
        )
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    /**
     * Sends the same extras as openPlayerTypesOfWickets, except that rows of the team most-runs
     * type, matched ignoring case, send the team name as playerName.
     */
    fun openPlayerWagonWheel(
        highlightsPlayerData: HighlightsPlayerData,
        adapterType: String,
    ) {
        val intent = Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra(
            "playerId",
            highlightsPlayerData.playerId ?: -1
        )

        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true))
            intent.putExtra("playerName", highlightsPlayerData.teamName)
        else
            intent.putExtra("playerName", highlightsPlayerData.name)

        intent.putExtra(
            "match_id",
            highlightsPlayerData.matchId ?: -1
        )
        intent.putExtra(
            "match_inning",
            highlightsPlayerData.inning ?: -1
        )
        intent.putExtra(
            "match_overs",
            highlightsPlayerData.overs ?: "-1"
        )
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    /**
     * Gates the team insights screen. Without a user, a login message is shown. A pro user on a
     * valid device opens the team screen with the id as a string. A pro user on another device
     * sees an alert dialog. Any other user goes to the upgrade screen, tagged with the team, with
     * a transition.
     */
    fun openTeamInsights(teamId: Int) {
        if (NorviRex.getApp().isUserMissing) {
            DialogUtils.showMessage(
                activity,
                this.getString(R.string.please_login_msg)
            )
        } else {
            val currentUser = NorviRex.getApp().currentUser
            if (currentUser.isPro == 1) {
                if (currentUser.isValidDevice == 1) {
                    val intent = Intent(requireActivity(), TeamInsighsActivity::class.java)
                    intent.putExtra("teamId", teamId.toString())
                    startActivity(intent)
                } else {
                    val ft = childFragmentManager
                    val dialogFragment = AlertDialogFragment.newInstance()
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    dialogFragment.isCancelable = true
                    dialogFragment.show(ft, "fragment_alert")

                }
            } else {
                val intent = Intent(requireActivity(), GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
                intent.putExtra("isProFromType", "team")
                intent.putExtra("isProFromTypeId", teamId)
                startActivity(intent)
                AppUtils.applyTransition(
                    activity,
                    true
                )
            }

        }
    }

    /**
     * Re-arms the two lazily loaded sections for new data. Tagging the containers 1 and hiding
     * them makes the scroll listener request those sections again, and their cards are made
     * visible because an earlier response may have hidden them. The team section is not re-armed
     * here.
     */
    fun resetCardVisibility() {
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).visibility =
            View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility =
            View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardStats).visibility =
            View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }

    /**
     * Order matters: setupRecyclerViews loads the typeface that setupPieChart and styleChartText
     * use, and setupListeners needs the views prepared.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPieChart(chartWinningCount)
        setupPieChart(chartTypeOfWickets)
        setupPieChart(chartExtras)
        setupListeners()
    }

    /**
     * Answers the request made with code 102 by checkStoragePermission. It checks the permission
     * again instead of reading grantResults; on refusal it restores the icons and shows a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 102) {
            if ((ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                shareTournamentInsights()
            } else {
                setShareIconsVisible(true)
                activity?.let {
                    DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Shows or hides the info and share icons, which are hidden while a card is snapshotted.
     * Whatever visible is, the wicket share and filter icons stay INVISIBLE while the all-batters
     * wicket list is missing or empty. The extras share icon appears only when extras data exists.
     * The team section has only a share icon.
     */
    fun setShareIconsVisible(visible: Boolean) {
        ivInfoScoreOnGround.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareScoreOnGround.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoTotalBoundaries.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTotalBoundaries.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoWinningCount.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareWinningCount.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoHighlights.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareHighlights.visibility = if (visible) View.VISIBLE else View.GONE

        val hasWickets = tournamentInsights?.typesOfWickets?.data?.all?.isNotEmpty() == true
        ivInfoTypeOfWickets.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfWickets.visibility = if (!hasWickets) View.INVISIBLE else if (visible) View.VISIBLE else View.GONE
        ivFilterTypeOfWickets.visibility = if (!hasWickets) View.INVISIBLE else if (visible) View.VISIBLE else View.GONE

        ivInfoLastMatches.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareLastMatches.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoSpinVsPace.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareSpinVsPace.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoTypeOfWicketsPaceVsSpin.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfWicketsPaceVsSpin.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoStats.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareStats.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoExtras.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareExtras.visibility = if (visible && tournamentInsights?.extras?.data?.isNotEmpty() == true) View.VISIBLE else View.GONE

        ivShareTeamAnalysis.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // The stored load is cleared before it runs, so the replayed call starts fresh instead of
        // running again on the next start.
        cancelledInsightsLoad?.let { cancelledInsightsLoad = null; it() }
    }

    /**
     * Cancels outstanding requests by tag. The showing check comes before the dialog is dismissed,
     * so only a main load still in progress is kept for onStart.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get-tournament-ground-insights-data")
        // A cancelled request reports nothing, so its progress dialog is dismissed here and the
        // request is sent again in onStart.
        if (insightsDialog?.isShowing == true) cancelledInsightsLoad = lastInsightsLoad
        AppUtils.dismissProgressDialog(insightsDialog)
        ApiClient.cancelRequest("getTournamentTypesOfWicketSpinPace")
        ApiClient.cancelRequest("getTournamentOverallStat")
        ApiClient.cancelRequest("getTournamentTeams")
    }

    /**
     * Entry point in tournament mode. It stores the ids, starts the main load, shows the team
     * section, re-arms the lazy sections and resets the wicket filter to all batters. Both ids
     * must be non-null. The ground analytics event is logged when tournamentId is -1 and
     * filterType is blank, otherwise the tournament event; analytics errors are only printed.
     */
    fun setTournamentData(tournamentId: Int?, groundId: Int?, filterType: String?) {
        AppLogger.log("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        loadInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.VISIBLE

        resetCardVisibility()
        selectedFilter = 0

        tintImage(ivFilterTypeOfWickets, selectedFilter)
        if (tournamentId == -1 && filterType.isNullOrBlank()) {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("pro_tournament_insights_activity", "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Entry point in ground mode. It works like setTournamentData but stores groundName, sets
     * groundOnly so shares use the ground name and link, hides the team section and always logs
     * the ground event.
     */
    fun setGroundData(tournamentId: Int?, groundId: Int?, filterType: String?, groundName: String?) {
        AppLogger.log("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        this.groundName = groundName
        groundOnly = true
        loadInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.GONE

        resetCardVisibility()
        selectedFilter = 0

        tintImage(ivFilterTypeOfWickets, selectedFilter)
        try {
            AnalyticsHelper.getInstance(activity)
                .logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the extras pie with one slice per type, zero-run types included, and shows the summed
     * runs in the note. With percent values, wides 12, no-balls 4 and byes 4 give a total of 20
     * and slices of 60 %, 20 % and 20 %. A null run count or type throws.
     */
    fun showExtrasGraph(extras: List<ExtraGraphModel>) {
        val extrasEntries = ArrayList<PieEntry>()
        var total = 0
        for (i in extras.indices) {
            total += extras[i].extraRuns!!
            extrasEntries.add(PieEntry(extras[i].extraRuns!!.toFloat(), extras[i].type!!, extras[i].type!! + " : " + extras[i].extraRuns!!))
        }
        tvExtrasTotalRuns.text = total.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        chartExtras!!.setUsePercentValues(true)

        drawPieChart(chartExtras, extrasEntries, chartExtrasLegend)

        chartExtras!!.setDrawMarkers(true)
        // The marker is attached after the data is drawn and is bound to this chart.
        chartExtras!!.marker = ChartMarkerView(activity!!).apply {
            setChartView(chartExtras)
        }

    }

    /**
     * Styles the chart's info paint, used for its no-data text, with 16 dp in pixels, the gray
     * subtitle color and the screen font.
     */
    fun styleChartText(chart: Chart<*>) {
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = this@TournamentInsightsFragment.dpToPx(16f)
            color = this@TournamentInsightsFragment.context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@TournamentInsightsFragment.typeface
        }
    }

    /**
     * Replaces a pie's data and rebuilds its legend table. Existing data is cleared first, so an
     * empty entry list leaves the chart empty and the legend hidden. Values are formatted as whole
     * percentages, so the caller turns on percent values for them to read as shares.
     */
    fun drawPieChart(
        pieChart: PieChart?,
        pieEntries: ArrayList<PieEntry>?,

        chartLayout: TableLayout?
    ) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }
        if (pieEntries!!.size > 0) {

            val dataSet = PieDataSet(pieEntries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))

            val data: PieData = PieData(dataSet)
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            // update pie chart
            pieChart.setData(data)
            pieChart.highlightValues(null)
            pieChart.invalidate()
            // Each redraw replays the fill animation, as the scroll listener also does when the
            // chart is revealed.
            pieChart.animateXY(1500, 1500)

            populateLegend(chartLayout, pieChart)
        } else {
            chartLayout!!.removeAllViews()
            chartLayout.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Rebuilds the legend table from the chart's computed legend, inflating one row per slice with
     * a color swatch and a label. It must run after the chart's data is set. Two slices give three
     * legend entries and two rows.
     */
    fun populateLegend(mLegendTable: TableLayout?, pieChart: PieChart) {
        var mColorRow: android.view.View;
        var layInflater: LayoutInflater
        var colorLayout: LinearLayout;
        var labelView: com.norvirex.android.view.TextView;

        mLegendTable!!.visibility = View.VISIBLE
        mLegendTable.removeAllViews()

        val legend = pieChart.legend
        val colors = legend.colors
        // The last legend entry is the data set's own (empty) label, so it is skipped
        for (i in 0 until (legend.colors.size - 1)) {
            layInflater = layoutInflater
            mColorRow = layInflater.inflate(R.layout.table_row_legend, mLegendTable, false)
            colorLayout = (mColorRow as TableRow).getChildAt(0) as LinearLayout
            labelView = mColorRow.getChildAt(1) as com.norvirex.android.view.TextView
            labelView.textSize = 12f
            colorLayout.setBackgroundColor(colors[i])
            labelView.text = legend.labels[i]

            mLegendTable.addView(mColorRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Shows a two-column statement grid for a list, or hides the grid and its title view when the
     * list is null or empty. type goes to the adapter as its last inning count, and
     * TitleValueSpanSizeLookupThree sets each item's span from the list.
     */
    fun setStatementData(list: List<TitleValueModel>?, recyclerView: RecyclerView?, titleView: View?, type: Int) {
        recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (list != null && list.isNotEmpty()) {
            val adapter = StatementAdapter(activity!!, list)
            adapter.setLastInningCount(type)
            adapter.setSpanSizeLookup(TitleValueSpanSizeLookupThree(list))
            recyclerView.adapter = adapter
            titleView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        } else {
            titleView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }

	/**
	 * Loads the main insights and fills every card from one response. It stores itself in
	 * lastInsightsLoad for replay after onStop, shows a progress dialog and sends the request
	 * under the tag that onStop cancels. Each of the callback's three exits dismisses the dialog.
	 * setTournamentData and setGroundData pass the tournament id and the ground id as the first
	 * two arguments.
	 */
	fun loadInsights(teamId: Int?, tournamentId: Int?, type: String?) {
		lastInsightsLoad = { loadInsights(teamId, tournamentId, type) }
		val dialog = AppUtils.showProgressDialog(activity, true)
		insightsDialog = dialog
		val responseCall = NorviRex.apiService.getTournamentInsightsData(
			AppUtils.getUserToken(activity), NorviRex.getApp().accessToken2, teamId!!, tournamentId!!, type
		)
		ApiClient.request("get-tournament-ground-insights-data", responseCall, object : ApiCallback {
			override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
				// A detached fragment still dismisses its dialog, so the dialog does not stay over
				// another screen.
				if (!isAdded) {
					AppUtils.dismissProgressDialog(dialog)
					return
				}
				if (errorResponse != null) {
					AppUtils.dismissProgressDialog(dialog)
					AppLogger.e("err $errorResponse")
					// An error replaces the whole data layout with the empty state and its retry
					// button.
					showEmptyState(true, errorResponse.getMessage())
					return
				}

				gson = Gson()
				val data = response!!.data as JsonObject

				AppLogger.e("get-tournament-ground-insights-data $data")

				// Stored first, because every section below and the later info, share and filter
				// handlers read tournamentInsights.
				setInsights(gson!!.fromJson(data.toString(), TournamentInsights::class.java))

				// A present scoreOnGround section must carry data, and its scoreOnGroundGrids is
				// dereferenced as well.
				if (tournamentInsights!!.scoreOnGround != null && tournamentInsights!!.scoreOnGround!!.data!!.isNotEmpty()) {
					// Grid entries are shown after the regular ground scores in the same list
					if (tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!.isNotEmpty()) {
						// The grid rows are appended into the parsed list itself, so the adapter
						// and the scorecard click handler share one list, with ground scores
						// first.
						tournamentInsights!!.scoreOnGround!!.data!!.addAll(tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!)
					}
					scoreOnGroundAdapter = ScoreOnGroundAdapter(tournamentInsights!!.scoreOnGround!!.data!!)
					rvScoreOnGround.adapter = scoreOnGroundAdapter
					tvScoreOnGround.text = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
					cardScoreOnGround.visibility = View.VISIBLE
				} else {
					cardScoreOnGround.visibility = View.GONE
				}

				if (tournamentInsights!!.totalBoundaries != null && tournamentInsights!!.totalBoundaries!!.data!!.size > 0) {
					cardTotalBoundaries.visibility = View.VISIBLE
					tvTotalBoundaries.text = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
					faceOffAdapter = FaceOffAdapter(activity!!, R.layout.raw_player_states, tournamentInsights!!.totalBoundaries!!.data!!)
					rvTotalBoundaries.adapter = faceOffAdapter
				} else {
					cardTotalBoundaries.visibility = View.GONE
				}

				if (tournamentInsights!!.highlights != null && tournamentInsights!!.highlights!!.highlightsData!!.isNotEmpty()) {
					cardHighlights.visibility = View.VISIBLE
					tvHighlights.text = tournamentInsights!!.highlights!!.graphConfig!!.name
					highlightsPlayers = toPlayerHighlights(tournamentInsights!!.highlights!!.highlightsData!!)
					highlightsAdapter = HighlightsMultiPartAdapter(highlightsPlayers!!, tournamentInsights!!.highlights!!.graphConfig!!)
					rvHighlights.adapter = highlightsAdapter
				} else {
					cardHighlights.visibility = View.GONE
				}

				// The chart starts from the all-batters list, matching the filter reset to 0 by
				// the set...Data methods.
				if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data != null
					&& tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()
				) {
					bindTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
					tvTypeOfWickets.text = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
					ivShareTypeOfWickets.visibility = View.VISIBLE
					ivFilterTypeOfWickets.visibility = View.VISIBLE
					lnrTypeOfWicketsNote.visibility = View.VISIBLE
				} else {
					chartTypeOfWickets.clear()
					chartTypeOfWicketsLegend.removeAllViews()
					chartTypeOfWicketsLegend.visibility = View.GONE
					ivShareTypeOfWickets.visibility = View.INVISIBLE
					ivFilterTypeOfWickets.visibility = View.INVISIBLE
					lnrTypeOfWicketsNote.visibility = View.GONE
				}

				// Win counts need only a non-null data object; bindWinningCountChart hides the
				// note itself when both counts are empty.
				if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data != null) {
					bindWinningCountChart(tournamentInsights!!.winningCounts!!.data)
					tvWinningCount.text = tournamentInsights!!.winningCounts!!.graphConfig!!.name
					ivShareWinningCount.visibility = View.VISIBLE
				} else {
					chartWinningCount.clear()
					chartWinningCountLegend.removeAllViews()
					chartWinningCountLegend.visibility = View.GONE
					ivShareWinningCount.visibility = View.INVISIBLE
					lnrWinningCountNote.visibility = View.GONE
				}

				if (tournamentInsights!!.lastMatches != null && tournamentInsights!!.lastMatches!!.data!!.isNotEmpty()) {
					cardLastMatches.visibility = View.VISIBLE
					tvLastMatches.text = tournamentInsights!!.lastMatches!!.graphConfig!!.name
					lastMatchesAdapter = TournamentLastMatchesAdapter(R.layout.raw_tournament_last_matches, tournamentInsights!!.lastMatches!!.data!!)
					rvLastMatches.adapter = lastMatchesAdapter
				} else {
					cardLastMatches.visibility = View.GONE
				}

				if (tournamentInsights!!.spinVsPace != null && tournamentInsights!!.spinVsPace!!.data!!.isNotEmpty()) {
					cardSpinVsPace.visibility = View.VISIBLE
					tvSpinVsPace.text = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
					spinVsPaceAdapter = TournamentSpinVsPaceAdapter(R.layout.raw_tournament_spin_vs_pace, tournamentInsights!!.spinVsPace!!.data!!)
					rvSpinVsPace.adapter = spinVsPaceAdapter
				} else {
					cardSpinVsPace.visibility = View.GONE
				}

				if (tournamentInsights!!.extras != null && tournamentInsights!!.extras!!.data!!.isNotEmpty()) {
					cardExtras.visibility = View.VISIBLE
					tvExtras.text = tournamentInsights!!.extras!!.graphConfig!!.name
					showExtrasGraph(tournamentInsights!!.extras!!.data!!)
					ivShareExtras.visibility = View.VISIBLE
					ivFilterExtra.visibility = View.GONE
				} else {
					chartExtras.clear()
					chartExtrasLegend.removeAllViews()
					chartExtrasLegend.visibility = View.GONE
					ivShareExtras.visibility = View.GONE
					ivFilterExtra.visibility = View.GONE
					lnrExtrasNote.visibility = View.GONE
					tvExtrasTotalRuns.text = ""
				}

				// Statements are optional; a null or empty list hides its grid and title.
				setStatementData(
					tournamentInsights!!.bowlingInsightsStatements?.extras,
					rvExtrasStatement, rawExtrasDivider, 0
				)

				setStatementData(
					tournamentInsights!!.bowlingInsightsStatements?.boundaries,
					rvBoundariesStatement, rawBoundariesDivider, 0
				)

				// Shown only after every section is bound; showEmptyState(false) then hides any
				// earlier error view.
				lnrInsightData.visibility = View.VISIBLE
				AppUtils.dismissProgressDialog(dialog)
				showEmptyState(false, "")
			}
		})
	}

	/**
	 * Appends a deep link to shareText; groundOnly picks the ground link with groundId and
	 * groundName, otherwise the tournament link. Spaces in the whole formatted text, not only the
	 * name, are replaced by hyphens. A null shareText is treated as empty, so the text is just
	 * the link.
	 */
	fun buildShareText() {
		shareText = shareText ?: ""
		if (groundOnly) {
			shareText += " " + getString(R.string.deep_link_common, "https://insights-app.example/ground-insight/" + groundId + "/" + groundName).replace(" ", "-")
		} else {
			shareText += " " + getString(R.string.deep_link_common, "https://insights-app.example/tournament-insight/" + tournamentId + "/" + tournamentName).replace(" ", "-")
		}
	}

	/**
	 * Stores the parsed response; loadInsights calls it before binding any section.
	 */
	fun setInsights(insights: TournamentInsights?) {
		this.tournamentInsights = insights
	}

    /**
     * Wires the retry button, the lazy-reveal scroll listener, the list item clicks, and the info,
     * share and filter icons. It reads views through view!!, so it must run after the view exists.
     */
    fun setupListeners() {
        view!!.findViewById<Button>(AppR.id.btnAction).setOnClickListener {
            // Retries with the stored ids, so both must already be set.
            loadInsights(tournamentId!!, groundId!!, filterType)
        }

        // Runs on every scroll change. Each check fires at most once per arming of its view: a
        // chart animates when revealed, and the pace-vs-spin, stats and team sections start their
        // requests when revealed.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val scrollBounds = Rect()
            view!!.findViewById<NestedScrollView>(AppR.id.focusAwareView)!!.getHitRect(scrollBounds)
            if (showViewIfVisible(view!!.findViewById<PieChart>(AppR.id.chartWinningCount))) {
                view!!.findViewById<PieChart>(AppR.id.chartWinningCount)!!.animateXY(2000, 2000)
            }
            if (showViewIfVisible(view!!.findViewById<PieChart>(AppR.id.chartTypeOfWickets))) {
                view!!.findViewById<PieChart>(AppR.id.chartTypeOfWickets)!!.animateXY(2000, 2000)
            }

            if (showViewIfVisible(view!!.findViewById<PieChart>(AppR.id.chartExtras))) {
                view!!.findViewById<PieChart>(AppR.id.chartExtras)!!.animateXY(2000, 2000)
            }

            if (showViewIfVisible(view!!.findViewById<LinearLayout>(AppR.id.lnrTypeOfWicketsPaceVsSpin))) {
                loadPerformanceAgainstBowling()
            }
            if (showViewIfVisible(view!!.findViewById<LinearLayout>(AppR.id.lnrStats))) {
                loadTournamentStats()
            }

            if (showViewIfVisible(view!!.findViewById<LinearLayout>(AppR.id.lnrTeamAnalysis))) {
                loadTournamentTeams(null, null, false)
            }

        }
        scrollChangedListener = scrollListener
        view!!.findViewById<NestedScrollView>(AppR.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        view!!.findViewById<RecyclerView>(AppR.id.rvLastMatches).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Tapping the overs text in a last-match row shows a short tooltip, with 2000
                    // ms passed as its animation delay.
                    R.id.tvOvers -> {
                        showHelpTooltip(view, "Test Match", 2000)
                    }
                }
            }
        })

        view!!.findViewById<RecyclerView>(AppR.id.rvTeamAnalysis).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the teams list behind the adapter; a team without an id
                // does nothing.
                teams?.get(position)?.pk_teamID?.let {
                    openTeamInsights(it)
                }
            }
        })

        view!!.findViewById<RecyclerView>(AppR.id.rvScoreOnGround).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    R.id.tvMatchScoreCard -> {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        // Without an adapter the scorecard opens with no match id; otherwise the
                        // clicked row's match id is sent.
                        if (scoreOnGroundAdapter != null) {
                            intent.putExtra("match_id", (scoreOnGroundAdapter!!.data[position] as ScoreOnGroundData).matchId)
                        }
                        startActivity(intent)
                    }
                }
            }
        })
        view!!.findViewById<RecyclerView>(AppR.id.rvHighlights).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        // itemTypeName, the group's raw type, becomes the card type sent to the
                        // player screen.
                        openPlayerWagonWheel(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        openPlayerTypesOfWickets(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                }
            }
        })
        //region listener for sharable graphs

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoScoreOnGround).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoScoreOnGround), tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpText, 0)
        }

        // Every share handler follows the same order: hide the icons, choose the card, set the
        // share text and name from its config, append the link, then check the permission, which
        // leads to the snapshot.
        view!!.findViewById<SquaredImageView>(AppR.id.ivShareScoreOnGround).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardScoreOnGround)
            shareText = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTotalBoundaries).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTotalBoundaries), tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTotalBoundaries).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardTotalBoundaries)
            shareText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoWinningCount).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoWinningCount), tournamentInsights!!.winningCounts!!.graphConfig!!.helpText, 0)

        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareWinningCount).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardWinningCount)
            shareText = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoHighlights).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoHighlights), tournamentInsights!!.highlights!!.graphConfig!!.helpText, 0)

        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareHighlights).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardHighlights)
            shareText = tournamentInsights!!.highlights!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.highlights!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWickets).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWickets), tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTypeOfWickets).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardTypeOfWickets)
            shareText = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWicketsPaceVsSpin).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWicketsPaceVsSpin), bowlingTypeModel?.graphConfig?.helpText ?: "", 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTypeOfWicketsPaceVsSpin).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardTypeOfWicketsPaceVsSpin)
            shareText = bowlingTypeModel?.graphConfig?.shareText
            shareContentName = bowlingTypeModel?.graphConfig?.name
            buildShareText()
            checkStoragePermission()
        }

        // Builds the filter options on first use and opens the filter dialog with the current
        // selection and the filter key; the choice comes back through onPositionChanged.
        view!!.findViewById<SquaredImageView>(AppR.id.ivFilterTypeOfWickets).setOnClickListener {

            initFilters()

            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", getScreenName())
            // The option list is sent as parcelables, so FilterModel must be Parcelable.
            args.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", selectedFilter!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.show(childFragmentManager, "fragment_alert")
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoLastMatches).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoLastMatches), tournamentInsights!!.lastMatches!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareLastMatches).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardLastMatches)
            shareText = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.lastMatches!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoSpinVsPace).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoSpinVsPace), tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareSpinVsPace).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardSpinVsPace)
            shareText = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoExtras).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoExtras), tournamentInsights!!.extras!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareExtras).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardExtras)
            shareText = tournamentInsights!!.extras!!.graphConfig!!.shareText
            shareContentName = tournamentInsights!!.extras!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoStats).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoStats), ballWiseBoundary?.graphConfig?.helpText ?: "", 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareStats).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardStats)
            shareText = ballWiseBoundary?.graphConfig?.shareText
            shareContentName = ballWiseBoundary?.graphConfig?.name
            buildShareText()
            checkStoragePermission()
        }

        // The team section has no config, so its share text is only the appended link and its
        // content name is empty.
        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTeamAnalysis).setOnClickListener {
            setShareIconsVisible(false)
            shareView = view!!.findViewById<CardView>(AppR.id.cardTeamAnalysis)
            shareText = ""
            shareContentName = ""
            buildShareText()
            checkStoragePermission()
        }
        //endregion
    }

    /**
     * Creates the three wicket filter options once; their order matches indices 0, 1 and 2 in
     * loadTypeOfWicketsData.
     */
    fun initFilters() {
        if (filters == null) filters = arrayListOf()

        if (filters?.size == 0) {
            filters!!.add(FilterModel("All Batsmen", true))
            filters!!.add(FilterModel("Left Handed Batsmen", false))
            filters!!.add(FilterModel("Right Handed Batsmen", false))
        }
    }

    /**
     * Tooltip listener callbacks with empty bodies; this screen takes no action on them.
     */
    override fun onFilterDismissed(view: ToolTipHelper.ToolTipView?) {}

    override fun onFilterApplied(view: ToolTipHelper.ToolTipView?, applied: Boolean, on: Boolean) {}

    /**
     * Removes the scroll listener from the view's tree observer while the view still exists, then
     * cancels the bowling-type request by its tag.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let {
            view?.findViewById<NestedScrollView>(AppR.id.focusAwareView)?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
        ApiClient.cancelRequest("getPerformanceAgainstBowlingType")
        super.onDestroyView()
    }
}
