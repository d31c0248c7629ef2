package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.logging.core.AppLogger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.TournamentInsights
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Fragment that loads tournament or ground insights for one request and shows each chart card only
 * when its section has data.
 */
class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
	private var tournamentId: Int? = null
	private var groundId: Int? = null
	private var tournamentName: String? = null
	private var groundName: String? = null
	private var groundOnly = false
	private lateinit var typeface: Typeface
	private var tournamentInsights: TournamentInsights? = null
	private var ballWiseBoundary: BallWiseBoundaryModel? = null
	private var teamAdapter: TeamAdapter? = null
	private lateinit var filterImageView: SquaredImageView
	private lateinit var contentView: View
	private var shareText: String? = null
	private var faceOffAdapter: FaceOffAdapter? = null
	private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
	private var filters: ArrayList<FilterModel>? = null
	private var gson: Gson? = null

	private var highlightsPlayers: List<HighlightsPlayerData>? = null

	/**
	 * teamId and tournamentId are force-unwrapped, so passing null throws before any request is
	 * made.
	 */
	fun loadInsights(teamId: Int?, tournamentId: Int?, type: String?) {
		val dialog = AppUtils.showProgressDialog(activity, true)
		val responseCall = NorviRex.apiService.getTournamentInsightsData(
			AppUtils.getUserToken(activity), NorviRex.getApp().accessToken2, teamId!!, tournamentId!!, type
		)
		ApiClient.request("get-tournament-ground-insights-data", responseCall, object : ApiCallback {
			override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
				// The callback can arrive after the fragment is detached; touching views or
				// calling getString then would throw, so the response is dropped.
				if (!isAdded) return
				if (errorResponse != null) {
					AppUtils.dismissProgressDialog(dialog)
					AppLogger.e("err $errorResponse")
					// On error the loader is hidden and the empty state shows the server message;
					// no card visibility is changed on this path.
					applyEmptyState(true, errorResponse.getMessage())
					return
				}

				// A new Gson is created per response, and the gson field is only set here.
				gson = Gson()
				val data = response!!.data as JsonObject

				AppLogger.e("get-tournament-ground-insights-data $data")

				setInsights(gson!!.fromJson(data.toString(), TournamentInsights::class.java))

				// The section counts as present only when its data list is non-empty; a non-empty
				// grid list alone does not show the card.
				if (tournamentInsights!!.scoreOnGround != null && tournamentInsights!!.scoreOnGround!!.data!!.isNotEmpty()) {
					// Grid entries are shown after the regular ground scores in the same list
					if (tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!.isNotEmpty()) {
						// The grids are appended into the same data list the adapter receives, so
						// the regular scores come first and the grid rows follow. This mutates the
						// parsed model, so running this block twice on the same object would
						// append the grids again.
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
					highlightsPlayers = mapHighlightsPlayers(tournamentInsights!!.highlights!!.highlightsData!!)
					highlightsAdapter = HighlightsMultiPartAdapter(highlightsPlayers!!, tournamentInsights!!.highlights!!.graphConfig!!)
					rvHighlights.adapter = highlightsAdapter
				} else {
					cardHighlights.visibility = View.GONE
				}

				// Wickets need the section, its data object and the all list to be present and
				// non-empty before the chart is loaded.
				if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data != null
					&& tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()
				) {
					loadTypeOfWickets(tournamentInsights!!.typesOfWickets!!.data!!.all)
					tvTypeOfWickets.text = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
					ivShareTypeOfWickets.visibility = View.VISIBLE
					ivFilterTypeOfWickets.visibility = View.VISIBLE
					lnrTypeOfWicketsNote.visibility = View.VISIBLE
				} else {
					// Without data the chart and legend are cleared so values from an earlier load
					// do not stay on screen; share and filter icons become INVISIBLE rather than
					// GONE, keeping their space in the header.
					chartTypeOfWickets.clear()
					chartTypeOfWicketsLegend.removeAllViews()
					chartTypeOfWicketsLegend.visibility = View.GONE
					ivShareTypeOfWickets.visibility = View.INVISIBLE
					ivFilterTypeOfWickets.visibility = View.INVISIBLE
					lnrTypeOfWicketsNote.visibility = View.GONE
				}

				if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data != null) {
					loadWinningCount(tournamentInsights!!.winningCounts!!.data)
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
					applyFilterList(tournamentInsights!!.extras!!.data!!)
					ivShareExtras.visibility = View.VISIBLE
					// The extras filter icon stays hidden even when extras data exists.
					ivFilterExtra.visibility = View.GONE
				} else {
					chartExtras.clear()
					chartExtrasLegend.removeAllViews()
					chartExtrasLegend.visibility = View.GONE
					ivShareExtras.visibility = View.GONE
					ivFilterExtra.visibility = View.GONE
					lnrExtrasNote.visibility = View.GONE
					// The total-runs label is blanked so an earlier total is not left next to an
					// empty chart.
					tvExtrasTotalRuns.text = ""
				}

				// Statement lists use safe calls, so a missing bowlingInsightsStatements passes
				// null to applyListUpdate instead of throwing.
				applyListUpdate(
					tournamentInsights!!.bowlingInsightsStatements?.extras,
					rvExtrasStatement, rawExtrasDivider, 0
				)

				applyListUpdate(
					tournamentInsights!!.bowlingInsightsStatements?.boundaries,
					rvBoundariesStatement, rawBoundariesDivider, 0
				)

				// The loader is hidden and the empty state cleared only after every section has
				// been bound.
				lnrInsightData.visibility = View.VISIBLE
				AppUtils.dismissProgressDialog(dialog)
				applyEmptyState(false, "")
			}
		})
	}

	/**
	 * Appends a deep link to shareText; groundOnly picks the ground link with groundId and
	 * groundName, otherwise the tournament link. Spaces in the whole formatted text, not only the
	 * name, are replaced by hyphens. If shareText is null, Kotlin's string concatenation yields
	 * the text "null" followed by the link.
	 */
	fun buildShareText() {
		if (groundOnly) {
			shareText += " " + getString(R.string.deep_link_common, "https://insights-app.example/ground-insight/" + groundId + "/" + groundName).replace(" ", "-")
		} else {
			shareText += " " + getString(R.string.deep_link_common, "https://insights-app.example/tournament-insight/" + tournamentId + "/" + tournamentName).replace(" ", "-")
		}
	}

	/**
	 * Only stores the model; loadInsights reads the field right after this call and force-unwraps
	 * it, so a null result from parsing throws there.
	 */
	fun setInsights(insights: TournamentInsights?) {
		this.tournamentInsights = insights
	}
}
