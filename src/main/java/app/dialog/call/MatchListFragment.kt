/*
 * Shows one list at a time in a single RecyclerView (recycle_news): paged matches of a service,
 * paged tournaments of an organizer, coaches, or a two-column media grid. The host picks the list
 * by calling one public setup or load method after the view exists. setupMatches and
 * setupTournaments store serviceId and typeId, clear the old rows after 400 ms and request the
 * first page. The response callbacks parse each JSON array into model objects, create the adapter
 * on the first page and append later pages. onLoadMoreRequested reads the shared loading/loaded
 * flags and the page data in baseResponse to fetch the next page, and onStop cancels the three
 * tagged requests.
 */
package app.dialog.call

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.live.streaming.ImageSliderDialogFragment
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.CoachAdapter
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_news.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Acts as the load-more listener for whichever paged adapter (matches or tournaments) is currently
 * attached, so one onLoadMoreRequested serves both modes.
 */
class MatchListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Stays null until the first successful matches page; loadMatches uses that null check to
     * choose between creating the adapter and appending to it.
     */
    private var matchesAdapter: MyMatchesAdapter? = null
    /**
     * Starts false, so the first request shows the spinner. Each request resets it to false and
     * the callback sets it back to true, and onLoadMoreRequested only pages while it is true.
     */
    private var loaded = false
    /**
     * The last successful response in either mode. Its page block (hasPage, nextPage, datetime)
     * decides whether another page is fetched and with which arguments.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the moment a request is sent until its callback clears it. While true,
     * onLoadMoreRequested sends no second request.
     */
    private var loading = false
    /**
     * Set by setupMatches when type is 0. It selects the ground-matches endpoint, which takes no
     * typeId.
     */
    private var playedOnGround = false
    /**
     * Set only by setupTournaments and never reset. It tells onLoadMoreRequested which loader to
     * call and which adapter to end.
     */
    private var isTournamentMode: Boolean = false
    private var tournamentAdapter: TournamentAdapter? = null
    /**
     * Filled by loadCoaches, which appends to whatever the list already holds.
     */
    private val coaches: ArrayList<TeamPlayers?> = ArrayList()
    /**
     * Shared by the media adapter and the media click listener, so the slider receives the same
     * items, in the same order, as the grid.
     */
    private val mediaList = ArrayList<Media>()

    /**
     * The list object handed to MyMatchesAdapter when that adapter is first created. Later pages
     * go through the adapter's addData instead.
     */
    private var matches = ArrayList<MultipleMatchItem>()
    fun getMatches(): ArrayList<MultipleMatchItem> {
        return matches
    }
    /**
     * Both ids are read with !! in the loaders, so setupMatches or setupTournaments must run
     * before any page is requested.
     */
    private var serviceId: Int? = 0
    private var typeId: Int? = 0
    /**
     * Handed to TournamentAdapter on the first tournaments page and also used to check whether any
     * tournament is on screen.
     */
    private var tournaments: ArrayList<TournamentModel>? = ArrayList()

    /**
     * When visible is true, shows viewEmpty with the given icon and message and hides the detail
     * line. When false, hides only the container. It goes through requireView, so it may only run
     * while the fragment has a view.
     */
    private fun showEmptyState(visible: Boolean, message: String, iconId: Int) {
        if (visible) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(iconId)
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = message
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Inflates fragment_news, which supplies the synthetic views used below: progressBar,
     * recycle_news, tvNote and swipeLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_news, container, false)
    }

    /**
     * Loads one page of the matches of the selected service
     */
    private fun loadMatches(page: Long?, date: Long?) {
        // Returns early when the fragment is not attached, because the call below needs the
        // activity for the device id.
        if (!isAdded) { // context null check
            return
        }
        // Shows the spinner only for the first load; later pages rely on the adapter's own
        // load-more footer.
        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }
        loaded = false
        loading = true

        // Ground matches are fetched by service and page only; every other type also sends typeId.
        // page and date are null for the first page.
        val call: Call<JsonObject>?
        if(playedOnGround){
            call = NorviRex.apiClient.getGroundMatches(AppUtils.getDeviceId(activity),
                    NorviRex.getApp().accessToken2, serviceId!!,
                    page, date)
        } else {
            call = NorviRex.apiClient.getServicesMatches(AppUtils.getDeviceId(activity),
                    NorviRex.getApp().accessToken2, serviceId!!, typeId!!, page, date)
        }

        // The tag "get_matches" is the same one onStop cancels.
        ApiClient.execute("get_matches", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // The response can arrive after the fragment detaches, and the synthetic views
                // must not be touched then.
                if (!isAdded) { // context null check
                    return
                }

                progressBar.visibility = View.GONE
                recycle_news.visibility = View.VISIBLE

                // On error, load-more is ended. Rows already shown are kept as they are; the empty
                // state replaces the list only when nothing was loaded yet.
                if (error != null) {
                    loaded = true
                    loading = false

                    Logger.debug("player matches err $error")
                    matchesAdapter?.loadMoreEnd(true)
                    if(getMatches().size > 0){
                        return
                    }
                    showEmptyState(true, error.message, com.norvirex.cau.R.drawable.my_match_blank_state)
                    recycle_news.visibility = View.GONE
                } else {
                    // Kept for onLoadMoreRequested. The local matches list below holds only this
                    // page's items and hides the field of the same name.
                    baseResponse = result
                    var matches = ArrayList<MultipleMatchItem>()
                    // The response data is cast to a Gson JsonArray and rebuilt as an org.json
                    // JSONArray through its string form, because MultipleMatchItem is built from a
                    // JSONObject.
                    val jsonObject = baseResponse!!.data as JsonArray
                    try {
                        val jsonArr = JSONArray(jsonObject.toString())
                        Logger.debug("player matches $jsonObject")
                        for (i in 0 until jsonArr.length()) {
                            val `object` = jsonArr.getJSONObject(i)
                            val matchItem = MultipleMatchItem(`object`)
                            matches.add(matchItem)
                        }
                        // First page: fill the backing list, attach a new adapter and register
                        // this fragment as its load-more listener.
                        if (matchesAdapter == null) {
                            getMatches().addAll(matches)
                            matchesAdapter = MyMatchesAdapter(activity, getMatches(), false)
                            matchesAdapter?.setEnableLoadMore(true)
                            recycle_news.adapter = matchesAdapter
                            matchesAdapter?.setOnLoadMoreListener(this@MatchListFragment, recycle_news)

                            // A response with no page block has nothing more to load, so load-more
                            // is ended right away.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                matchesAdapter?.loadMoreEnd(true)
                            }
                        } else {
                            // Later page: append the rows and close the footer. A nextPage of 0
                            // marks the last page; for example, nextPage 3 keeps load-more open
                            // and nextPage 0 ends it.
                            matchesAdapter?.addData(matches)
                            matchesAdapter?.loadMoreComplete()
                            if (baseResponse != null && baseResponse!!.hasPage()) {
                                val nextPage = baseResponse!!.page.nextPage
                                if (nextPage == 0.toLong()) {
                                    matchesAdapter?.loadMoreEnd(true)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed item stops parsing of this page. The flags below are still
                        // updated, so paging stays usable.
                        e.printStackTrace()
                    }
                    loaded = true
                    // The empty message is judged by the adapter's total row count, not by this
                    // page, so an empty later page keeps the earlier rows on screen.
                    if((matchesAdapter?.data?.size ?: 0) == 0){
                        showEmptyState(true, getString(com.norvirex.cau.R.string.matches_blank_stat),
                                com.norvirex.cau.R.drawable.my_match_blank_state)
                    }
                    loading = false
                }

            }
        })
    }

    /**
     * Works like loadMatches but for an organizer's tournaments, with a page size of 10. On later
     * pages, reset true replaces every row with this page's items instead of appending them.
     */
    fun loadTournaments(page: Long?, date: Long?, reset: Boolean) {
        if (!isAdded) { // context null check
            return
        }
        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }
        loaded = false
        loading = true

        val call: Call<JsonObject>?
        call = NorviRex.apiClient.getTournamentOrganizerTournaments(AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2, serviceId!!, page, date, 10)

        // This tag is cancelled in onStop along with the other two.
        ApiClient.execute("getTournamentListByOrganizer", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) { // context null check
                    return
                }

                progressBar!!.visibility = View.GONE
                recycle_news!!.visibility = View.VISIBLE

                // On error the footer is marked as failed, not ended, and the empty state appears
                // only when no tournament has been loaded yet.
                if (error != null) {
                    loaded = true
                    loading = false

                    Logger.debug("getTournamentListByOrganizer $error")
                    tournamentAdapter?.loadMoreFail()
                    if(tournaments!!.size>0){
                        return
                    }
                    showEmptyState(true, error.message, com.norvirex.cau.R.drawable.my_tournaments_blankstate)
                    recycle_news.visibility = View.GONE
                } else {
                    baseResponse = result
                    val jsonObject = baseResponse!!.data as JsonArray
                    Logger.debug("getTournamentListByOrganizer $result")
                    // Holds only this page's tournaments. The class field of the same name is
                    // reached through this@MatchListFragment.
                    var tournaments = ArrayList<TournamentModel>()

                    // Hides any earlier empty state before the new page is shown.
                    showEmptyState(false, "", com.norvirex.cau.R.drawable.my_tournaments_blankstate)
                    if (jsonObject != null) {
                        try {
                            val jsonArr = JSONArray(jsonObject.toString())
                            for (i in 0 until jsonArr.length()) {
                                val `object` = jsonArr.getJSONObject(i)
                                val matchItem = TournamentModel(`object`)
                                tournaments.add(matchItem)
                            }
                            // First page: copy into the field, attach a new adapter and register
                            // this fragment for load-more. A response without page data ends
                            // paging at once.
                            if (tournamentAdapter == null) {
                                this@MatchListFragment.tournaments!!.addAll(tournaments)
                                tournamentAdapter = TournamentAdapter(activity, com.norvirex.cau.R.layout.raw_tournament, this@MatchListFragment.tournaments)
                                tournamentAdapter!!.setEnableLoadMore(true)
                                recycle_news.adapter = tournamentAdapter
                                tournamentAdapter!!.setOnLoadMoreListener(this@MatchListFragment, recycle_news)

                                if (baseResponse!= null && !baseResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // reset clears both the adapter data and the field, then shows
                                // only this page and turns load-more back on.
                                if (reset) {
                                    tournamentAdapter!!.data.clear()
                                    this@MatchListFragment.tournaments!!.clear()
                                    this@MatchListFragment.tournaments!!.addAll(tournaments)
                                    tournamentAdapter!!.setNewData(tournaments)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    tournamentAdapter!!.addData(tournaments)
                                    tournamentAdapter!!.loadMoreComplete()
                                }
                                // As with matches, a nextPage of 0 means the last page, so
                                // load-more is ended.
                                if (baseResponse != null && baseResponse!!.hasPage()) {
                                    val nextPage = baseResponse!!.page.nextPage
                                    if (nextPage == 0.toLong()) {
                                        tournamentAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                            loaded = true
                            loading = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        val str = getString(com.norvirex.cau.R.string.error_no_tournament)
                        showEmptyState(true, str, com.norvirex.cau.R.drawable.my_tournaments_blankstate)
                    }
                    loaded = true
                    loading = false
                    // Checked after every successful response, so an empty first page shows the
                    // no-tournament message.
                    if(this@MatchListFragment.tournaments!!.size == 0){
                        val str = getString(com.norvirex.cau.R.string.error_no_tournament)
                        showEmptyState(true, str, com.norvirex.cau.R.drawable.my_tournaments_blankstate)
                    }
                }

            }
        })
    }

    /**
     * Flips the favourite flag of the tapped row: 1 becomes 0, and any other value becomes 1. For
     * example, a row with getIsFavourite() == 0 sends isFavourite 1.
     */
    private fun toggleFavourite(position: Int) {
        val tournamentId = (tournamentAdapter!!.data[position] as TournamentModel).tournamentId
        val isFavourite = if ((tournamentAdapter!!.data[position] as TournamentModel).getIsFavourite() == 1) 0 else 1

        val request = SetTournametAsFavoriteRequest(tournamentId, isFavourite)
        // Sent under the tag "endorse-player", which onStop cancels.
        ApiClient.execute("endorse-player", NorviRex.apiClient.setTournamentsAsFavourite(AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) { // context null check
                    return
                }

                // On error only a log line is written; the row keeps its old flag.
                if (error != null) {
                    Logger.debug("err $error")
                } else {
                    val jsonObject = result!!.data as JsonObject

                    Logger.debug("jsonObject $jsonObject")
                    try {
                        val jsonObject1 = JSONObject(jsonObject.toString())
                        // The server message and the analytics event appear only when a tournament
                        // is marked as favourite, never when it is unmarked.
                        if (request.isFavourite == 1) {
                            if (activity != null) {
                                DialogUtils.showMessage(activity, "", jsonObject1.optString("message"))
                            }

                            // Wrapped in its own try, so an analytics failure cannot stop the row
                            // update that follows.
                            try {
                                AnalyticsHelper.getInstance(activity).logEvent("global_follow_click", "destination", "tournament", "destinationId", request.tournamentId.toString())
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }

                        (tournamentAdapter!!.data[position] as TournamentModel).setIsFavourite(request.isFavourite)
                        // The row at the same position is updated locally with the value that was
                        // sent, and the whole list is redrawn.
                        tournamentAdapter!!.notifyDataSetChanged()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Shows coaches from a JSON object the caller already holds, with no network call. Each entry
     * of "coaches" becomes a TeamPlayers with name, photo and coach profile, and optString fills
     * missing keys.
     */
    fun loadCoaches(jsonObject: JSONObject) {
        progressBar.visibility = View.GONE
        recycle_news.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)

        val jsonArrCoaches = jsonObject.optJSONArray("coaches")
        if (jsonArrCoaches != null) {
            for (i in 0 until jsonArrCoaches.length()) {

                val jsonObject = jsonArrCoaches.getJSONObject(i)
                val teamPlayer = TeamPlayers()
                teamPlayer.name = jsonObject.optString("contact_person_name")
                teamPlayer.profilePhoto = jsonObject.optString("profile_photo")
                teamPlayer.playerSkills = jsonObject.optString("coach_profile")

                coaches.add(teamPlayer)
            }
        }

        // Shows the list when it holds any coach; otherwise shows the no-data empty state with the
        // coach icon.
        if(coaches.size > 0){
            val googleAdapter = CoachAdapter(activity, com.norvirex.cau.R.layout.raw_coach, coaches)
            recycle_news.adapter = googleAdapter
        } else {
            val str = getString(com.norvirex.cau.R.string.no_data)
            showEmptyState(true, str, com.norvirex.cau.R.drawable.coach_blank_state)
        }
    }

    /**
     * Switches the fragment to matches of serviceId. A type of 0 means ground matches; type must
     * not be null, because of the !!.
     */
    fun setupMatches(serviceId: Int?, type: Int?) {
        recycle_news.layoutManager = LinearLayoutManager(activity!!)
        this.serviceId = serviceId
        this.typeId = type
        this.playedOnGround = (type!! == 0)
        progressBar.visibility = View.VISIBLE

        // After 400 ms, empties the adapter and the backing list, then loads the first page with
        // no page or date.
        Handler().postDelayed({
            if(matchesAdapter != null){
                matchesAdapter!!.setNewData(ArrayList())
                matchesAdapter!!.notifyDataSetChanged()
            }

            getMatches().clear()
            loadMatches(null, null)
        }, 400)

        // A row tap opens the match, but only when the adapter has rows, the position is valid and
        // the fragment is still in an activity.
        recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View,
                                           position: Int) {
                if (adapter != null && adapter.data.size > 0 && position >= 0 && activity != null) {
                    openMatch(position)
                }
            }
        })

        // The note names the role this list is for: type 0 ground, 1 umpire, 2 scorer, and any
        // other value commentator.
        val notes = tvNote
        notes.visibility = View.VISIBLE
        if(playedOnGround){
            notes.text = getString(com.norvirex.cau.R.string.matches_played_on_ground)
        }
        else if(type == 1){
            notes.text = getString(com.norvirex.cau.R.string.matches_played_on_umpire)
        }
        else if(type == 2){
            notes.text = getString(com.norvirex.cau.R.string.matches_played_on_scorer)
        } else {
            notes.text = getString(com.norvirex.cau.R.string.matches_played_on_commentator)
        }
    }

    /**
     * Types 1 and 3 open the scorecard, and type 1 opens it as live. Every other type opens the
     * upcoming-match page.
     */
    private fun openMatch(position: Int) {
        val match = matchesAdapter!!.data[position] as MultipleMatchItem
        // Abandoned or walkover results are checked by text, ignoring case, before the normal
        // scorecard path.
        if (match.type == 1 || match.type == 3) {
            // abandoned or walkover matches open the scorecard only when an innings was played
            if (match.matchResult.equals("abandoned", ignoreCase = true) || match.winby.equals("walkover", ignoreCase = true)) {
                // A scorecard opens only when either team has at least one innings; otherwise
                // there is nothing to score.
                if ((match.teamAInnings != null && match.teamAInnings.size > 0) || (match.teamBInnings != null && match.teamBInnings.size > 0)) {
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    // team1 and teamId_A always hold the team that batted first. For example, when
                    // batFirstTeamId equals teamBId, teamB is sent as team1.
                    if (match.batFirstTeamId == match.teamAId) {
                        intent.putExtra("team1", match.teamA)
                        intent.putExtra("team2", match.teamB)
                        intent.putExtra("teamId_A", match.teamAId)
                        intent.putExtra("teamId_B", match.teamBId)
                        intent.putExtra("team_A_logo", match.teamBLogo)
                        intent.putExtra("team_B_logo", match.teamALogo)
                    } else {
                        intent.putExtra("team1", match.teamB)
                        intent.putExtra("team2", match.teamA)
                        intent.putExtra("teamId_A", match.teamBId)
                        intent.putExtra("teamId_B", match.teamAId)
                        intent.putExtra("team_A_logo", match.teamALogo)
                        intent.putExtra("team_B_logo", match.teamBLogo)
                    }
                    intent.putExtra("groundName", match.groundName)
                    intent.putExtra("match_id", match.matchId)
                    startActivity(intent)
                    // Applied only after the scorecard is started; the upcoming-match page opens
                    // without it.
                    AppUtils.applyActivityTransition(activity, true)
                } else {       //if no innings played
                    //open upcoming match page if not innings updated
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", match.matchId)
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("team_A", match.teamAId)
                    intent.putExtra("team_B", match.teamBId)
                    intent.putExtra("tournament_id", match.tournamentId)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                // Type 1 is shown live without heroes; type 3 is shown as finished with heroes.
                if (match.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }
                intent.putExtra("fromMatch", true)
                if (match.batFirstTeamId == match.teamAId) {
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("teamId_A", match.teamAId)
                    intent.putExtra("teamId_B", match.teamBId)
                    intent.putExtra("team_A_logo", match.teamBLogo)
                    intent.putExtra("team_B_logo", match.teamALogo)
                } else {
                    intent.putExtra("team1", match.teamB)
                    intent.putExtra("team2", match.teamA)
                    intent.putExtra("teamId_A", match.teamBId)
                    intent.putExtra("teamId_B", match.teamAId)
                    intent.putExtra("team_A_logo", match.teamALogo)
                    intent.putExtra("team_B_logo", match.teamBLogo)
                }
                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)
                startActivity(intent)
                AppUtils.applyActivityTransition(activity, true)
            }
        } else {
            // All other match types open the upcoming-match page with the same extras as the
            // no-innings case above.
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", match.matchId)
            intent.putExtra("team1", match.teamA)
            intent.putExtra("team2", match.teamB)
            intent.putExtra("team_A", match.teamAId)
            intent.putExtra("team_B", match.teamBId)
            intent.putExtra("tournament_id", match.tournamentId)
            startActivity(intent)
        }
    }

    /**
     * Shows media from a JSON object the caller already holds in a two-column grid. bucket is
     * passed on to the adapter.
     */
    fun loadMedia(jsonObject: JSONObject, bucket: String) {
        progressBar.visibility = View.GONE
        val mgr = GridLayoutManager(activity, 2)
        recycle_news.layoutManager = mgr
        // optJSONArray gives null when "media" is missing, and the grid is then left as it is.
        val jsonArrMedia = jsonObject.optJSONArray("media")
        if (jsonArrMedia != null) {
            // Cleared before the refill, so a reload does not append the same media again.
            mediaList.clear()
            for (i in 0 until jsonArrMedia.length()) {
                val jsonObject = jsonArrMedia.getJSONObject(i)
                val media = Media(jsonObject.optInt("media_id"),
                        jsonObject.optString("media_type"),
                        jsonObject.optString("media"),
                        jsonObject.optString("uploaded_by"),
                        "",
                        jsonObject.optString("orientation"))
                // Every item from this array is flagged as a photo, whatever its media_type says.
                media.isPhoto = 1
                mediaList.add(media)
            }
            val mAdapter = MediaAdapter(com.norvirex.cau.R.layout.raw_media, mediaList)
            mAdapter.setEnableLoadMore(true)
            mAdapter.bucket = bucket
            recycle_news.adapter = mAdapter
            // A tap opens the image slider on the whole mediaList, starting at the tapped
            // position, with sharing on. It casts context to AppCompatActivity to reach its
            // fragment manager.
            recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                    val bundle = Bundle()
                    bundle.putParcelableArrayList("images", mediaList)
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)

                    val ft = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    val fragment = ImageSliderDialogFragment.newInstance()
                    fragment.arguments = bundle
                    fragment.show(ft, "slideshow")
                }
            })
        }
    }

    /**
     * Switches the fragment to tournament mode for serviceId. The note row is hidden, and type is
     * stored but not sent in the tournament request.
     */
    fun setupTournaments(serviceId: Int?, type: Int?) {
        recycle_news.layoutManager = LinearLayoutManager(activity!!)
        this.isTournamentMode = true
        this.serviceId = serviceId
        this.typeId = type
        progressBar.visibility = View.VISIBLE

        val notes = tvNote
        notes.visibility = View.GONE

        // After 400 ms, empties the adapter and the field, then loads the first page. Since reset
        // is false and the adapter is already empty, appending gives the same result as replacing.
        Handler().postDelayed({
            if(tournamentAdapter!= null){
                tournamentAdapter!!.setNewData(ArrayList())
                tournamentAdapter!!.notifyDataSetChanged()
            }

            tournaments?.clear()
            loadTournaments(null, null, false)
        }, 400)

        recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // A row tap opens that tournament's matches, passing its name, id, logo and cover
                // photo.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    val intent = Intent(activity, TournamentMatchesActivity::class.java)
                    intent.putExtra("title", tournamentAdapter?.data?.get(position)?.name)
                    intent.putExtra("tournamentId", tournamentAdapter?.data?.get(position)?.tournamentId)
                    intent.putExtra("tournament_logo", tournamentAdapter?.data?.get(position)?.logo)
                    intent.putExtra("tournament_cover", tournamentAdapter?.data?.get(position)?.coverPhoto)
                    startActivity(intent)


                }
            }

            // A child view tap toggles the favourite. A signed-out user gets the login message
            // instead of a request.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (NorviRex.getApp().isUserMissing) {
                    if (activity != null)
                        DialogUtils.showInfoMessage(activity, getString(com.norvirex.cau.R.string.please_login_msg))
                } else {
                    toggleFavourite(position)
                }
            }
        })
    }
    /**
     * Cancels every request this fragment can send, by its tag. Callbacks that still arrive are
     * dropped by their isAdded checks.
     */
    override fun onStop() {
        ApiClient.cancel("endorse-player")
        ApiClient.cancel("getTournamentListByOrganizer")
        ApiClient.cancel("get_matches")
        super.onStop()
    }

    /**
     * Fetches the next page only when no request is running, the last response was handled, and
     * its page block reports a next page. The server's datetime is sent back as the date.
     */
    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")

        if (!loading && loaded) {
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                val nextPage = baseResponse!!.page.nextPage
                val datetime = baseResponse!!.page.datetime
                if(isTournamentMode){
                    loadTournaments(nextPage, datetime, false)
                } else {
                    loadMatches(nextPage, datetime)
                }

                return
            }
        }

        // In every other case, after 1500 ms load-more is ended on the adapter of the current
        // mode, but only if no request is running by then.
        Handler().postDelayed({
            if (loaded) {
                if (isTournamentMode) {
                    tournamentAdapter!!.loadMoreEnd(true)
                } else {
                    matchesAdapter!!.loadMoreEnd(true)
                }
            }
        }, 1500)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off; new data comes only from the setup calls and load-more.
        swipeLayout.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
