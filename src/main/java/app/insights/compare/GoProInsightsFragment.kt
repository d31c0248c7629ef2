package app.insights.compare

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt.InsightType
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TossInsights
import com.google.gson.Gson
import org.json.JSONException

/**
 * Shows one insight card whose content depends on insightType. Set insightType and statement
 * through newInstance before the fragment is attached, because setupViews reads them once the view
 * exists. Both are kept in the arguments, so they are restored when the system recreates the
 * fragment.
 */
class GoProInsightsFragment : Fragment() {
    /**
     * Read from the arguments on every access; when nothing was stored it is null, and then no
     * branch in setupViews matches, so only the note text and the layout manager get set up.
     */
    private val insightType: InsightType?
        get() = arguments?.getSerializable("insightType") as InsightType?
    private var chartsData: ProPersonaliseChartsData? = null
    /**
     * Falls back to an empty string, which showMatchInsights treats as "leave tvStatement as the
     * layout defines it".
     */
    private val statement: String
        get() = arguments?.getString("statement") ?: ""
    /**
     * Sent as the type id in both insight requests. It stays 7 unless the host activity's intent
     * carries isProFromTypeId, which setupViews reads before any request is made.
     */
    private var proTypeId = 7

    /**
     * Reuses the existing bundle when there is one, so the statement stored by setStatement
     * survives, and the two setters can be called in either order.
     */
    fun setInsightType(insightType: InsightType?) {
        arguments = (arguments ?: Bundle()).apply { putSerializable("insightType", insightType) }
    }

    /**
     * Needs no network call. It shows the caller-supplied HTML statement and hides the main
     * content block, so only the statement and the note remain visible.
     */
    fun showMatchInsights() {
        if (statement.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).text = Html.fromHtml(statement)
        }
        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
    }

    fun setStatement(statement: String) {
        arguments = (arguments ?: Bundle()).apply { putString("statement", statement) }
    }

    /**
     * Only the first entry of the statements list is shown. A null or empty list hides the text
     * view instead of leaving stale text in it.
     */
    private fun updateStatement() {
        val statements = chartsData?.statements
        if (!statements.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).text =
                Html.fromHtml(statements[0].text)
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
        }
    }

    /**
     * The headline embeds winningBatFirstPerc in a formatted string and passes the same value
     * again, together with the win color and a 1.4 scale, for AppUtils.getSpannableText to style.
     * For example, a value of "62%" is formatted in and then enlarged in the team color. The
     * remaining fields are copied into their views unchanged.
     */
    private fun bindTossInsights(insights: TossInsights) {
        requireView().findViewById<TextView>(R.id.tvStatement).text =
            AppUtils.getSpannableText(
                requireActivity(),
                getString(com.norvirex.cau.R.string.wins_batting_first, insights.winningBatFirstPerc),
                insights.winningBatFirstPerc,
                ContextCompat.getColor(
                    requireActivity(),
                    com.norvirex.cau.R.color.win_team
                ),
                1.4f
            )
        requireView().findViewById<TextView>(R.id.tvWonToss).text = insights.wonToss
        requireView().findViewById<TextView>(R.id.tvWonMatches).text = insights.wonMatches
        requireView().findViewById<TextView>(R.id.tvWonBatFirst).text = insights.wonBatFirst
        requireView().findViewById<TextView>(R.id.tvWonBallFirst).text = insights.wonFieldFirst
        requireView().findViewById<TextView>(R.id.tvWonPerc).text = insights.win
        requireView().findViewById<TextView>(R.id.tvLostToss).text = insights.lostToss
        requireView().findViewById<TextView>(R.id.tvLostMatches).text = insights.lostMatches
        requireView().findViewById<TextView>(R.id.tvLostBatFirst).text = insights.lostBatFirst
        requireView().findViewById<TextView>(R.id.tvLostBallFirst).text = insights.lostFieldFirst
        requireView().findViewById<TextView>(R.id.tvLostPerc).text = insights.loss
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All three insight types share this one layout; each path only toggles which sections are
        // visible.
        return inflater.inflate(com.norvirex.cau.R.layout.raw_go_pro_toss_insights, container, false)
    }

    /**
     * Both tags are cancelled whichever request was started, so any pending response for this
     * fragment is dropped when it stops.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getTeamTossInsights")
        ApiClient.cancelRequest("getTournamentAvgScoreInsights")
        super.onStop()
    }

    /**
     * setupViews looks up views with requireView, so it can only run once the view exists, which
     * is why it is called here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupNoteClick()
    }

    fun setupNoteClick() {
        // A tap asks the host activity to fetch content in "en". The cast throws unless the host
        // is GoProPersonalizedActivityKt. An analytics failure is caught, so it cannot break the
        // click.
        requireView().findViewById<TextView>(R.id.tvNote).setOnClickListener {
            (activity as GoProPersonalizedActivityKt).fetchGoProContent("en")
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("go_pro_bottom_sheet_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getChartsData(): ProPersonaliseChartsData? {
        return chartsData
    }

    /**
     * The response is parsed into chartsData. The toss section is filled and shown only when
     * tossInsights is present. An error hides the main content, while a success without toss data
     * leaves visibility as it was.
     */
    fun loadTeamTossInsights() {
        ApiClient.enqueue(
            "getTeamTossInsights",
            NorviRex.apiService.getTeamTossInsights(
                AppUtils.getAuthToken(activity),
                NorviRex.getApp().accessToken2, proTypeId
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment has been detached, and
                    // requireView would then throw, so such late responses are ignored.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        AppLogger.debug("getTeamTossInsights err $err")
                        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                            View.GONE
                        return
                    }
                    // When no error is reported, a response is assumed to be present; a null here
                    // throws.
                    val jsonObject = response!!.jsonObject
                    AppLogger.debug("getTeamTossInsights JSON $jsonObject")
                    try {
                        val gson = Gson()
                        setChartsData(
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )
                        )

                        if (getChartsData()!!.tossInsights != null) {

                            getChartsData()!!.tossInsights?.let { bindTossInsights(it) }

                            requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                                View.VISIBLE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Unlike the toss path, an error returns without changing any view. The parsed result replaces
     * chartsData, so whichever loader finishes last owns that field.
     */
    fun loadTournamentAvgScore() {
        ApiClient.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.apiService.getTournamentAvgScoreInsights(
                AppUtils.getAuthToken(activity),
                NorviRex.getApp().accessToken2, proTypeId
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        AppLogger.debug("getTournamentAvgScoreInsights err $err")
                        return
                    }
                    val jsonObject = response!!.jsonObject
                    AppLogger.debug("getTournamentAvgScoreInsights JSON $jsonObject")
                    try {
                        val gson = Gson()
                        setChartsData(
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )
                        )

                        if (getChartsData()!!.avgScoreData != null) {
                            // The adapter takes a list, so the single avgScoreData object is
                            // wrapped in a one-element list. The recycler then replaces the main
                            // content block.
                            val scoreList = ArrayList<ScoreOnGroundData>()
                            getChartsData()!!.avgScoreData?.let { scoreList.add(it) }
                            val scoreOnGroundAdapter = ScoreOnGroundAdapter(scoreList)
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                scoreOnGroundAdapter
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                                View.GONE
                        }
                        // Runs whether or not avgScoreData was present, so the statement view is
                        // shown or hidden from this response's statements list alone.
                        updateStatement()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun setupViews() {
        Typeface.createFromAsset(
            requireActivity().assets,
            getString(com.norvirex.cau.R.string.font_sourcesans_pro_regular)
        )

        // hasExtra guarantees extras is non-null. If the key holds something other than an int,
        // getInt returns -1, and -1 becomes the type id.
        if (requireActivity().intent.hasExtra("isProFromTypeId")) {
            proTypeId = requireActivity().intent.extras!!.getInt("isProFromTypeId", -1)
        }

        // The footer text comes from the host activity's personalized model and may be null when
        // that model or its card data is missing. The "become pro" string inside it is colored at
        // scale 1.0.
        requireView().findViewById<TextView>(R.id.tvNote).text = AppUtils.getSpannableText(
            activity,
            (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.chartFooterText,
            getString(com.norvirex.cau.R.string.become_pro),
            ContextCompat.getColor(
                requireActivity(),
                com.norvirex.cau.R.color.win_team
            ),
            1.0f
        )

        // Exactly one path runs per insight type. Two of them start a network request, while
        // MATCH_INSIGHTS only renders the stored statement.
        if (insightType == InsightType.TEAM_TOSS) {
            loadTeamTossInsights()
        } else if (insightType == InsightType.MATCH_INSIGHTS) {
            showMatchInsights()
        } else if (insightType == InsightType.TOURNAMENT_AVG_SCORE)
            loadTournamentAvgScore()

        // The recycler needs this vertical manager before the average-score adapter can lay out
        // its row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Plain replacement with no merging. Both loaders overwrite the whole object, including fields
     * the other loader may have filled.
     */
    fun setChartsData(chartsData: ProPersonaliseChartsData?) {
        this.chartsData = chartsData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            insightType: InsightType?,
            statement: String
        ) = GoProInsightsFragment().apply {
            setInsightType(insightType)
            setStatement(statement)
        }
    }
}
