/*
 * Shows a paged list of players taken from the user's uploaded contacts and lets the user follow
 * or unfollow each one, with an empty state that offers an invite action instead. initViews wires
 * the list and click handling once the view exists, but loading only starts when fetchPlayers is
 * called. Each fetchPlayers response either builds the adapter or refreshes or appends to it. The
 * shared flags hasLoadedData and requesting, plus the cursor kept in baseResponse, decide when
 * onLoadMoreRequested may ask for the next page. Both network calls are tagged so onStop can
 * cancel them, and every callback returns early once the fragment is detached.
 */
package app.invite.contacts

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PopularPlayerAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.user.ConnectionsActivityKt
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_suggested_players_follow.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

class SuggestedPlayersFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null until the first successful fetch creates it; the click handlers and toggleFollow
     * dereference it with !!.
     */
    var playerAdapter: PopularPlayerAdapter? = null
    /**
     * Set only after a response has been handled, including the error path, and cleared at the
     * start of every fetch; load-more paging waits for it.
     */
    private var hasLoadedData: Boolean = false
    /**
     * Last list response; supplies the paging cursor (nextPage, datetime) and the note shown as a
     * list header.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a list request is in flight, so a load-more event cannot start a second request
     * at the same time.
     */
    private var requesting: Boolean = false
    /**
     * Every player received across pages, kept beside the adapter data; its size picks between the
     * list and the empty view.
     */
    val players: ArrayList<Player> = ArrayList<Player>()

    /**
     * Swaps between the data container and the empty view. The isAdded guard comes first because
     * the synthetic view lookups need an attached view. Any exception is printed and ignored.
     */
    fun showEmptyState(isEmpty: Boolean, message: String) {
        try {
            if (!isAdded) {
                return
            }
            if (!isEmpty) {
                lnrData.visibility = View.VISIBLE
                viewEmpty.visibility = View.GONE
            } else {
                lnrData.visibility = View.GONE
                viewEmpty.visibility = View.VISIBLE

                ivImage.setImageResource(R.drawable.no_friends_found)
                tvTitle.text = message
                btnAction.visibility = View.VISIBLE
                btnAction.text = getString(R.string.invite)
                tvDetail.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends follow when isFollow is 0 and unfollow for any other value. On success the flag is
     * flipped locally rather than reloading the list.
     */
    private fun toggleFollow(player: Player?, position: Int) {

        if (player == null)
            return;
        val playerRequest = PlayerIdRequest(player.pkPlayerId.toString())
        val call: Call<JsonObject>
        if (player.isFollow == 0) {
            call =
                NorviRex.apiClient.followPlayer(
                    AppUtils.getSessionToken(activity!!),
                    NorviRex.getApp().accessToken, playerRequest
                )
            try {
                // Analytics runs in its own try so a logging failure cannot stop the follow
                // request from being sent.
                AnalyticsHelper.getInstance(activity)
                    .logEvent(
                        "global_follow_click",
                        "destination",
                        "player",
                        "destinationId",
                        "" + player.id.toString()
                    )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            call =
                NorviRex.apiClient.unfollowPlayer(
                    AppUtils.getSessionToken(activity!!),
                    NorviRex.getApp().accessToken, playerRequest
                )
        }
        // The "follow-player" tag is what onStop cancels.
        ApiClient.enqueue(
            "follow-player",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.log("err $err")
                        return
                    }
                    // A response whose data is not a JsonObject ends here, so the local follow
                    // state is left unchanged.
                    val jsonObject: JsonObject = response?.data as? JsonObject ?: return
                    Logger.log("jsonObject $jsonObject")
                    // For example, isFollow 0 becomes 1 after a successful follow, and 1 becomes 0
                    // after an unfollow.
                    player.isFollow = if (player.isFollow == 1) 0 else 1
                    playerAdapter!!.setData(position, player)
                    playerAdapter!!.notifyItemChanged(position + 1)
                    // The confirmation alert appears only after a follow, not after an unfollow.
                    if (player.isFollow == 1) {
                        val activity = activity
                        if (activity != null) {
                            DialogUtils.showAlert(
                                activity,
                                "",
                                getString(R.string.follow_player_msg)
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests a page of 10 players at pageNo and datetime. With isRefreshing true the current
     * list is replaced; otherwise the new players are appended.
     */
    fun fetchPlayers(pageNo: Long?, datetime: Long?, isRefreshing: Boolean) {
        if (!isAdded) {
            return
        }
        // The spinner shows only while no previous load has completed, so a paging request does
        // not show it.
        if (!hasLoadedData) {
            progressBar.visibility = View.VISIBLE
        }

        // Clearing these before the call keeps onLoadMoreRequested from firing another page until
        // this one returns.
        hasLoadedData = false
        requesting = true


        val call =
            NorviRex.apiClient.followUploadedContactPlayers(
                AppUtils.getSessionToken(activity!!),
                NorviRex.getApp().accessToken,
                pageNo,
                datetime,
                10
            )

        ApiClient.enqueue("contactFollowPlayers", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                try {
                    progressBar!!.visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // On an error the load still counts as finished, so paging can settle, and the
                // server's message fills the empty view.
                if (err != null) {
                    hasLoadedData = true
                    requesting = false
                    showEmptyState(true, err.message)
                    return
                }
                baseResponse = response
                Logger.log("contactFollowPlayers " + response)

                try {

                    val jsonArray: JSONArray? = response?.jsonArray
                    Logger.log("contactFollowPlayers" + jsonArray)
                    var arrayList = ArrayList<Player>()
                    // Each array element becomes a Player; a null or empty array yields an empty
                    // page.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (k in 0 until jsonArray.length()) {
                            val jsonObject: JSONObject = jsonArray.getJSONObject(k)
                            val player = Player(jsonObject, true)
                            arrayList.add(player)
                        }
                    }

                    // The first response builds the adapter, attaches the load-more listener and
                    // adds the note header. If the response carries no page info, load-more is
                    // ended at once.
                    if (playerAdapter == null) {
                        players.addAll(arrayList)
                        playerAdapter =
                            PopularPlayerAdapter(
                                R.layout.raw_popular_player_to_follow,
                                arrayList,
                                this@SuggestedPlayersFragment.activity!!
                            )
                        playerAdapter!!.setEnableLoadMore(true)
                        recycle_news.adapter = playerAdapter
                        playerAdapter!!.setOnLoadMoreListener(
                            this@SuggestedPlayersFragment,
                            recycle_news
                        )
                        response?.let {
                            if (!it.hasPage()) {
                                playerAdapter!!.loadMoreEnd(true)
                            }
                        }
                        addNoteHeader()
                    } else {


                        if (isRefreshing) {

                            // A refresh clears both the adapter data and players before loading
                            // the new page. Load-more is enabled again because an earlier last
                            // page may have ended it.
                            playerAdapter!!.getData().clear()
                            players.clear()
                            players.addAll(arrayList)

                            playerAdapter!!.setNewData(arrayList)
                            playerAdapter!!.setEnableLoadMore(true)
                        } else {

                            // An appended page goes into both lists, and the adapter's loading
                            // footer is released.
                            players.addAll(arrayList)
                            playerAdapter!!.addData(arrayList)
                            playerAdapter!!.loadMoreComplete()
                        }
                        response?.let {
                            if (it.hasPage()) {
                                // A nextPage of 0 marks the last page, so load-more is ended.
                                if (it.page.nextPage == 0L) {
                                    playerAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }

                    }

                    hasLoadedData = true
                    requesting = false

                    // The check uses the accumulated players, so an empty later page leaves the
                    // rows already shown on screen.
                    if (players.size == 0)
                        showEmptyState(true, getString(R.string.error_book_ground))
                    else
                        showEmptyState(false, "")
                    response?.let {
                        if (it.hasPage()) {
                            if (it.page.nextPage == 0L) {
                                playerAdapter!!.loadMoreEnd(true)
                            }
                        }
                    }


                } catch (jsonExp: JSONException) {
                    jsonExp.printStackTrace()
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }

        })
    }

    /**
     * Inflates the note header and fills it with the server message. It needs baseResponse to be
     * non-null, which addNoteHeader checks before calling it.
     */
    private fun buildNoteView(): View {
        val mainView = LayoutInflater.from(activity!!).inflate(R.layout.raw_title_note, null)
        val tvNote: TextView = mainView.findViewById(R.id.tvNote)
        tvNote.text = baseResponse!!.message

        tvNote.visibility = View.VISIBLE
        return mainView
    }

    private fun initViews() {
        var isNewUser = true
        var cityId = 0
        // The launch intent extras take priority. Without them, the city comes from the current
        // user if one exists.
        if (activity!!.intent.hasExtra("new_user")) {
            isNewUser = activity!!.intent.getBooleanExtra("new_user", true)
            cityId = activity!!.intent.getIntExtra("cityId", 0)
        } else if (!NorviRex.getApp().isUserMissing)
            cityId = NorviRex.getApp().currentUser.cityId

        // The bottom bar and skip button are hidden in this screen.
        layoutBottom.visibility = View.GONE
        btnSkip.visibility = View.GONE

        val layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        recycle_news.setLayoutManager(layoutManager)
        // Child clicks are told apart by view id: the follow button or the player logo. A tap on
        // the row itself opens the profile.
        recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(baseQuickAdapter, view, position)
                val player: Player = playerAdapter!!.data.get(position)
                if (view!!.id == R.id.btnFollow) {
                    // A missing user gets a login prompt instead of a follow request.
                    if (NorviRex.getApp().isUserMissing) {
                        val activity = activity
                        if (activity != null) {
                            DialogUtils.showInfoMessage(
                                activity,
                                getString(R.string.please_login_msg)
                            )
                        }
                        return
                    }

                    // Unfollowing needs confirmation. The dialog listener calls toggleFollow only
                    // when the dialog's btnAction is pressed.
                    if (player.isFollow == 1) {
                        val listener = object : View.OnClickListener {
                            override fun onClick(view: View) {
                                when (view.id) {
                                    R.id.btnAction -> {
                                        toggleFollow(player, position)
                                    }
                                }
                            }
                        }
                        AppUtils.showAlertDialog(
                            activity!!,
                            getString(R.string.following),
                            getString(R.string.alert_msg_unfollow, player.name),
                            "",
                            true, 3, getString(R.string.btn_warning),
                            getString(R.string.btn_cancel), listener, false
                        )
                    } else {
                        toggleFollow(player, position)
                    }
                } else if (view.id == R.id.imgPlayerLogo) {
                    // Tapping the logo opens the player's photo full screen.
                    AppUtils.showFullImage(activity!!, player.photo)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val player: Player = playerAdapter!!.data.get(position)
                // Assumes the host activity is an AppCompatActivity, because the cast is
                // unchecked.
                AppUtils.openPlayerProfile(
                    activity as AppCompatActivity,
                    player.pkPlayerId,
                    null,
                    null
                )
            }
        })

        // The empty-state invite button asks the host ConnectionsActivityKt to switch to page 1;
        // any other host would make this cast throw.
        btnAction.setOnClickListener {
            (activity as ConnectionsActivityKt).selectPage(1)
        }
    }

    /**
     * A header is added only when the last response has a non-empty message.
     */
    private fun addNoteHeader() {
        try {
            if (baseResponse == null)
                return
            if (!AppUtils.isEmptyString(baseResponse!!.message))
                playerAdapter!!.addHeaderView(buildNoteView())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_suggested_players_follow, container, false)
    }

    /**
     * Asks for the next page only when no request is in flight, the last one finished, and its
     * page info reports another page. For example, a page with nextPage 3 leads to fetchPlayers(3,
     * datetime, false). Otherwise, load-more is ended 1.5 seconds later, but only if data has
     * loaded.
     */
    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested")
        if (!requesting && hasLoadedData && baseResponse != null && baseResponse!!.hasPage()
            && baseResponse!!.page.hasNextPage()
        ) {
            fetchPlayers(
                baseResponse!!.page.nextPage,
                baseResponse!!.page.datetime,
                false
            )
        } else {
            Handler().postDelayed(Runnable {
                if (hasLoadedData)
                    playerAdapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }


    /**
     * Cancels both tagged requests so their callbacks do not run against a stopped fragment.
     */
    override fun onStop() {
        ApiClient.cancelRequest("follow-player")
        ApiClient.cancelRequest("contactFollowPlayers")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because the synthetic view references need the
        // inflated view.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
