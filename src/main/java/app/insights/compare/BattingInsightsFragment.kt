/*
 * Shows a player's batting insights in three cards fed by one API call. The host calls reset with
 * the player and filter ids; reset stores them and calls loadBattingInsights. That method shows a
 * progress dialog, queues the request under a tag, parses the reply into BattingInsights and hands
 * it to bindInsights. bindInsights hides each card whose list is empty and shows the empty view
 * when all three are. onStop cancels the tagged request. The view-all link passes the host
 * activity's filters, not this fragment's strings.
 */
package app.insights.compare

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.util.AppUtils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutTypeGraph

/**
 * The batting tab of a player's insights: the batting statistics, the recent innings (with "view
 * all" from five upward) and how the player got out, for the filters the host activity passes to
 * reset().
 */
class BattingInsightsFragment : Fragment() {
    /**
     * The filter ids are sent to the API exactly as stored, including null.
     */
    var playerId: Int? = null
    var teamIds: String? = null
    var tournamentIds: String? = null
    var ballTypeIds: String? = null
    var inningIds: String? = null
    var oversIds: String? = null
    var yearIds: String? = null
    /**
     * Holds the last parsed reply. Each successful load replaces it, and it keeps its old value
     * after an error.
     */
    var battingInsights: BattingInsights? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Statistics tiles are laid out three to a row.
        view.findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(activity, 3)
        view.findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = LinearLayoutManager(activity)
        view.findViewById<View>(R.id.tvCurrentFormViewAll).setOnClickListener { openCurrentFormViewAll() }
    }

    /** Takes the player and the filters and loads the batting insights for them. */
    fun reset(playerId: Int?, teamIds: String?, tournamentIds: String?, ballTypeIds: String?, inningIds: String?, oversIds: String?, yearIds: String?) {
        this.playerId = playerId
        this.teamIds = teamIds
        this.tournamentIds = tournamentIds
        this.ballTypeIds = ballTypeIds
        this.inningIds = inningIds
        this.oversIds = oversIds
        this.yearIds = yearIds
        loadBattingInsights()
    }

    private fun loadBattingInsights() {
        // Without a player id, nothing is requested and the screen stays as it was.
        val id = playerId ?: return
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.getPlayerBattingInsights(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, id,
            teamIds, tournamentIds, ballTypeIds, inningIds, oversIds, yearIds)
        ApiClient.enqueue("get_player_batting_insights", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // reply arrives after the fragment has left its activity.
                AppUtils.dismissProgressDialog(dialog)
                // Once the fragment is detached, getString and requireView would fail, so the
                // reply is dropped.
                if (!isAdded) return
                if (err != null) {
                    AppLogger.log("err $err")
                    // The error's message goes into the empty view.
                    setEmptyState(true, err.message)
                    return
                }
                // A reply without an error is expected to have a response whose data is a
                // JsonObject.
                val data = response!!.data as JsonObject
                AppLogger.log("get_player_batting_insights $data")
                // The JSON is round-tripped through its text so Gson can map it onto
                // BattingInsights.
                battingInsights = Gson().fromJson(data.toString(), BattingInsights::class.java)
                bindInsights(battingInsights!!)
            }
        })
    }

    private fun bindInsights(insights: BattingInsights) {
        val root = requireView()
        val config = insights.insightsGraphConfigKt
        val stats = insights.titleValueModel
        val lastMatches = insights.lastMatches
        val outTypes = insights.outTypeGraphData
        // If all three lists are null or empty, only the no-data message shows. If only stats has
        // entries, the stats card shows and the other two cards are hidden.
        if (stats.isNullOrEmpty() && lastMatches.isNullOrEmpty() && outTypes.isNullOrEmpty()) {
            setEmptyState(true, getString(R.string.no_insights_data))
            return
        }
        setEmptyState(false, "")

        root.findViewById<View>(R.id.cardStats).visibility = if (stats.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!stats.isNullOrEmpty()) {
            // Each card title comes from the server's graph config and falls back to a string
            // resource when the config or its entry is null.
            root.findViewById<TextView>(R.id.tvStats).text = config?.statistics?.name ?: getString(R.string.title_statistics)
            root.findViewById<RecyclerView>(R.id.rvStates).adapter = InsightsAdapter(activity, R.layout.raw_player_insights, stats)
        }

        root.findViewById<View>(R.id.cardCurrentForm).visibility = if (lastMatches.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!lastMatches.isNullOrEmpty()) {
            root.findViewById<TextView>(R.id.tvCurrentForm).text = config?.currentForm?.name ?: getString(R.string.title_current_form)
            val adapter = LastMatchesAdapter(activity, R.layout.raw_last_matches, lastMatches, false)
            // Dates are shown on each listed match.
            adapter.hideDate = false
            root.findViewById<RecyclerView>(R.id.rvLastMatches).adapter = adapter
            // "View all" from five matches upward; with four or fewer every match is listed.
            root.findViewById<View>(R.id.tvCurrentFormViewAll).visibility = if (lastMatches.size < 5) View.GONE else View.VISIBLE
        }

        root.findViewById<View>(R.id.cardOutType).visibility = if (outTypes.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!outTypes.isNullOrEmpty()) {
            root.findViewById<TextView>(R.id.tvOutType).text = config?.outType?.name ?: getString(R.string.title_types_of_dismissal)
            bindOutTypeChart(root.findViewById(R.id.chartOutType), outTypes)
        }
    }

    private fun bindOutTypeChart(chart: PieChart, outTypes: List<OutTypeGraph>) {
        val entries = ArrayList<PieEntry>()
        for (item in outTypes) {
            // Zero counts are skipped so the chart has no empty slices. For example, counts 5, 0
            // and 3 give two slices, labelled with their dismissal types.
            if (item.totalCount > 0) entries.add(PieEntry(item.totalCount.toFloat(), item.dismissType))
        }
        val dataSet = PieDataSet(entries, "")
        // Slices take these colours in order. With more than eight slices, the colours repeat from
        // the first.
        dataSet.setColors(*OUT_TYPE_COLORS)
        dataSet.sliceSpace = 2f
        val data = PieData(dataSet)
        // Values show as whole counts, not percentages. A slice of 5 out of 8 reads 5, not 62.5.
        data.setValueFormatter(DefaultValueFormatter(0))
        data.setValueTextColor(Color.WHITE)
        chart.description.isEnabled = false
        chart.setUsePercentValues(false)
        chart.data = data
        // Clears any highlight left from an earlier bind before the new data animates in.
        chart.highlightValues(null)
        chart.animateXY(1500, 1500)
    }

    private fun openCurrentFormViewAll() {
        // The extras are read from PlayerInsighsActivity's filter fields. Under any other host,
        // the tap does nothing.
        val host = activity as? PlayerInsighsActivity ?: return
        val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
        intent.putExtra("activity_title", host.playerInsights?.name)
        intent.putExtra("extra_type", InsightType.BATTING_INSIGHTS)
        // A missing player id is sent as -1.
        intent.putExtra("Conntent Id", playerId ?: -1)
        intent.putExtra("tournaments", host.tournamentFilters)
        intent.putExtra("overs", host.oversFilters)
        intent.putExtra("teams", host.teamFilters)
        intent.putExtra("ball_type", host.ballTypeFilters)
        intent.putExtra("match_inning", host.inningsFilters)
        intent.putExtra("year", host.yearFilters)
        startActivity(intent)
        AppUtils.applyActivityTransition(activity, true)
    }

    private fun setEmptyState(empty: Boolean, message: String?) {
        // Before the view exists, or after it is gone, the call does nothing.
        val root = view ?: return
        root.findViewById<View>(R.id.lnrInsightData).visibility = if (empty) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.viewEmpty).visibility = if (empty) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tvEmptyMessage).text = message
    }

    override fun onStop() {
        // The request is cancelled by the same tag it was queued under, so a stopped screen stops
        // waiting for its reply.
        ApiClient.cancel("get_player_batting_insights")
        super.onStop()
    }

    companion object {
        /**
         * Eight slice colours, used in the order the chart entries are built.
         */
        private val OUT_TYPE_COLORS = intArrayOf(
            Color.parseColor("#00719C"), Color.parseColor("#E5B344"), Color.parseColor("#AD56A4"),
            Color.parseColor("#E04B35"), Color.parseColor("#4CAF50"), Color.parseColor("#2A373F"),
            Color.parseColor("#F37338"), Color.parseColor("#9E9E9E")
        )
    }
}
