/*
 * Shows a list of popular players fetched from the server so the user can follow or unfollow them
 * before moving on to the main screens. initViews reads the launching intent's extras, wires the
 * Next button and the list's click handling, then starts loadPopularPlayers. That load fills the
 * shared players list and builds playerAdapter, which the click handler and toggleFollowPlayer
 * both rely on. A follow tap sends a follow or unfollow request based on the player's current
 * isFollow value, and flips that value in place once the server answers with data. Leaving through
 * Next, back or a failed load clears the task and passes new_user and cityId on.
 */
package com.norvirex.norvirex.user

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PopularPlayerAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_suggested_players_follow.*

import retrofit2.Call

class SuggestedPlayerToFollowActivityKt : BaseActivity() {
    /**
     * Read from the launching intent in initViews, defaulting to true, and forwarded unchanged as
     * the "new_user" extra on every outgoing intent.
     */
    var isNewUser: Boolean = false
        private set
    /**
     * Defaults to 0 when the launching intent has no "cityId" extra, and is forwarded as "cityId"
     * in the same way.
     */
    var cityId: Int = 0
        private set
    /**
     * Assigned only after a load succeeds with a non-null array, so any use before that throws
     * because it is uninitialized.
     */
    lateinit var playerAdapter: PopularPlayerAdapter
    /**
     * The adapter is built over this same list, so click positions index into it directly. Each
     * successful load clears and refills it.
     */
    val players:ArrayList<Player> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggested_players_follow)
        AnalyticsHelper.getInstance(this)

        Fabric.with(this, Crashlytics())

        title = getString(R.string.title_follow_cricketer)
        supportActionBar!!.elevation = 0f
        // Must run before the analytics call and any navigation, because it sets isNewUser and
        // cityId and starts the player load.
        initViews()

        // analytics event......
        try {
            // currentUser!! throws when no user is set, and the catch below stops a failed
            // analytics event from crashing the screen.
            AnalyticsHelper.getInstance(this).logEvent("follow_cricketer_screen_visit",
                "item_name", NorviRex.getApp().currentUser!!.name,
                "item_id", "" + NorviRex.getApp().currentUser!!.userId + "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null player sends nothing. An isFollow of 0 sends a follow request, and any other value
     * sends an unfollow.
     */
    private fun toggleFollowPlayer(player: Player?, position: Int) {
        if (player == null) return
        val playerIdRequest = PlayerIdRequest(player.pkPlayerId.toString())
        val mResponseCall: Call<JsonObject> = if (player.isFollow == 0) {
            val call = NorviRex.apiClient.followPlayer(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, playerIdRequest)
            try {
                // Logged when the follow request is built, before the server has answered.
                AnalyticsHelper.getInstance(this).logEvent("Follow_Cricketers", "destination", "player", "destinationId", "" + player.id.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            call
        } else {
            NorviRex.apiClient.unfollowPlayer(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, playerIdRequest)
        }

        // The "follow-player" tag is the one onStop cancels.
        ApiClient.enqueue("follow-player", mResponseCall, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.log("err " + err)
                } else {
                    // Local state changes only when the response data is a JsonObject. An error or
                    // any other data shape leaves isFollow and the row as they were.
                    val jsonObject = response?.data as? JsonObject
                    if (jsonObject != null) {
                        Logger.log("jsonObject " + jsonObject.toString())
                        // Example: isFollow 0 sends a follow, success sets it to 1, the row is
                        // redrawn and the follow message appears. From 1, an unfollow runs, the
                        // value becomes 0 and no alert is shown.
                        if (player.isFollow == 1) {
                            player.isFollow = 0
                        } else
                            player.isFollow = 1

                        // The Player is mutated in place, and position is the one captured at
                        // click time.
                        playerAdapter.setData(position, player)
                        playerAdapter.notifyItemChanged(position)

                        if (player.isFollow == 1) {
                            DialogUtils.showAlert(this@SuggestedPlayerToFollowActivityKt, "", getString(R.string.follow_player_msg))
                        }


                    }
                }
            }
        })

    }

    private fun loadPopularPlayers() {
        // Dismissed first thing in the callback, so it closes on both the error path and the
        // success path.
        val progressBar = AppUtils.showProgressDialog(this, true)
        val mResponseCall = NorviRex.apiClient.getPopularCricketers(AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken)
        ApiClient.enqueue("get_popular_cricketers", mResponseCall, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgressDialog(progressBar)
                // A failed load does not stay on this screen. The user is sent onward with the
                // same extras, and if building or starting that intent throws, the catch falls
                // back to NewsFeedActivity.
                if (err != null) {
                    try {
                        Logger.log("err " + err)
                        val intent: Intent
                        if ("1" == "0") {
                            intent = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        } else {
                            intent = Intent(this@SuggestedPlayerToFollowActivityKt, AssociationMainActivity::class.java)
                        }
                        // CLEAR_TASK with NEW_TASK drops this activity and everything below it, so
                        // back cannot return here.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("new_user", isNewUser)
                        intent.putExtra("cityId", cityId)
                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val intent = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("new_user", isNewUser)
                        intent.putExtra("cityId", cityId)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    val jsonObject = response?.jsonArray
                    Logger.log("get_popular_cricketers" + jsonObject)
                    // Cleared before the null check, so a null array leaves an empty list and no
                    // adapter is created.
                    players.clear()
                    if (jsonObject != null) {

                        var size = jsonObject.length()

                        for (i in 0 until size) {
                            // Each array element becomes one Player, built with the flag true.
                            val player = Player(jsonObject.getJSONObject(i), true)
                            players.add(player)
                        }

                        // A new adapter is created on every successful load rather than updating
                        // the old one.
                        playerAdapter = PopularPlayerAdapter(R.layout.raw_popular_player_to_follow, players, this@SuggestedPlayerToFollowActivityKt)
                        recycle_news.adapter = playerAdapter
                    }
                }

            }
        })
    }

    private fun initViews() {
        isNewUser = intent.getBooleanExtra("new_user", true)
        cityId = intent.getIntExtra("cityId", 0)
        layoutBottom.visibility = View.VISIBLE
        // Skip is hidden, so Next and back are the only ways forward.
        btnSkip.visibility = View.GONE
        tvNote.visibility = View.VISIBLE
        tvNote.text = getText(R.string.populare_player_follow_help)

        btnNext.setOnClickListener {
            val intent = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("new_user", isNewUser)
            intent.putExtra("cityId", cityId)
            startActivity(intent)
            finish()
        }
        val llm = LinearLayoutManager(this@SuggestedPlayerToFollowActivityKt, LinearLayoutManager.VERTICAL, false)
        recycle_news.layoutManager = llm
        // Nested scrolling is turned off for the list.
        recycle_news.isNestedScrollingEnabled = false

        recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Looked up before the view check, so the position must be valid even for child
                // views that are not handled below.
                val player = players[position]

                if (view!!.id == com.norvirex.cau.R.id.btnFollow) {
                    // Users who are not signed in get a login prompt and no request is sent.
                    if (NorviRex.getApp().isUserMissing) {
                        DialogUtils.showLoginMessage(this@SuggestedPlayerToFollowActivityKt, getString(R.string.please_login_msg))
                        return
                    }

                    // Unfollowing needs a confirmation, and only the positive button sends it.
                    // Following is sent immediately.
                    if (player.isFollow == 1) {
                        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    dialog.dismiss()
                                    toggleFollowPlayer(player, position)
                                }

                                DialogInterface.BUTTON_NEGATIVE -> {
                                    dialog.dismiss()
                                }
                            }
                        }

                        (AppUtils.showConfirmDialog(this@SuggestedPlayerToFollowActivityKt, getString(R.string.following),
                            getString(R.string
                            .alert_msg_unfollow, player.name), getString
                        (R.string.unfollow), getString(R.string.btn_cancel), dialogClickListener, true))
                    } else {
                        toggleFollowPlayer(player, position)
                    }
                } else if (view.id == R.id.imgPlayerLogo) {
                    AppUtils.openPlayerPhoto(this@SuggestedPlayerToFollowActivityKt, player.photo)
                }
            }

            // Taps on a row outside its child views do nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        // Started last, after the layout manager and click listener are in place.
        loadPopularPlayers()
    }

    /**
     * Back does not return to the previous screen. It restarts the task at the next screen with
     * the same extras.
     */
    override fun onBackPressed() {
        val intent: Intent
        if ("1" == "0") {
            intent = Intent(this, NewsFeedActivity::class.java)
        } else {
            intent = Intent(this, AssociationMainActivity::class.java)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("new_user", isNewUser)
        intent.putExtra("cityId", cityId)
        startActivity(intent)
        finish()
    }

    override fun onStop() {
        // These tags match the strings given to ApiClient.enqueue, so requests still pending when
        // the screen stops are cancelled by name.
        ApiClient.cancelRequest("follow-player")
        ApiClient.cancelRequest("get_popular_cricketers")
        super.onStop()
    }
}
