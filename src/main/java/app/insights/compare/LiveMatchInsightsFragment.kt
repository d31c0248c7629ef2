/*
 * Shows one of two live-match insight sections, attacking batsmen or wicket-taking bowlers, chosen
 * by the insight type stored in the fragment arguments. Once the view exists, setupViews reads the
 * type id from the host activity's intent, prepares the four lists and starts the matching
 * request. The request callback parses the JSON payload into a TopThreeBatsman, and the bind
 * method for that section fills its title, team names and per-team lists. The host activity must
 * be GoProPersonalizedActivityKt, since several steps cast to it. onStop cancels both requests and
 * remembers a load still in progress, and onStart sends that load again.
 */
package app.insights.compare

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.AttackingPlayerAdapter
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.raw_go_pro_live_match_insights.*

class LiveMatchInsightsFragment : Fragment() {
    // Kept in the arguments, so it is restored when the system recreates the fragment.
    var matchType: GoProPersonalizedActivityKt.InsightType?
        get() = arguments?.getSerializable("matchType") as GoProPersonalizedActivityKt.InsightType?
        set(value) { arguments = (arguments ?: Bundle()).apply { putSerializable("matchType", value) } }
    // Id sent with both insight requests; it stays -1 unless the host intent carries the
    // "isProFromTypeId" extra, which setupViews reads.
    var typeId = -1
    // Dialog of the most recent load; onStop reads isShowing on it to tell whether a load was
    // still pending when the fragment stopped.
    private var insightsDialog: ProgressDialog? = null
    // The insights load that onStop cancelled, sent again in onStart.
    private var cancelledInsightsLoad: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.raw_go_pro_live_match_insights, container, false)
    }


    override fun onStart() {
        super.onStart()
        // The field is cleared before the load runs, so a load that a later onStop cancels again
        // can store itself afresh.
        cancelledInsightsLoad?.let { cancelledInsightsLoad = null; it() }
    }

    override fun onStop() {
        // Both tags are cancelled whatever the matchType, so no branch is needed here.
        ApiClient.cancelRequest("get_attacking_batsman")
        ApiClient.cancelRequest("get_wicket_tacking_bowlers")
        // A cancelled request reports nothing, so its progress dialog is dismissed here and the
        // request is sent again in onStart.
        if (insightsDialog?.isShowing == true) cancelledInsightsLoad = if (matchType == GoProPersonalizedActivityKt.InsightType.MATCH_ATTACKING_BATSMAN) ::fetchAttackingBatsman else ::fetchWicketTakingBowlers
        // Dismissal comes after the check above, because a dismissed dialog no longer reports
        // isShowing and the pending load would not be remembered.
        AppUtils.dismissProgressDialog(insightsDialog)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews also starts the first request and uses the layout's view references, so it
        // runs here, once the view returned by onCreateView is in place.
        setupViews()
        setupNoteClickListener()
    }

    private fun setupNoteClickListener() {
        // The click opens the Pro content in English through the host activity, then logs an
        // analytics event; an exception while logging is caught and printed, so it does not escape
        // the click handler.
        tvNote.setOnClickListener {
            (activity as GoProPersonalizedActivityKt).fetchGoProContent("en")
            try {
                var cleverTap = AnalyticsHelper.getInstance(activity)
                cleverTap.logEvent("go_pro_bottom_sheet_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun fetchAttackingBatsman() {
        val dialog = AppUtils.showProgressDialog(activity, true)
        insightsDialog = dialog
        // The request is tagged "get_attacking_batsman" so onStop can cancel it by that tag; the
        // user token, the app token and typeId go to the service call.
        ApiClient.enqueue("get_attacking_batsman", NorviRex.apiService.getLiveAttackingBatsmenInsights(AppUtils.getUserAccessToken(activity), NorviRex.getApp().accessToken, typeId), object : app.analytics.ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The captured dialog, not insightsDialog, is dismissed, so a response only closes
                // the dialog of its own request.
                AppUtils.dismissProgressDialog(dialog)
                // Once the fragment is no longer added, its views must not be touched, so the
                // response is dropped after the dialog is closed.
                if (!isAdded) return

                if (errorResponse != null) {
                    AppLogger.log("err " + errorResponse)
                    // On an error the section is hidden and nothing is bound.
                    layAttackingBatsman.visibility=View.GONE
                } else {
                    val gson = Gson()
                    val obj = response?.data as JsonObject
                    AppLogger.log("get_attacking_batsman " + obj.toString())

                   // The payload is turned back into text and parsed by Gson into TopThreeBatsman.
                   val model = gson.fromJson(obj.toString(), TopThreeBatsman::class.java)
                        bindAttackingBatsman(model)
                }
            }
        })
    }

    // Same flow as fetchAttackingBatsman with its own tag and service call; the payload is parsed
    // into the same TopThreeBatsman class and bound to the bowlers section.
    private fun fetchWicketTakingBowlers() {
        val dialog = AppUtils.showProgressDialog(activity, true)
        insightsDialog = dialog
        ApiClient.enqueue("get_wicket_tacking_bowlers", NorviRex.apiService.getWicketTakingBowlersInsights(AppUtils.getUserAccessToken(activity), NorviRex.getApp().accessToken, typeId), object : app.analytics.ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (!isAdded) return
                if (errorResponse != null) {
                    AppLogger.log("err " + errorResponse)
                    layWicketTackingBowlers.visibility = View.GONE
                } else {
                    val gson = Gson()
                    val obj = response?.data as JsonObject
                    AppLogger.log("get_wicket_tacking_bowlers " + obj.toString())
                    val model = gson.fromJson(obj.toString(), TopThreeBatsman::class.java)
                    bindWicketTakingBowlers(model)
                }
            }
        })
    }

    private fun setupViews() {
        Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        // The extra is read only when present, so typeId keeps -1 otherwise; the activity must be
        // attached here, or the !! throws.
        if (activity?.intent?.hasExtra("isProFromTypeId")!!) {
            typeId = activity?.intent?.extras?.getInt("isProFromTypeId", -1)!!
        }
        // The footer text comes from the host activity's personalized model; when that model or
        // its card data is null, null is passed on.
        tvNote.text = AppUtils.getFormattedText(activity, (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.chartFooterText, getString(R.string.become_pro), ContextCompat.getColor(activity!!, R.color.win_team), 1.0f)
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can serve
        // only one RecyclerView at a time.
        val layoutManagerAttackingBatsmanTeamA = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val layoutManagerAttackingBatsmanTeamB = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val layoutManagerWicketTakingBowlersTeamA = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val layoutManagerWicketTakingBowlersTeamB = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recycleTeamAAttackingBatsman.layoutManager = layoutManagerAttackingBatsmanTeamA
        recycleTeamBAttackingBatsman.layoutManager = layoutManagerAttackingBatsmanTeamB
        recycleTeamAWicketTackingBowlers.layoutManager = layoutManagerWicketTakingBowlersTeamA
        recycleTeamBWicketTackingBowlers.layoutManager = layoutManagerWicketTakingBowlersTeamB

        // Only one section is loaded per fragment; a null or any other type starts no request.
        when (matchType) {
            GoProPersonalizedActivityKt.InsightType.MATCH_ATTACKING_BATSMAN -> {
                fetchAttackingBatsman()
            }
            GoProPersonalizedActivityKt.InsightType.MATCH_WICKET_TAKING_BOWLER -> {
                fetchWicketTakingBowlers()
            }
            else -> {}
        }
        // An exception while setting the animation is swallowed, so the rest of the setup has
        // already run and the screen stays usable.
        try {
            animationView.setAnimationFromUrl("https://media.app.example/android_resources/swipe_hand_right_to_left.json")
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * matchType is written into the arguments, so it survives recreation; the statement goes
         * to setStatement, which keeps nothing.
         */
        fun newInstance(matchType: GoProPersonalizedActivityKt.InsightType?, statement: String): LiveMatchInsightsFragment {
            val fragment = LiveMatchInsightsFragment()
            fragment.matchType = matchType
            fragment.setStatement(statement)
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The statement is not shown on this screen.
    fun setStatement(statement: String?) {

    }

    // Shows the section, then for each team either the card with its list or, when the list is
    // empty, the no-data text. graphConfig, matchInfo, graphDataBestBatsman and both team lists
    // must be present in the payload, since each is read with !!.
    private fun bindAttackingBatsman(data: TopThreeBatsman?) {
        layAttackingBatsman.visibility = View.VISIBLE
        tvAttackingBatsmanTitle.text = data?.graphConfig!!.name
        tvTeamAAttackingBatsmanTitle.text = data?.matchInfo!!.teamAName
        tvTeamBAttackingBatsmanTitle.text = data.matchInfo!!.teamBName

        if (!data.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAAttackingBatsman.visibility = View.VISIBLE
            // The last adapter argument is true here and false in bindWicketTakingBowlers; it is
            // the only adapter difference between the two sections.
            val adapter = AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, data.graphDataBestBatsman!!.teamA!!,true)
            recycleTeamAAttackingBatsman.adapter = adapter
        } else {
            tvNotDataTeamAAttacking.visibility = View.VISIBLE
        }
        if (!data.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBAttackingBatsman.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, data.graphDataBestBatsman!!.teamB!!,true)
            recycleTeamBAttackingBatsman.adapter = adapter
        } else {
            tvNotDataTeamBAttacking.visibility = View.VISIBLE
        }
    }

    // Mirrors bindAttackingBatsman for the bowlers section, reading the bowler lists from the same
    // graphDataBestBatsman field of the model.
    private fun bindWicketTakingBowlers(data: TopThreeBatsman?) {
        layWicketTackingBowlers.visibility = View.VISIBLE
        tvWicketTackingBowlersTitle.text = data?.graphConfig!!.name
        tvTeamAWicketTackingBowlersTitle.text = data.matchInfo!!.teamAName
        tvTeamBWicketTackingBowlersTitle.text = data.matchInfo!!.teamBName

        // Example: an empty teamA list shows tvNotDataTeamAWicketTaicking and never sets an
        // adapter on recycleTeamAWicketTackingBowlers.
        if (!data.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAWicketTackingBowlers.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, data.graphDataBestBatsman!!.teamA!!,false)
            recycleTeamAWicketTackingBowlers.adapter = adapter
        } else {
            tvNotDataTeamAWicketTaicking.visibility = View.VISIBLE
        }
        if (!data.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBWicketTackingBowlers.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, data.graphDataBestBatsman!!.teamB!!,false)
            recycleTeamBWicketTackingBowlers.adapter = adapter
        } else {
            tvNotDataTeamBWicketTaicking.visibility = View.VISIBLE
        }
    }
}
