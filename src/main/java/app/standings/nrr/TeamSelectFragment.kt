/*
 * Shows the teams returned by getMyTeams in a paged, multi-select list and hands the chosen teams
 * back to the host activity as a result. onViewCreated wires up pull-to-refresh, the Done and Add
 * buttons and item taps, then starts the first loadTeams call. Each loadTeams callback turns the
 * JSON into Team objects. The first non-empty result creates the adapter; later results either
 * replace the list or add to it. baseResponse keeps the latest page info, which
 * onLoadMoreRequested and setupLoadMore read. The isRequesting and hasLoaded flags stop requests
 * from overlapping, and onStop cancels both tagged requests.
 */
package app.standings.nrr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.core.Logger
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import org.json.JSONArray
import org.json.JSONException

class TeamSelectFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Latest successful response. Its page info decides whether more pages exist and which page
     * number and datetime the next request sends.
     */
    private var baseResponse: BaseResponse? = null

    /**
     * Stays null until a response with at least one team arrives. The Done button and item-tap
     * handlers dereference it with !!.
     */
    var adapter: SearchTeamAdapter? = null
    /**
     * Set while a "my_team" request is in flight. onRefresh and onLoadMoreRequested will not start
     * another one while it is set.
     */
    private var isRequesting = false
    /**
     * List given to the adapter when it is created. A refresh clears and refills it, and the
     * empty-view checks read its size.
     */
    val teams = arrayListOf<Team>()

    /**
     * Returns early when the fragment is detached, because the API callbacks that call this can
     * arrive after that. The empty layout always shows the add-team button text and message,
     * whatever emptyMessage holds.
     */
    private fun updateEmptyView(showEmptyView: Boolean, emptyMessage: String) {
        if (!isAdded)
            return
        if (showEmptyView) {
            requireView().findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnAddOrSearch).text = getString(com.norvirex.cau.R.string.add_team)

            requireView().findViewById<TextView>(R.id.tvMsgEmpty).text = getString(com.norvirex.cau.R.string.add_team_msg)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.norvirex.cau.R.layout.fragment_my_match, container, false)
        excludeTeamId = 0
        return view
    }

    /**
     * Reloads from the first page (null page number and datetime). isPullToRefresh is true, so the
     * callback replaces the list instead of adding to it.
     */
    override fun onRefresh() {
        if (isRequesting)
            return
        loadTeams(null, null, true)
    }

    override fun onStop() {
        super.onStop()
        // These tags must match the ones passed to ApiClient.enqueue in loadTeams and
        // openTeamVerification.
        ApiClient.cancelRequest("my_team")
        ApiClient.cancelRequest("get_team_player")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(com.norvirex.cau.R.color.colorPrimary, com.norvirex.cau.R.color.green_background_color, com.norvirex.cau.R.color.orange_dark, com.norvirex.cau.R.color.blue)
        requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTeams).layoutManager = linearLayoutManager

        // Without a network no request is made, so no adapter exists until a later refresh
        // succeeds.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadTeams(null, null, false)
        } else {
            requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvError).text =
                    getString(com.norvirex.cau.R.string.alert_no_internet_found)
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Returns the selected teams under the "Selected Team" extra with RESULT_OK and
            // finishes the activity. If nothing is selected, it shows a prompt instead.
            if (adapter!!.selectedTeams.size > 0) {
                Logger.log("Selected data " + adapter!!.selectedTeams.size)
                val intent = Intent()
                intent.putExtra("Selected Team", adapter!!.selectedTeams)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
                return@setOnClickListener
            }

            activity?.let { DialogUtils.showMessage(it, getString(com.norvirex.cau.R.string.msg_select_teams)) }
        }

        requireView().findViewById<Button>(R.id.btnAddOrSearch).setOnClickListener {
            // Switches the host activity's tabLayout to its second tab (index 1), so that layout
            // needs at least two tabs.
            val tabLayout = activity!!.findViewById<TabLayout>(com.norvirex.cau.R.id.tabLayout)
            val tab = tabLayout.getTabAt(1)
            tab!!.select()
        }

        requireView().findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Reads the team from the listener's adapter data but records the selection on the
                // fragment's adapter. The Done button is hidden at start and only appears after
                // the first tap.
                this@TeamSelectFragment.adapter!!.setSelectedTeams(position, adapter!!.data.get(position) as Team)
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val team = adapter!!.data.get(position) as Team
                // Only the tvMembers child opens verification, and it always passes isTeamOwner as
                // false.
                if (view!!.id == com.norvirex.cau.R.id.tvMembers) {
                    openTeamVerification(team, false)
                }
            }
        })
    }

    /**
     * A null nextPageNumber requests the first page, and each page asks for 8 teams. The spinner
     * shows only if no earlier request has completed since the last call, because hasLoaded is
     * cleared right after this check.
     */
    private fun loadTeams(nextPageNumber: Long?, fromDateTime: Long?, isPullToRefresh: Boolean) {
        if (!hasLoaded)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        hasLoaded = false
        isRequesting = true

        val myTeams = NorviRex.apiService.getMyTeams(AppUtils.getAuthToken(activity), NorviRex.getApp().getAccessToken(), nextPageNumber, fromDateTime, 8)
        ApiClient.enqueue("my_team", myTeams, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                try {
                    // Wrapped in try because the view may already be destroyed when the response
                    // arrives.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On error, both flags are cleared. The load-more footer is marked failed only for
                // page requests, and the empty view shows only if no teams are held.
                if (err != null) {
                    hasLoaded = true
                    isRequesting = false
                    if (nextPageNumber != null)
                        adapter?.loadMoreFail()
                    updateEmptyView(teams.isEmpty(), err.message)
                    return
                }

                this@TeamSelectFragment.baseResponse = baseResponse

                Logger.log("JSON $baseResponse")
                try {
                    // Each array element becomes a Team. Any team whose pk_teamID equals
                    // excludeTeamId is skipped: with excludeTeamId 0 and ids 5, 0, 7, only 5 and 7
                    // are kept.
                    val jsonObject = baseResponse!!.jsonArray
                    if (jsonObject != null && jsonObject.length() > 0) {
                        val teamList = arrayListOf<Team>()
                        for (i in 0 until jsonObject.length()) {
                            val jsonObj = jsonObject.getJSONObject(i)
                            val team = Team(jsonObj)
                            if (excludeTeamId != team.pk_teamID) {
                                teamList.add(team)
                            }
                        }
                        // On the first success the adapter is built with multiSelect on and
                        // attached. After that, a refresh replaces the data and re-arms load-more,
                        // while a page load adds to the data and completes the footer.
                        if (adapter == null) {
                            teams.addAll(teamList)
                            adapter = SearchTeamAdapter(com.norvirex.cau.R.layout.raw_team_search, teams, activity, true)
                            adapter!!.multiSelect = true
                            requireView().findViewById<RecyclerView>(R.id.rvTeams).adapter = adapter
                            setupLoadMore()
                        } else {
                            if (isPullToRefresh) {
                                adapter!!.data.clear()
                                teams.clear()
                                teams.addAll(teamList)
                                adapter!!.setNewData(teamList)
                                adapter!!.setEnableLoadMore(true)
                                setupLoadMore()
                            } else {
                                adapter!!.addData(teamList)
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page, so the footer is ended. This
                            // check runs only when the adapter already exists; on first creation,
                            // setupLoadMore ends the footer only if there is no page info at all.
                            if (this@TeamSelectFragment.baseResponse != null && this@TeamSelectFragment.baseResponse!!.hasPage() && this@TeamSelectFragment.baseResponse!!.page!!.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }

                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        hasLoaded = true
                        isRequesting = false

                        if (teams.size == 0) {
                            val emptyMessage = getString(com.norvirex.cau.R.string.no_team_found)
                            updateEmptyView(true, emptyMessage)
                        } else {
                            updateEmptyView(false, "")
                        }
                    } else {
                        // An empty array ends the footer. The empty view appears only if nothing
                        // was loaded before, so a blank later page keeps the current list.
                        adapter?.loadMoreEnd(true)
                        updateEmptyView(teams.isEmpty(), getString(com.norvirex.cau.R.string.no_team_found))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on every non-error path, including parse failures, so one bad response
                    // cannot block later refreshes or page loads.
                    hasLoaded = true
                    isRequesting = false
                }
            }
        })
    }

    // Team left out of the loaded list; reset to 0 when the view is created
    private var excludeTeamId: Int = 0
    private var hasLoaded = false
    /**
     * Fetches up to 100 players for the team and builds a Player from each element. It then shows
     * TeamVerificationFragment as a dialog with no title. On a request error it shows the
     * no-players message instead.
     */
    private fun openTeamVerification(team: Team, isTeamOwner: Boolean) {
        ApiClient.enqueue("get_team_player", NorviRex.apiService.getTeamPlayers(AppUtils.getAuthToken(activity), NorviRex.getApp().getAccessToken(), team.pk_teamID.toString(), 100), object : ApiCallback {
            override fun onResponse(ex: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (ex != null) {
                    Logger.log("getTeamPlayer err $ex")
                    activity?.let { DialogUtils.showMessage(it, getString(com.norvirex.cau.R.string.no_team_players)) }
                    return
                }

                val response = baseResponse!!.data as JsonArray
                try {
                    Logger.log("getTeamPlayer $response")
                    val teamPlayer = ArrayList<Player>()
                    val jsonArray = JSONArray(response.toString())
                    val myId = NorviRex.getApp().getCurrentUser()!!.userId

                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        teamPlayer.add(Player(jsonObject, false))
                    }

                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    // Any dialog already shown under the verify tag is removed in the same
                    // transaction, so only one is shown. addToBackStack lets Back dismiss the new
                    // one, and show(transaction, tag) commits the transaction.
                    val prev = activity!!.supportFragmentManager
                            .findFragmentByTag(getString(com.norvirex.cau.R.string.verify))
                    if (prev != null) {
                        transaction.remove(prev)
                    }
                    transaction.addToBackStack(null)

                    val dialog = TeamVerificationFragment.newInstance(team, teamPlayer, isTeamOwner)
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                    dialog.show(transaction, getString(com.norvirex.cau.R.string.verify))

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested")
        // The next page is requested only when idle, after a load has completed, and when the last
        // response has a next page. It passes that page's nextPage and datetime. Otherwise the
        // footer is ended after 1500 ms, but only if a load has completed by then.
        if (!isRequesting && hasLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page!!.hasNextPage()) {
            loadTeams(baseResponse!!.page!!.nextPage, baseResponse!!.page!!.datetime, false)
        } else {
            Handler().postDelayed({
                if (hasLoaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Registers this fragment as the load-more listener bound to rvTeams. When the last response
     * has no page info at all, the footer ends at once. It is called when the adapter is created
     * and after each refresh.
     */
    private fun setupLoadMore() {
        if (adapter == null)
            return
        adapter!!.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener(this, requireView().findViewById(R.id.rvTeams))

        if (baseResponse != null && !baseResponse!!.hasPage()) {
            adapter!!.loadMoreEnd(true)
        }
        adapter!!.notifyDataSetChanged()
    }

}
