/*
 * Lets the user find teams by name or by scanning a code, then opens the chosen team's profile for
 * arranging a match. Each text change restarts a one-shot timer, so a search runs only after
 * typing pauses. performSearch then resets the list state and loadTeams fetches the first page.
 * loadTeams and onLoadMoreRequested share the requesting and loaded flags, the last baseResponse
 * and searchGeneration, which let paging continue from the previous page and let responses from an
 * earlier query be dropped. A scan result and a tapped row both open the same profile screen with
 * the team id.
 */
package app.player.matches

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.TeamRecycleAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import kotlinx.android.synthetic.main.fragment_select_player.*
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException

class SearchTeamFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Last successful response; its page info decides whether onLoadMoreRequested fetches another
     * page or ends paging.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a call is in flight; onLoadMoreRequested fetches only when this is false and
     * loaded is true.
     */
    private var requesting: Boolean = false
    /**
     * True once the latest call has answered, whether with data, with an empty array or with an
     * error.
     */
    private var loaded: Boolean = false
    private var teamAdapter: TeamRecycleAdapter? = null
    /**
     * Matched in onActivityResult to recognise the result coming back from the scanner.
     */
    private val teamRequestCode = 15
    private var timer = Timer()
    /**
     * Replaced on every text change, so only the most recent pending search can fire.
     */
    private var searchTimer: Timer? = Timer()
    private val delay: Long = 1500 // milliseconds
    /**
     * Backing list handed to a newly built adapter; performSearch empties it before each new
     * query.
     */
    private val teams = ArrayList<TeamData>()
    /**
     * Bumped by performSearch; each loadTeams call captures the value, so a reply to an earlier
     * query is ignored.
     */
    private var searchGeneration = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onDestroyView() {
        // Cancelling here stops a pending debounced search from touching views that no longer
        // exist.
        searchTimer?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }


    fun setupListeners() {


        // The search key only hides the keyboard; the search itself is started by the text
        // watcher.
        edt_tool_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.hideKeyboard(activity)
                true
            } else
                false
        }

        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (searchTimer != null)
                    searchTimer!!.cancel()

                // A cancelled Timer cannot schedule again, so a fresh one is made each time. For
                // example, typing "lion" quickly cancels the timers set for "lio", and one search
                // runs about 1500 ms after the last key.
                searchTimer = Timer()
                // Three or more characters are needed to start a search; shorter text only hides
                // the progress bar.
                if (s.toString().length > 2) {
                    progressBar.visibility = View.VISIBLE
                    rvTeams.visibility = View.GONE
                    // Search only once typing has paused for the delay
                    searchTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            // The TimerTask runs on the timer's background thread, so the search
                            // moves to the UI thread and is skipped if the view is already gone.
                            activity?.runOnUiThread(Runnable {
                                if (view != null) performSearch()
                            })
                        }
                    }, delay)
                } else {
                    progressBar.visibility = View.GONE
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Dropping to two characters or fewer hides the results at once, before any new
                // search.
                if (s.toString().length <= 2) {
                    rvTeams.visibility = View.GONE
                    img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
                }

            }
        })

        // Clearing the text brings back the scan prompt, the note and the divider that loadTeams
        // hid.
        img_tool_cross.setOnClickListener {
            edt_tool_search.setText("")
            img_tool_cross.setImageResource(R.drawable.ic_clear_disabled)
            lnrScanTeam.visibility = View.VISIBLE
            tvNote.visibility = View.VISIBLE
            lnrDivider.visibility = View.VISIBLE
        }

        btnScanCode.setOnClickListener {
            val intent = Intent(activity, BarcodeScannerActivityKt::class.java)
            // The extra tells the scanner what kind of scan this is; the chosen team comes back
            // through onActivityResult.
            intent.putExtra("barcodeScanType", "addTeam")
            startActivityForResult(intent, teamRequestCode)
            activity!!.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
        }
    }
    /**
     * Reuses the player-selection layout, hiding the done button and disabling pull-to-refresh so
     * that it works as a team search screen.
     */
    fun setupViews() {




        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_qr_code_green_18,activity),null,null,null)

        edt_tool_search.hint = resources.getString(R.string.search_by_team_name)
        laySearch.visibility = View.VISIBLE
        lnrDivider.visibility = View.VISIBLE
        btnDone.visibility = View.GONE
        swipeLayout.isEnabled = false
        img_tool_cross.visibility = View.VISIBLE
        tvNote.visibility = View.VISIBLE
        lnrScanTeam.visibility = View.VISIBLE
        rvTeams.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        rltMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))

        rvTeams.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // A tap opens that team's profile; the checks skip taps when the list is empty or the
        // position is negative.
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                adapter?.let {
                    if (adapter.data.size > 0) {
                        if (position >= 0) {
                            activity?.let {


                                val i = Intent(activity, TeamDetailProfileActivity::class.java)
                                // The id is read from teamAdapter, which loadTeams attached to
                                // rvTeams.
                                i.putExtra("teamId", (teamAdapter!!.data[position] as TeamData).teamId)
                                i.putExtra("isArrangeMatch", true)
                                startActivity(i)
                            }
                        }
                    }
                }
            }

        })
    }

    private fun performSearch() {
        // Blank text shows the validation message and sends no request.
        if (AppUtils.isEmptyString(edt_tool_search.text.toString())) {
            val activity = activity
            activity?.let {
                val msg = getString(R.string.search_validation)
                DialogUtils.showMessage(it, msg)
            }
            return
        }
        // Clearing teams, resetting both flags and nulling teamAdapter make the next response
        // build a fresh adapter instead of appending to the old results.
        teams.clear()

        teamAdapter?.notifyDataSetChanged()
        requesting = false
        loaded = false
        searchGeneration++
        teamAdapter = null
        // A null page and datetime ask for the first page.
        loadTeams(null, null, false)
    }

    fun loadTeams(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {

        // The scan prompt and note are hidden while results are shown.
        tvNote.visibility = View.GONE
        lnrDivider.visibility = View.GONE
        lnrScanTeam.visibility = View.GONE

        // The full-screen spinner shows only when loaded is false, as it is right after
        // performSearch. During load-more, loaded is still true from the previous page.
        if (!loaded)
            progressBar.visibility = View.VISIBLE
        loaded = false
        requesting = true
        // Captured so the callback can tell whether a newer search has started since this call.
        val generation = searchGeneration

        ApiClient.call("my_team",NorviRex.apiService.searchTeamByName(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, edt_tool_search.text.toString(), nextPage, datetime), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // Drops the reply if the fragment is detached or searchGeneration has moved on, so
                // old results never mix with new ones.
                if (!isAdded || generation != searchGeneration) {
                    return
                }
                try {
                    progressBar.visibility = View.GONE
                    swipeLayout!!.isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (error == null) {
                    baseResponse = result
                    Logger.log("JSON $result")
                    try {
                        // Each element of the array becomes one TeamData row, kept in order.
                        val `object` = result!!.jsonArray
                        // An empty result array resets both flags and ends load-more.
                        if (`object` != null && `object`.length() > 0) {
                            val size = `object`.length()
                            val teamDatasTemp = ArrayList<TeamData>()
                            var player: TeamData
                            for (i in 0 until size) {
                                val objMatches = `object`.getJSONObject(i)
                                player = TeamData(objMatches)
                                teamDatasTemp.add(player)
                            }
                            // A null adapter means this is the first page of a new search, so the
                            // adapter is built over teams, attached and given this fragment as its
                            // load-more listener.
                            if (teamAdapter == null) {

                                teams.clear()
                                teams.addAll(teamDatasTemp)
                                teamAdapter = TeamRecycleAdapter(activity, R.layout.raw_team, teams)
                                teamAdapter!!.setEnableLoadMore(true)
                                rvTeams.adapter = teamAdapter
                                rvTeams.visibility = View.VISIBLE
                                teamAdapter!!.setOnLoadMoreListener(this@SearchTeamFragment, rvTeams)
                                if (baseResponse != null) {
                                    // With no page info there is nothing more to fetch, so
                                    // load-more ends at once.
                                    if (!baseResponse!!.hasPage())
                                        teamAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh replaces all rows; otherwise the page is appended and
                                // the load-more footer is reset.
                                if (isRefresh) {
                                    teamAdapter!!.getData().clear()
                                    teams.clear()
                                    teams.addAll(teamDatasTemp)
                                    teamAdapter!!.setNewData(teamDatasTemp)
                                    teamAdapter!!.setEnableLoadMore(true)
                                } else {
                                    teamAdapter!!.addData(teamDatasTemp)
                                    teamAdapter!!.loadMoreComplete()
                                }

                                if (baseResponse != null) {
                                    if (baseResponse!!.hasPage()) {

                                        // A nextPage of 0 marks the last page.
                                        if (baseResponse!!.page.nextPage == 0L) {
                                            teamAdapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }
                            swipeLayout.isRefreshing = false
                            loaded = true
                            requesting = false
                        } else {
                            // An empty first page leaves teamAdapter null, so the list stays
                            // hidden. An empty later page ends load-more.
                            loaded = true
                            requesting = false
                            teamAdapter?.loadMoreEnd(true)
                        }

                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // On error, both flags are reset so a later load-more may try again, and the
                    // server's message is shown.
                    loaded = true
                    requesting = false
                    teamAdapter?.loadMoreFail()
                    activity?.let { DialogUtils.showMessage(it, error.message) }
                    img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
                    return
                }
            }
        })
    }
    /**
     * Fetches the next page only when no call is running, the last one has answered and its page
     * info reports another page. It passes nextPage and datetime back to the server. Every other
     * case posts a check 1500 ms later that ends load-more if loaded is true by then.
     */
    override fun onLoadMoreRequested() {
        if (!requesting && loaded) {
            when {
                baseResponse != null -> when {
                    baseResponse!!.hasPage() -> when {
                        baseResponse!!.page.hasNextPage() -> loadTeams(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
                        else -> Handler().postDelayed({
                            if (loaded) {
                                teamAdapter!!.loadMoreEnd(true)
                            }
                        }, 1500)
                    }
                    else -> Handler().postDelayed({
                        if (loaded) {
                            teamAdapter!!.loadMoreEnd(true)
                        }
                    }, 1500)
                }
                else -> Handler().postDelayed({
                    if (loaded) {
                        teamAdapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            Handler().postDelayed({
                if (loaded) {
                    teamAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled only for a successful scanner result that carries the "Selected Team" list.
        if (resultCode == Activity.RESULT_OK && requestCode == teamRequestCode
                && data != null && data.hasExtra("Selected Team")) {
            run {
                val i = Intent(activity, TeamDetailProfileActivity::class.java)
                val teamList = data.extras!!.getParcelableArrayList<Team>("Selected Team")!!
                // Only the first team in the list is opened; an empty list does nothing.
                if (teamList.size > 0) {
                    val team = teamList[0]

                    i.putExtra("teamId", team.pk_teamID.toString())
                    i.putExtra("isArrangeMatch", true)
                    startActivity(i)
                }
            }
        }
    }
}
