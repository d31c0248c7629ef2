/*
 * Shows a paged list of arranged-match challenges in a RecyclerView, loaded from the history
 * endpoint in one of two modes chosen by setYourChallenges. From row buttons the user can call,
 * accept, reject or cancel a challenge. loadHistory is the single fetch path: a first page (null
 * page and datetime) either builds the adapter or, with isRefreshing set, replaces its data, and
 * later pages come from onLoadMoreRequested using the cursor saved in baseResponse. The flags
 * isLoaded, isRequesting and isRefreshing are shared by these paths and reset when each reply is
 * handled, and historyRequest tags each call so only the newest reply is applied. Reject and
 * cancel confirm in a dialog, call their own endpoint, then remove the row and update the empty
 * state.
 */
package app.player.matches

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.core.AppLogger
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.team.ChallengesAdapterKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONException
import org.json.JSONObject

class PlayerMatchesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Built by the first non-empty history reply; until then it is null and the ?. calls skip
     * adapter work.
     */
    var adapter: ChallengesAdapterKt? = null
    /**
     * True once a history reply has been handled; while false, loadHistory shows the progress bar
     * and onLoadMoreRequested will not fetch.
     */
    private var isLoaded = false
    /**
     * Last successful history reply; its page supplies the nextPage and datetime cursor for the
     * next load.
     */
    private var baseResponse: BaseResponse?= null
    /**
     * True while a history call is in flight, so onRefresh and onLoadMoreRequested start nothing
     * new.
     */
    private var isRequesting = false
    /**
     * When true, the next history reply replaces the list instead of appending to it.
     */
    var isRefreshing = false
    /**
     * List handed to the adapter when it is built; error paths check its size to decide whether to
     * show the empty state.
     */
    val challenges = ArrayList<ChallengesKt>()
    /**
     * Picks the list type sent to the server: true sends "YOUR_CHALLENGES", false sends
     * "CHALLENGES_FOR_YOU".
     */
    private var isYourChallenges = true
    /**
     * Bumped once per loadHistory call; if calls 3 and 4 overlap, the late reply to call 3 sees 4
     * here and is ignored.
     */
    private var historyRequest = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvMatches.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        rvMatches.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Plain row taps do nothing; only clicks on child views act, dispatched by view id.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The row is read from the adapter's data at the clicked position, so positions
                // must match the adapter after any removal.
                val data = adapter!!.data[position] as ChallengesKt

                // btnAccept also serves as Call, btnIgnore also serves as Cancel
                when (view!!.id) {
                    // The row status sets this button's role, compared ignoring case: "CALL" opens
                    // the dialer with data.mobile, "ACCEPT" opens the team profile in
                    // arrange-match mode.
                    R.id.btnAccept -> {
                        if (data.status.equals("CALL", true)) {
                            // call
                            try {
                                val dialerIntent =
                                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.mobile))
                                dialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(dialerIntent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // If no app can handle ACTION_DIAL, startActivity throws and the
                                // user sees a device-not-supported error instead.
                                activity?.let {
                                    DialogUtils.showError(it, getString(R.string.error_device_not_supported))
                                }
                            }

                        } else if (data.status.equals("ACCEPT", true)) {
                            // Accept
                            startActivity(
                                Intent(activity, TeamDetailProfileActivity::class.java).putExtra(
                                    "arrangeMatchId", data.arrangeMatchId
                                ).putExtra("teamId", data.teamId).putExtra("isArrangeMatch", true)
                            )
                        }
                    }
                    // For "ACCEPT" this button rejects an incoming challenge, for "SEND" it
                    // cancels one the user sent; any other status ignores the tap.
                    R.id.btnIgnore -> {
                        if (data.status.equals("ACCEPT", true)) {
                            showRejectDialog(position)
                        } else if (data.status.equals("SEND", true)) {
                            showCancelDialog(position)
                        }
                    }
                    R.id.tvMag -> {
                        startActivity(
                            Intent(activity, TeamDetailProfileActivity::class.java).putExtra("arrangeMatchId", data.arrangeMatchId).putExtra(
                                "teamId", data.teamId
                            ).putExtra("isArrangeMatch", true)
                        )
                    }
                }
            }
        })

        // The empty-state button leads the user to find a team.
        btnAction.setOnClickListener { AppUtils.openFindTeam(activity) }
    }

    /**
     * Null nextPage and dateTime request the first page; otherwise they are the cursor from the
     * previous reply.
     */
    private fun loadHistory(nextPage: Long?, dateTime: Long?) {
        if (!isLoaded) {
            progressBar!!.visibility = View.VISIBLE
        }
        // Cleared before the call so onLoadMoreRequested refuses further pages until this reply is
        // handled.
        isLoaded = false
        isRequesting = true
        // Pre-increment makes this call's number equal the counter; any later call makes them
        // differ.
        val request = ++historyRequest

        // The call is registered under the tag "getArrangeMatchHistory", which onStop uses to
        // cancel it.
        ApiClient.execute("getArrangeMatchHistory", NorviRex.apiService.getHistoryArrangeMatch(AppUtils.getDeviceId(activity), NorviRex.instance.accessToken2, 
                if (isYourChallenges) "YOUR_CHALLENGES" else "CHALLENGES_FOR_YOU", nextPage, dateTime), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse1: BaseResponse?) {
                // A reply to a request that a list switch replaced is dropped.
                if (request != historyRequest) return
                try {
                    // Wrapped so a failure touching the progress bar does not stop the reply from
                    // being processed.
                    progressBar!!.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On error all three flags reset and paging ends; the empty state with the
                // server's message appears only when nothing is listed yet.
                if (errorResponse != null) { // fail
                    isLoaded = true
                    isRequesting = false
                    isRefreshing = false

                    adapter?.loadMoreEnd(true)

                    if (challenges.size > 0)
                        return

                    showEmptyState(true, errorResponse.message)
                    return
                }

                baseResponse = baseResponse1
                AppLogger.log("getArrangeMatchHistory " + baseResponse1)
                try {
                    // Each element of jsonArray becomes one ChallengesKt, in server order.
                    if (baseResponse1!!.jsonArray != null && baseResponse1.jsonArray.length() > 0) {
                        val list = ArrayList<ChallengesKt>()
                        val jArray = baseResponse1.jsonArray

                        (0 until jArray.length()).mapTo(list) { ChallengesKt(jArray.getJSONObject(it)) }

                        // When the adapter exists, a refresh clears both the adapter data and
                        // challenges, loads the new page and re-enables paging; otherwise the page
                        // is appended and the load-more footer reset.
                        adapter?.run {
                            //Pull To Refresh
                            if (isRefreshing) {
                                data.clear()
                                challenges.clear()
                                challenges.addAll(list)
                                setNewData(list)
                                setEnableLoadMore(true)
                            } else {
                                addData(list)
                                loadMoreComplete()
                            }

                            // Load More
                            if (baseResponse != null) {
                                // A nextPage of 0 marks the last page, so the footer is switched
                                // to its end state.
                                if (baseResponse!!.hasPage()) {
                                    if (baseResponse!!.page.nextPage == 0L) {
                                        loadMoreEnd(true)
                                    }
                                }
                            }
                        } ?: run {
                            // First Time
                            challenges.addAll(list)
                            // The adapter is built over challenges and wired to rvMatches for
                            // load-more, which calls back onLoadMoreRequested.
                            adapter = ChallengesAdapterKt(activity!!, challenges)
                            adapter!!.setEnableLoadMore(true)
                            rvMatches.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@PlayerMatchesFragment, rvMatches)


                            // Load More
                            if (baseResponse != null) {
                                // A reply without page data gives no cursor, so paging ends at
                                // once.
                                if (baseResponse!!.hasPage()) {
                                } else {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        }

                        isLoaded = true
                        isRequesting = false

                        isRefreshing = false

                        if (challenges.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyState(false, "")
                        }
                    } else {
                        // An empty array ends paging; on a refresh it also empties the list, so a
                        // refresh with zero rows leaves the empty state showing.
                        if (isRefreshing) {
                            challenges.clear()
                            adapter?.setNewData(challenges)
                        }
                        isLoaded = true
                        isRequesting = false
                        isRefreshing = false
                        adapter?.loadMoreEnd(true)
                        if (challenges.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        }
                    }

                    // Load More
                    if (baseResponse != null) {
                        // Repeats the last-page check after every branch, including the first-time
                        // and empty ones.
                        if (baseResponse!!.hasPage()) {
                            if (baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A row that fails to parse ends the load the same way as an empty reply.
                    onHistoryLoadFailed()
                } catch (e: Exception) {
                    e.printStackTrace()
                    onHistoryLoadFailed()
                }
            }
        })
    }

    /**
     * Resets the flags and ends paging; the isAdded check keeps getString from running while the
     * fragment is detached.
     */
    private fun onHistoryLoadFailed() {
        isLoaded = true
        isRequesting = false
        isRefreshing = false
        adapter?.loadMoreEnd(true)
        if (challenges.size == 0 && isAdded) {
            showEmptyState(true, getString(R.string.error_book_ground))
        }
    }

    override fun onLoadMoreRequested() {
        AppLogger.log("onLoadMoreRequested")
        // Fetches only when no call is running, the last reply has been handled and its page says
        // another follows; the saved datetime travels with nextPage.
        if (!isRequesting && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            loadHistory(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        } else {
            // Otherwise, after 1500 ms, paging is ended if no load is pending, so the footer does
            // not keep spinning.
            Handler().postDelayed({ if (isLoaded) adapter!!.loadMoreEnd(true) }, 1500)
        }
    }

    override fun onRefresh() {
        // A refresh during any history load is ignored, so isRefreshing never applies to a paged
        // request.
        if (isRequesting) return

        isRefreshing = true
        loadHistory(null, null)
    }

    override fun onStop() {
        super.onStop()
        // Cancels only the history call by its tag; reject and cancel calls use other tags and
        // keep running.
        ApiClient.cancel("getArrangeMatchHistory")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showEmptyState(visible: Boolean, error: String) {
        try {
            // Views are touched only while the fragment is added; the try guards against the view
            // being gone.
            if (!isAdded) return

            if (!visible) {
                viewEmpty.visibility = View.GONE
            } else {
                viewEmpty.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.arrange_a_match_blank_state_icon)
                // The message passed in becomes the title and the detail line is hidden.
                tvTitle.text = error
                tvDetail.visibility = View.GONE
                btnAction.visibility = View.VISIBLE
                btnAction.text = getString(R.string.find_a_team)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showRejectDialog(position: Int) {
        // The listener runs rejectChallenge only when the clicked view is the dialog's action
        // button; other clicks do nothing here.
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                rejectChallenge(position)
            }
        }

        // The challenging team's name plus "'s" fills the message's format argument.
        AppUtils.showAlertDialog(activity, getString(R.string.reject_challenge_msg), getString(R.string.reject_challenge_msg, (adapter!!.data[position] as ChallengesKt).teamName + "'s"), "", false, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
    }

    private fun showCancelDialog(position: Int) {
        // The listener runs cancelChallenge only when the clicked view is the dialog's action
        // button.
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                cancelChallenge(position)
            }
        }

        // The sending team's name fills the cancel message's format argument.
        AppUtils.showAlertDialog(activity, getString(R.string.cancel_challenge), getString(R.string.cancel_challenge_msg, (adapter!!.data[position] as ChallengesKt).teamName), "", false, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
    }

    private fun cancelChallenge(pos: Int) {
        adapter?.run {
            // Rows whose arrangeMatchId is -1 are skipped, and pos must still point at the same
            // row when the reply arrives, since the row is removed by index.
            if (data[pos].arrangeMatchId!! == -1) return
            val dialog = AppUtils.showProgressDialog(activity, true)
            ApiClient.execute("cancelChallenge", NorviRex.apiService.cancelChallenge(AppUtils.getDeviceId(activity), NorviRex.instance.currentUser!!.accessToken, data[pos].arrangeMatchId!!), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The progress dialog is dismissed first, on both the error and success paths.
                    AppUtils.dismissProgressDialog(dialog)
                    if (errorResponse != null) {
                        AppLogger.log("cancelChallenge err " + errorResponse)
                        activity?.let { DialogUtils.showError(it, errorResponse.message) }
                        return
                    }

                    val jsonObject = baseResponse!!.data as JsonObject
                    AppLogger.log("cancelChallenge " + jsonObject)
                    try {
                        // The Gson object is re-parsed with org.json so the server's "message" can
                        // be read for the success dialog.
                        val jObj = JSONObject(jsonObject.toString())
                        activity?.let { DialogUtils.showSuccessMessage(it, "", jObj.optString("message")) }

                        // The row is removed from the adapter data, the whole list redrawn, then
                        // the empty state updated.
                        data.removeAt(pos)
                        notifyDataSetChanged()
                        updateEmptyState()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Decides from the adapter's data size, with a message that depends on which list is shown.
     */
    private fun updateEmptyState() {
        if (!isAdded) return
        adapter!!.run {
            if (data.size == 0) {
                showEmptyState(true, getString(if (isYourChallenges) R.string.error_msg_your_challenges else R.string.error_msg_challenge_for_you))
            } else {
                showEmptyState(false, "")
            }
        }
    }

    private fun rejectChallenge(pos: Int) {
        adapter?.run {
            // Same -1 guard and index-based removal as cancelChallenge, against the reject
            // endpoint.
            if (data[pos].arrangeMatchId!! == -1) return
            val dialog = AppUtils.showProgressDialog(activity, true)
            ApiClient.execute("rejectChallenge", NorviRex.apiService.rejectChallenge(AppUtils.getDeviceId(activity), NorviRex.instance.currentUser!!.accessToken, data[pos].arrangeMatchId!!), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The progress dialog is dismissed first, on both the error and success paths.
                    AppUtils.dismissProgressDialog(dialog)
                    if (errorResponse != null) {
                        AppLogger.log("rejectChallenge err " + errorResponse)
                        activity?.let { DialogUtils.showError(it, errorResponse.message) }
                        return
                    }

                    val jsonObject = baseResponse!!.data as JsonObject
                    AppLogger.log("rejectChallenge " + jsonObject)
                    try {
                        val jObj = JSONObject(jsonObject.toString())
                        activity?.let { DialogUtils.showSuccessMessage(it, "", jObj.optString("message")) }

                        // The row is removed from the adapter data, the list redrawn, then the
                        // empty state updated.
                        data.removeAt(pos)
                        notifyDataSetChanged()
                        updateEmptyState()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Switching mode reloads the first page with isRefreshing set, so the reply replaces the list,
     * and the bumped historyRequest drops any late reply from the old mode. With no network only
     * the mode changes and the list stays as it is until the next load.
     */
    fun setYourChallenges(isYourChallenges : Boolean) {
        this.isYourChallenges = isYourChallenges
        if (AppUtils.isNetworkAvailable(activity)) {

            isRefreshing = true
            loadHistory(null, null)
        }

    }

}
