package app.insights.compare

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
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
import kotlinx.android.synthetic.main.fragment_tournament_insights.*

class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    private var gson: Gson?=null
    private var groundName: String ?=null
    private var tournamentId: Int?=null
    private var groundId: Int?=null
    private var filterType: String?=null
    private var tournamentInsights: TournamentInsights?=null

    private var selectedFilter: Int? = 0
    private var filters: ArrayList<FilterModel>?=null
    private lateinit var filterImageView: SquaredImageView
    private var groundOnly: Boolean = false

    private val filterKey = "filterTypesOfWickets"

    private var typeface: Typeface?=null
    private var contentView: View?=null
    private var shareText: String?=null
    private var shareContentName: String?=null
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel?=null
    private var ballWiseBoundary: BallWiseBoundaryModel?=null
    private var teamAdapter: TeamAdapter?=null
    private var tournamentName: String = ""
    private var teams = arrayListOf<Team>()
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter?=null
    private var faceOffAdapter: FaceOffAdapter?=null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter?=null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter?=null
    private var highlightsAdapter: HighlightsMultiPartAdapter?=null

    private var highlightsPlayers: List<HighlightsPlayerData>?=null

    // Selection 0 is tinted white, any other selection orange
    fun tintImage(imageView: SquaredImageView, selectedFilter: Int?) {
        // A null selection counts as non-zero here and is tinted orange.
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


    // Converts density-independent pixels for the current screen; for example 10dp is 20px on a
    // screen with density 2.0.
    private fun dpToPx(dpValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics)
    }

    private fun bindTypeOfWicketsChart(types: List<OutTypeGraph>) {
        val mv = ChartMarkerView(activity)
        mv.setChartView(chartTypeOfWickets)
        chartTypeOfWickets!!.setMarker(mv)
        // Pie slices are drawn as percentages of the total, so the marker text (type : count) is
        // what shows the raw wicket counts.
        chartTypeOfWickets!!.setUsePercentValues(true)
        val entries = ArrayList<PieEntry>()
        // Types with zero wickets still add to this total but get no slice, so the note can show a
        // total even when no slice is drawn.
        var totalWickets = 0
        // An empty type list hides the note and draws nothing, so the chart keeps whatever it
        // showed for the previous filter.
        if (types.isEmpty().not()) {
            for (i in 0 until types.size) {
                totalWickets += types[i].totalWickets
                // A zero-sized slice would only add an unreadable sliver and an empty legend row,
                // so such types are skipped.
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
            lnrTypeOfWicketsNote.visibility = View.VISIBLE
            tvTypeOfWicketsTotalWickets.text = " $totalWickets"
            drawPieChart(
                chartTypeOfWickets,
                entries,
                chartTypeOfWicketsLegend
            )
        } else {
            lnrTypeOfWicketsNote.visibility = View.GONE
            // Entries is always empty on this path because it was created just above and nothing
            // was added.
            if (entries.isNotEmpty())
                entries.clear()
        }
    }

    // Showing the empty state hides the insight content and offers a retry button; hiding it
    // brings the content back.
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

    private fun bindWinningCountChart(matchInfo: MatchInfo?) {

        // The marker must be attached to the chart before data is set so tapping a slice shows its
        // label text.
        val mv = ChartMarkerView(context)
        mv.setChartView(chartWinningCount)
        chartWinningCount!!.setMarker(mv)

        val entries = ArrayList<PieEntry>()

        // Either count may be null or zero; each slice is added only when its count is positive,
        // so the chart can have zero, one or two slices.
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

        // With no positive count the chart is cleared and its legend removed, so stale slices from
        // an earlier bind never stay on screen.
        if (entries.size > 0) {

            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))


            val data = PieData(dataSet)
            // Zero decimal places, because the values are whole match counts; for example 7 shows
            // as "7", not "7.0".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chartWinningCount!!.data = data
            // Clears any slice left highlighted from the previous data before the new data
            // animates in.
            chartWinningCount!!.highlightValues(null)
            chartWinningCount!!.animateXY(2000, 2000)
            chartWinningCount!!.invalidate()

            populateLegend(
                chartWinningCountLegend,
                chartWinningCount
            )

            lnrWinningCountNote.visibility = View.VISIBLE
            // The note shows totalMatches, which may differ from the sum of the two slices, for
            // example when some matches had no result.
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
        // The chart data is picked from the current filter index, so selectedFilter must be set
        // before this runs.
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

}
