/*
 * Shows the match-info tab of a scorecard screen: teams, tournament and round, format, date, toss,
 * ground, ball type, officials, notes and close of play, all taken from one match JSON object. The
 * host activity is cast to ScoreBoardActivity throughout, so that is the only host it works with.
 * The layout starts in its error state; bindMatchInfo switches it to the content and fills each
 * section. Officials live in a shared list that either bindMatchInfo or the "create_official"
 * network request fills, and showOfficials wraps that list in a new adapter. Refresh and review
 * callbacks reload the officials and ask the activity to refresh the scoreboard.
 */
package app.live.streaming

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.RefreshableFragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.AlertDialogFragment
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.model.CloseOfPlayModel
import com.norvirex.norvirex.model.MatchNotesModel
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.scorecard.CloseOfPlayAdapter
import com.norvirex.norvirex.scorecard.MatchNotesAdapter
import com.norvirex.norvirex.scorecard.MatchOfficialsAdapter
import com.norvirex.norvirex.scorecard.MatchTeamPlayerActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.WriteReviewFromScorecardFragment
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import kotlinx.android.synthetic.main.fragment_match_info.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MatchInfoFragment : Fragment(), RefreshableFragment {
    /**
     * Backing list for the officials adapter. Both bindMatchInfo and the network callback clear it
     * and refill it in place, so the adapter sees the new items.
     */
    private val officials = ArrayList<MatchOfficials>()
    /**
     * Stays null until showOfficials runs with a non-empty list. The click handlers and
     * refreshOfficialsAdapter do nothing while it is null.
     */
    var officialsAdapter: MatchOfficialsAdapter? = null
    /**
     * A value of -1 means no match has been bound yet, and loadOfficials returns early for any
     * negative id.
     */
    var matchId = -1
    /**
     * Set from "ground_id" in bindMatchInfo and sent to the ground insights screen.
     */
    var groundId = -1
    /**
     * The team names are kept so the team-player screen and the note titles can use them after
     * binding.
     */
    private var teamAName = ""
    private var groundName = ""
    private var teamBName = ""

    override fun onDataUpdated() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_match_info, container, false)
    }

    override fun onStop() {
        // Cancels the pending officials request by the same tag that loadOfficials enqueues it
        // under, so no callback arrives while the fragment is stopped.
        ApiClient.cancelRequest("create_official")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is turned off here. The colours only matter if another component enables
        // the layout.
        swipeLayout.isEnabled = false
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )

        // The three lists sit inside nestedScrollView, so nested scrolling is turned off and the
        // outer view does all the scrolling.
        rvMatchOfficials.layoutManager = LinearLayoutManager(activity)
        rvMatchOfficials.isNestedScrollingEnabled = false

        rvCloseOfPlay.layoutManager = LinearLayoutManager(activity)
        rvCloseOfPlay.isNestedScrollingEnabled = false

        rvMatchNotes.layoutManager = LinearLayoutManager(activity)
        rvMatchNotes.isNestedScrollingEnabled = false

        rltTeamA.setOnClickListener {
            // Index 0 selects team A and 1 selects team B on the team-player screen.
            openTeamPlayerScreen(0)
        }

        rltTeamB.setOnClickListener {
            openTeamPlayerScreen(1)
        }

        if ("0".equals("1",true)){
            layInsights.visibility = View.VISIBLE
            tvInsights.visibility = View.VISIBLE
        } else {
            layInsights.visibility = View.GONE
            tvInsights.visibility = View.GONE
        }

        // For a finished match, the insights prompt gets the analysis wording instead of the
        // layout default.
        if ((activity as ScoreBoardActivity).isLive == false){
            tvInsightsMessage.text = getString(R.string.nalyse_in_depth_with)
        }

        // Starts in the error state ("something wrong" text) until bindMatchInfo calls
        // showContentOrError(false).
        showContentOrError(true)

        setupListeners()
    }


    private fun setupListeners() {
        tvGround.setOnClickListener {
            if ("0".equals("1",true) && groundId > 0) {
                openGroundInsights()
            }
        }

        btnViewInsights.setOnClickListener {
            // The insights tag depends on the live flag: LIVE_MATCH_INSIGHTS for a running match,
            // ANALYSYS_MATCH_INSIGHTS otherwise.
            if (activity!=null){
                if ((activity as ScoreBoardActivity).isLive) {
                    (activity as ScoreBoardActivity).openInsights("LIVE_MATCH_INSIGHTS")
                } else {
                    (activity as ScoreBoardActivity).openInsights("ANALYSYS_MATCH_INSIGHTS")
                }
            }
        }

        rvMatchOfficials.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(baseQuickAdapter, view, position)
                // Inside this block "it" is the adapter. Inside activity?.let further down, "it"
                // is shadowed by the activity.
                officialsAdapter?.let {
                    // Guards against clicks that arrive while the list is empty or the position is
                    // unresolved (negative).
                    if (it.data.size > 0 && position >= 0 && view!=null) {
                        when (view.id) {
                            R.id.tvRate -> {
                                // Guests get a login prompt instead of the review dialog.
                                if (NorviRex.getApp().isUserMissing){
                                    activity?.let {
                                        DialogUtils.showDialog(it,resources.getString(
                                            R.string.please_login_msg))
                                    }
                                }else{
                                    // Takes the official at the clicked row and passes it to the
                                    // review dialog as a Parcelable.
                                    val popupData = it.data[position]
                                    val dialog =
                                        WriteReviewFromScorecardFragment.newInstance("")
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_popup_data", popupData)
                                    bundle.putString(
                                        "dialog_title",
                                        getString(R.string.rate_and_review)
                                    )

                                    bundle.putInt("match_id", matchId)
                                    // An existing rating puts the dialog in edit mode. For
                                    // example, userRatingId 12 gives true, while a null or 0 id
                                    // gives false.
                                    bundle.putBoolean("is_tournament_edit", (popupData?.userRatingId ?: 0) > 0)
                                    dialog.arguments = bundle
                                    // The dialog cannot be dismissed by back or by touching
                                    // outside. The fragment is set as its target so the dialog can
                                    // reach it when it finishes.
                                    dialog.isCancelable = false
                                    dialog.setTargetFragment(this@MatchInfoFragment, 0)
                                    dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                                }



                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                officialsAdapter?.let {
                    // The activity is checked because the handler starts an activity and may show
                    // dialogs.
                    if (it.data.size > 0 && position >= 0 && activity != null) {
                        val official = it.data[position] as MatchOfficials
                        AppLogger.logId(official.matchServiceId)
                        // Only a non-zero serviceId opens a service profile. An official with
                        // serviceId 0 turns into "0", which is not empty but fails the second
                        // test, so the else branch runs.
                        if (!AppUtils.isEmptyString(official.serviceId.toString()) && official.serviceId != 0) {
                            val intent =
                                Intent(activity, ServicesProfileActivity::class.java)
                            intent.putExtra("ecosystemId", official.serviceId)
                            startActivity(intent)
                        } else {

                            if ("1".equals("0", true)) {
                                if (official.matchServiceId == 6) {
                                    AppUtils.showConfirmDialog(
                                        activity!!,
                                        getString(R.string.match_officials),
                                        getString(
                                            R.string.msg_no_service_profile_referee,
                                            official.name
                                        ),
                                        "OK",
                                        "",
                                        DismissOnPositiveClick,
                                        true
                                    )
                                } else {
                                    AppUtils.showConfirmDialog(
                                        activity!!,
                                        getString(R.string.match_officials),
                                        getString(
                                            R.string.msg_no_service_profile,
                                            official.name,
                                            official.name
                                        ),
                                        "OK",
                                        "",
                                        DismissOnPositiveClick,
                                        true
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * A callback for the confirm dialogs whose positive-click handler does nothing.
     */
    object DismissOnPositiveClick : AppCallbacks {
        override fun onPositiveClick() {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun loadOfficials(matchId: Int) {
        // A negative id is the unbound default of -1, so no request is sent before bindMatchInfo
        // has run.
        if (matchId < 0) {
            return
        }

        ApiClient.enqueue(
            "create_official",
            NorviRex.apiService.getMatchOfficial(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId
            ),
            object : ApiCallback {
                override fun onResponse(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // The response can arrive after the fragment is detached, and without this
                    // check the view and resource access below would fail.
                    if (!isAdded) return

                    // On error the current officials list and its visibility stay as they were,
                    // and the error is only logged.
                    if (error != null) {
                        AppLogger.log("err $error")
                        return
                    }
                    // The payload is expected to be a Gson JSON array. It is turned back into text
                    // and parsed as an org.json array so that MatchOfficials can be built from
                    // JSONObject items.
                    val jsonElement: JsonElement = baseResponse!!.data as JsonArray
                    AppLogger.log("JSON $jsonElement")
                    var officialsJson: JSONArray
                    try {

                        // The list is cleared first so a refresh replaces the officials instead of
                        // appending to them. An empty response therefore empties the list but does
                        // not call showOfficials, so the section's visibility is left unchanged.
                        officials.clear()
                        officialsAdapter?.notifyDataSetChanged()
                        officialsJson = JSONArray(jsonElement.toString())
                        if (officialsJson.length() > 0) {
                            run {
                                var i = 0
                                val l = officialsJson.length()
                                while (i < l) {
                                    val `object` = officialsJson.optJSONObject(i)
                                    val teams =
                                        MatchOfficials(`object`)
                                    officials.add(teams)
                                    i++
                                }
                            }

                            showOfficials()

                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            })
    }

    private fun openGroundInsights() {
        // There are three outcomes: guests get a login prompt, pro users on a valid device open
        // ground insights, and pro users on another device get an alert. Anyone else is sent to
        // the pro upsell screen.
        if (NorviRex.getApp().isUserMissing){
            DialogUtils.showDialog(activity, getString(R.string.please_login_msg))
        } else {
            val user = NorviRex.getApp().currentUser!!
            if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    val groundInsightsIntent =
                        Intent(activity, GroundInsightsActivityKt::class.java)
                    groundInsightsIntent.putExtra("extra_ground_id", groundId)
                    groundInsightsIntent.putExtra(
                        "extra_ground_name",
                        groundName
                    )
                    groundInsightsIntent.putExtra(
                        "pro_from_tag",
                        MatchInfoFragment::class.java.simpleName
                    )
                    startActivity(groundInsightsIntent)
                    // The same saveFlag(activity, true) call follows each screen launch in this
                    // class except the team-player and service-profile screens.
                    AppUtils.saveFlag(activity, true)
                } else {
                    // The alert uses the child fragment manager, so it belongs to this fragment's
                    // lifecycle.
                    val fm = childFragmentManager
                    val alertDialogFragment =
                        AlertDialogFragment.newInstance()
                    alertDialogFragment.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    alertDialogFragment.isCancelable = true
                    alertDialogFragment.show(
                        fm,
                        "fragment_alert"
                    )
                }
            } else {
                val goProIntent = Intent(activity, GoProActivityKt::class.java)
                goProIntent.putExtra(
                    "pro_from_tag",
                    "GROUND_INSIGHTS_PRO"
                )
                goProIntent.putExtra(
                    "isProFromType",
                    "player"
                )
                goProIntent.putExtra(
                    "isProFromTypeId",
                    NorviRex.getApp().currentUser.userId
                )
                startActivity(goProIntent)
                AppUtils.saveFlag(activity, true)
            }
        }
    }

    private fun openTeamPlayerScreen(position: Int) {
        // Both team names are passed, and position picks which team the screen opens on.
        val intent = Intent(activity, MatchTeamPlayerActivity::class.java)
        intent.putExtra("match_id", matchId)
        intent.putExtra("team_A", teamAName)
        intent.putExtra("team_B", teamBName)
        intent.putExtra("position", position)
        activity!!.startActivity(intent)
    }

    private fun showCloseOfPlay(closePlayJsonArray: JSONArray?) {
        // A null array leaves this list empty, which hides the close-of-play section below.
        val closeOfPlay = ArrayList<CloseOfPlayModel>()
        try {
            closePlayJsonArray?.let {
                var i = 0
                val l = it.length()
                while (i < l) {
                    val matchNote = CloseOfPlayModel(it.optJSONObject(i))
                    closeOfPlay.add(matchNote)
                    i++
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (closeOfPlay.size > 0) {
            layCloseOfPlay.visibility = View.VISIBLE
            // A new adapter is built on each call, so rebinding replaces the shown rows instead of
            // adding to them.
            val adapter = CloseOfPlayAdapter(R.layout.raw_match_notes, closeOfPlay, activity)
            rvCloseOfPlay.adapter = adapter
        } else {
            layCloseOfPlay.visibility = View.GONE
        }
    }


    fun bindMatchInfo(matchInfo: JSONObject) {
        // Binding switches the layout from the initial error state to the content.
        showContentOrError(false)
        // matchId is overwritten here, so later refreshes and the screens opened from this
        // fragment use the bound match.
        matchId = matchInfo.optInt("match_id")
        val teamA = matchInfo.optJSONObject("team_a")
        val teamB = matchInfo.optJSONObject("team_b")
        teamAName = teamA.optString("name")
        teamBName = teamB.optString("name")

        // The team A id decides whether each note is titled with team A's name or team B's name.
        val teamAId = teamA.optInt("id")

        // An empty logo value falls back to the placeholder image instead of loading a URL.
        if (AppUtils.isEmptyString(teamA.optString("logo"))) {
            imgTeamALogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                activity,
                teamA.optString("logo"),
                imgTeamALogo,
                true,
                true,
                -1,
                false,
                null,
                "s", "team_logo/"
            )
        }
        tvTeamAName.text = teamA.optString("name")

        if (AppUtils.isEmptyString(teamB.optString("logo"))) {
            imgTeamBLogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                activity,
                teamB.optString("logo"),
                imgTeamBLogo,
                true,
                true,
                -1,
                false,
                null,
                "s", "team_logo/"
            )
        }

        tvTeamBName.text = teamB.optString("name")


        val round = matchInfo.optString("tournament_round_name").trim()

        // For a tournament match the round is shown as "-" when blank and otherwise as its trimmed
        // name. For example, "Final" becomes " Final" and is then trimmed back to "Final".
        var matchRound = round
        // A match with no tournament name is labelled as an individual match, and the round row is
        // hidden.
        if (AppUtils.isEmptyString(matchInfo.optString("tournament_name"))) {
            tvTournamentName.text = getString(R.string.individual_match)
            lnrRound.visibility = View.GONE
        } else {
            matchRound = if (AppUtils.isEmptyString(round)) "-" else " $round"
            tvMatchRound.text = matchRound.trim()
            tvTournamentName.text = matchInfo.optString("tournament_name").trim()
            AppUtils.applyFont(
                activity,
                tvTournamentName,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            if (activity != null) {
                tvTournamentName.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.win_team
                    )
                )
            }

            // The tournament id is captured here so the click listener below opens the matches of
            // this tournament.
            val tournamentId = matchInfo.optInt("tournament_id")

            tvTournamentName.setOnClickListener {
                val intent = Intent(activity, TournamentMatchesActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("tournamentId", tournamentId)
                startActivity(intent)
                AppUtils.saveFlag(activity, true)
            }

        }

        // A one-innings match shows its overs and type. Any other value shows the two-innings
        // label and hides the overs row.
        if (matchInfo.optInt("match_inning") == 1) {
            tvOvers.text = matchInfo.optString("overs")
            tvMatchType.text = matchInfo.optString("match_type").trim()
        } else {
            tvMatchType.text = getString(R.string.two_inning)
            lnrOvers.visibility = View.GONE
        }

        // The input pattern is a date-time with a literal T. The output is day, short month name
        // and two-digit year, followed by 12-hour time with an AM/PM marker.
        tvDateTime.text =
            AppUtils.formatDate(matchInfo.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa")
        tvTossDetails.text = matchInfo.optString("toss_details").trim()

        // The ground id and name are stored for openGroundInsights. The label shows "ground,
        // city".
        groundId = matchInfo.optInt("ground_id")
        groundName = matchInfo.optString("ground_name")
        tvGround.text =
            matchInfo.optString("ground_name") + ", " + matchInfo.optString("city_name")

        if (activity != null) {
            tvGround.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        }
        AppUtils.applyFont(
            activity,
            tvGround,
            getString(R.string.font_sourcesans_pro_semibold)
        )

        // The insight icon sits at the end side of the ground label, where it marks the ground as
        // a link to insights.
        tvGround.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            AppUtils.getIconDrawable(R.drawable.insight_icon, activity),
            null
        )

        tvBallType.text = matchInfo.optString("ball_type")

        // For type 1 the officials come from a separate request. Otherwise they are read from the
        // embedded "match_official" array. The list is cleared first, so binding twice does not
        // repeat them.
        if (matchInfo.optInt("type") == 1) {
            loadOfficials(matchInfo.optInt("match_id"))
        } else {
            officials.clear()
            officialsAdapter?.notifyDataSetChanged()
            val matchOfficialsJSON = matchInfo.optJSONArray("match_official")
            if (matchOfficialsJSON != null && matchOfficialsJSON.length() > 0) {
                var i = 0
                val l = matchOfficialsJSON.length()
                while (i < l) {
                    val `object` = matchOfficialsJSON.optJSONObject(i)
                    val teams = MatchOfficials(`object`)
                    officials.add(teams)
                    i++
                }
                showOfficials()
            }
        }
        val matchNotesJSON = matchInfo.optJSONArray("match_notes")
        // All raw notes are parsed first. The loop below then merges them into one entry per team
        // or per day.
        val notes = ArrayList<MatchNotesModel>()
        var i = 0
        val l = matchNotesJSON.length()
        while (i < l) {
            val notesModel = MatchNotesModel(matchNotesJSON.optJSONObject(i))
            notes.add(notesModel)
            i++
        }

        // Notes are merged per team for one-innings matches and per day for two-innings matches
        val notesFilter = ArrayList<MatchNotesModel>()
        // Each note is merged into the first kept note with the same team (one innings) or the
        // same day (two innings), with "<br/> <hr>" between the texts; otherwise it is kept as a
        // new entry. For example, with teamAId 5 and note team ids 5, 7, 5, the result is two
        // entries: team A's (notes one and three joined) and team B's. A match_inning value other
        // than 1 or 2 keeps no notes, so the notes section is hidden.
        for (matchNote in notes) {
            var isTeamNote = false
            var isDayNote = false
            if (notesFilter.size != 0) {
                for (note in notesFilter) {
                    if (matchInfo.optInt("match_inning") == 1) {
                        if (note.teamId == matchNote.teamId) {
                            note.matchNoteTitle =
                                if (note.teamId == teamAId) teamAName else teamBName
                            // The merge changes the first kept note object itself, so its title
                            // and text build up across iterations.
                            note.matchNote = (note.matchNote + "<br/> <hr>" + matchNote.matchNote)
                            isTeamNote = true
                            break
                        }
                    } else {
                        if (note.day == matchNote.day) {
                            note.matchNoteTitle = "Day ${note.day}"
                            note.matchNote = (note.matchNote + "<br/> <hr>" + matchNote.matchNote)
                            isDayNote = true
                            break
                        }
                    }
                }
                if (!isTeamNote && matchInfo.optInt("match_inning") == 1) {
                    matchNote.matchNoteTitle =
                        if (matchNote.teamId == teamAId) teamAName else teamBName
                    notesFilter.add(matchNote)
                }

                if (!isDayNote && matchInfo.optInt("match_inning") == 2) {
                    matchNote.matchNoteTitle = "Day ${matchNote.day}"
                    notesFilter.add(matchNote)
                }
            } else {
                // When nothing has been kept yet there is nothing to merge into, so the first note
                // is titled and added the same way as in the no-match case above.
                if (matchInfo.optInt("match_inning") == 1) {
                    matchNote.matchNoteTitle =
                        if (matchNote.teamId == teamAId) teamAName else teamBName
                    notesFilter.add(matchNote)
                }
                if (matchInfo.optInt("match_inning") == 2) {
                    matchNote.matchNoteTitle = "Day ${matchNote.day}"
                    notesFilter.add(matchNote)
                }
            }
        }

        showMatchNotes(notesFilter)
        // Close of play is read last. A missing array hides its section.
        val closePlayJSON = matchInfo.optJSONArray("match_close_of_play")
        showCloseOfPlay(closePlayJSON)
    }

    private fun showMatchNotes(matchNotes: ArrayList<MatchNotesModel>) {
        if (matchNotes.size > 0) {
            layMatchNotes.visibility = View.VISIBLE
            // Each call sets a new adapter holding the merged notes.
            val adapter = MatchNotesAdapter(R.layout.raw_match_notes, matchNotes, activity)
            rvMatchNotes.adapter = adapter
        } else {
            layMatchNotes.visibility = View.GONE
        }
    }

    private fun showOfficials() {

        if (officials.size > 0) {
            layMatchOfficial.visibility = View.VISIBLE
            // A new adapter wraps the shared officials list, and the activity's current
            // rate-button setting is copied into it.
            officialsAdapter = MatchOfficialsAdapter(R.layout.raw_match_official, officials, activity)
            officialsAdapter!!.showRateButton = (activity as ScoreBoardActivity).showRateButton
            rvMatchOfficials.adapter = officialsAdapter
        } else {
            layMatchOfficial.visibility = View.GONE
        }
    }

    private fun showContentOrError(error: Boolean) {
        if (error) {
            nestedScrollView.visibility = View.GONE
            rel_error.visibility = View.VISIBLE
            // The error state hides the progress bar. The content state leaves the progress bar as
            // it is.
            progressBar.visibility = View.GONE
            txt_error.visibility = View.VISIBLE
            txt_error.text = getString(R.string.something_wrong)
        } else {
            nestedScrollView.visibility = View.VISIBLE
            rel_error.visibility = View.GONE
            txt_error.visibility = View.GONE
        }
    }

     fun applyBottomPadding() {
        // Adds 58dp of bottom padding to the scroll content. It does nothing when the fragment is
        // not attached.
        if (isAdded && nestedScrollView!=null)
            nestedScrollView.setPadding(0, 0, 0, AppUtils.dpToPx(activity, 58))
    }

    private fun reloadOfficials() {
        if (isAdded){
            // This reloads officials from the network whatever the match type, using the stored
            // matchId. Before binding, that id is -1 and no request is sent.
            loadOfficials(matchId)
        }
    }

    override fun onRefresh() {
        if (isAdded && activity!=null){
            // Besides reloading officials, the host scoreboard is asked to refresh.
            reloadOfficials()
            (activity as ScoreBoardActivity).refreshScoreBoard()
        }

    }

    /** A review of an official from Rate reloads the officials through onRefresh. */
    override fun reloadReviews() {
        onRefresh()
    }

    fun refreshOfficialsAdapter() {
        // This only updates the rate-button flag on the current adapter and redraws it, without
        // fetching data again.
        if (officialsAdapter != null && isAdded && activity != null) {
            officialsAdapter?.showRateButton = (activity as ScoreBoardActivity).showRateButton
            officialsAdapter?.notifyDataSetChanged()
        }
    }
}
