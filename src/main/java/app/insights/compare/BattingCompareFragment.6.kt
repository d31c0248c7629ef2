package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    lateinit var rootView: View
    var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var battingComparison: BattingComparison? = null
    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private lateinit var title: String
    var outTypeAdapter: OutTypeCompareAdapter? = null

    /**
     * Rebuilds the playing-style line chart from scratch on every call. The flags decide which
     * players are drawn and which name labels are underlined as shown. battingComparison and its
     * playing-style data must already be loaded.
     */
    fun updatePlayingStyleChart(isPlayerAShown: Boolean, isPlayerBShown: Boolean) {
        val player1Form: List<PlayingStyleGraph>? =
            battingComparison!!.playingStyleGraphData!!.playerA
        val player2Form: List<PlayingStyleGraph>? =
            battingComparison!!.playingStyleGraphData!!.playerB

        (findCachedViewById(R.id.chartPlayingStyle) as LineChart).clear()

        // The marker needs a reference to the chart so it can position itself within the chart's
        // bounds.
        val mv = ChartMarkerView(context)
        mv.chartView = findCachedViewById(R.id.chartPlayingStyle) as LineChart?
        (findCachedViewById(R.id.chartPlayingStyle) as LineChart).marker = mv

        val dataSets = ArrayList<ILineDataSet>()

        val lineEntriesP1 = ArrayList<Entry>()
        val lineEntriesP2 = ArrayList<Entry>()
        // Player A show hide
        if (isPlayerAShown) {
            (findCachedViewById(R.id.tvPlayingStylePlayerAName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            // player2Form is also dereferenced inside this loop, so both players' lists must be
            // non-null once A has at least one point.
            for (i in 0 until player1Form!!.size) {
                // Marker label lists the runs(balls) of both players at this point
                var label = playerInsights!!.name +
                        " : ${
                            Math.round(
                                player1Form[i].cruns
                            ).toString()
                        }(${Math.round(player1Form[i].ball)})"
                // Player B's runs(balls) are appended only when B has a point at the same index,
                // so a marker past the end of B's data lists player A alone.
                if (i < player2Form!!.size) {
                    label += "\n${player!!.name} : ${
                        Math.round(player2Form[i].cruns).toString()
                    }(${Math.round(player2Form[i].ball)})"
                }

                // X is the ball count and Y the cumulative runs, so each line traces runs against
                // balls faced. Example: a point with ball 12 and cruns 18 is drawn at (12, 18).
                lineEntriesP1.add(
                    Entry(
                        player1Form[i].ball.toFloat(), player1Form[i].cruns,
                        resources.getDrawable(com.norvirex.cau.R.drawable.chart_dots), label
                    )
                )
            }

            // A dataset is added only when there are entries, so a hidden or empty player adds no
            // empty line and the other player's color index stays fixed.
            if (lineEntriesP1.size > 0) {
                dataSets.add(createLineDataSet(
                    lineEntriesP1,
                    playerInsights!!.name,
                    Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color[0])
                ))
            }
        } else {
            (findCachedViewById(R.id.tvPlayingStylePlayerAName) as TextView).paintFlags = 0
        }

        // Player B show hide
        if (isPlayerBShown) {
            (findCachedViewById(R.id.tvPlayingStylePlayerBName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            // player1Form is dereferenced inside this loop, so A's list must be non-null even when
            // only B is shown.
            for (i in 0 until player2Form!!.size) {
                // Mirrors the A loop: A's runs(balls) lead the label only when A has a point at
                // this index, otherwise the label starts with player B.
                val startLabel = if (i < player1Form!!.size) {
                    playerInsights!!.name + " : ${
                        Math.round(
                            player1Form[i].cruns
                        ).toString()
                    }(${Math.round(player1Form[i].ball)})"
                } else {
                    ""
                }

                // The newline is added only when A's part is non-empty, so a label past the end of
                // A's data has no leading blank line.
                val label = "$startLabel${if (AppUtils.isEmptyString(startLabel)) "" else "\n"}${player!!.name} : ${
                    Math.round(
                        player2Form[i].cruns
                    ).toString()
                }(${Math.round(player2Form[i].ball)})"
                lineEntriesP2.add(
                    Entry(
                        player2Form[i].ball.toFloat(),
                        player2Form[i].cruns,
                        resources.getDrawable(com.norvirex.cau.R.drawable.chart_dots),
                        label
                    )
                )
            }

            // Player B always uses color index 1 and A uses index 0, so the graph config must
            // supply at least two colors.
            if (lineEntriesP2.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        lineEntriesP2,
                        player!!.name,
                        Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color[1])
                    )
                )
            }
        } else {
            (findCachedViewById(R.id.tvPlayingStylePlayerBName) as TextView).paintFlags = 0
        }

        // When neither player is shown or both lists are empty, the chart is cleared instead of
        // given empty LineData.
        if (dataSets.size > 0) {
            // Highlighting is enabled after the data is attached, because it applies to this
            // LineData object and is needed for the marker to appear.
            val set = LineData(dataSets)
            (findCachedViewById(R.id.chartPlayingStyle) as LineChart).data = set

            (findCachedViewById(R.id.chartPlayingStyle) as LineChart).invalidate()
            ((findCachedViewById(R.id.chartPlayingStyle) as LineChart).data as LineData).setHighlightEnabled(true)
            (findCachedViewById(R.id.chartPlayingStyle) as LineChart).animateXY(2000, 2000)
        } else {
            (findCachedViewById(R.id.chartPlayingStyle) as LineChart).clear()
        }
    }

    // Also shows each player's total count of outs
    fun getMaxOutTypeCount(): Float {
        // Requires out-type data to be loaded; an empty list returns 0 and sets both totals to 0.
        val data: List<OutTypeGraph> = battingComparison!!.outTypeGraphData!!.data!!
        // The max is taken across both players so their bars share one scale. Example: counts
        // A=[3,5] and B=[4,2] give max 5 with totals 8 and 6.
        var max = 0f
        var totalPlayer1 = 0
        var totalPlayer2 = 0
        for (i in 0 until data.size) {
            totalPlayer1 += data[i].totalCountPlayerA
            totalPlayer2 += data[i].totalCountPlayerB
            if (data[i].totalCountPlayerA > max)
                max = data[i].totalCountPlayerA.toFloat()
            if (data[i].totalCountPlayerB > max)
                max = data[i].totalCountPlayerB.toFloat()
        }

        (findCachedViewById(R.id.tvOutTypePlayerATotal) as TextView).text = "Total: $totalPlayer1"
        (findCachedViewById(R.id.tvOutTypePlayerBTotal) as TextView).text = "Total: $totalPlayer2"
        return max
    }
    /**
     * Sets every info, share and filter icon in all sections to the same visibility. GONE
     * collapses the icon's space rather than leaving a blank gap.
     */
    fun setShareIconsVisible(visible: Boolean) {
        //1
        (findCachedViewById(R.id.ivInfoBattingStats) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivShareBattingStats) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //2
        (findCachedViewById(R.id.ivInfoOutType) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivShareOutType) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //3
        (findCachedViewById(R.id.ivInfoPlayingStyle) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivSharePlayingStyle) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //4
        (findCachedViewById(R.id.ivInfoCurrentForm) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivShareCurrentForm) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //5
        (findCachedViewById(R.id.ivInfoBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivShareBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.ivFilterBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //6
        (findCachedViewById(R.id.ivInfoOutBetweenRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //7
        (findCachedViewById(R.id.ivInfoOutBetweenBalls) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareOutBetweenBalls) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //8
        (findCachedViewById(R.id.ivInfoBattingBadges) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareBattingBadges) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //9
        (findCachedViewById(R.id.ivInfoAwards) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareAwards) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //10
        (findCachedViewById(R.id.ivInfoTypeOfRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //11
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareWagonWheel) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //12
        (findCachedViewById(R.id.ivInfoBatsmenVsBowling) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.ivShareBatsmenVsBowling) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun createTypefacePaint(
        textColor: Int,
        textSize: Float,
        typefaceName: String
    ): Paint {
        // The typeface name is an asset path. The fragment must be attached, because activity!!
        // throws otherwise.
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        // textColor is a color resource id, not an ARGB value, and is resolved against the
        // attached activity.
        paint.color = ContextCompat.getColor(activity!!, textColor)
        // CENTER alignment makes the x passed to drawText the center of the text rather than its
        // left edge.
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Sums runs over all given matches. An empty list shows a total of 0, but a null list or label
     * throws.
     */
    fun setTotalRunsText(
        tvLabel: TextView?,
        matches: List<LastMatch>?,
        league: String?
    ) {
        var total = 0
        for (i in matches!!.indices) {
            total += matches[i].runs
        }
        // The string resource takes the total as its first argument and the league as its second.
        tvLabel!!.text = getString(
            com.norvirex.cau.R.string.current_form_total_runs,
            total.toString(),
            league
        )
    }
}
