/*
 * Shows one marketplace listing as a full-screen story. The listing's media images play one after
 * another on a StoriesProgressView, and the screen also offers bookmarking, contacting the seller
 * and opening a multi-post view. onCreate fixes the orientation, then populateViews reads the
 * MarketPlaceFeed from the intent and starts the progress, and setupListeners wires the touch
 * areas and buttons. Progress callbacks move pageIndex and call showMedia, which pauses the
 * progress while Glide loads the image and resumes it afterwards. Every handler reads the same
 * marketPlaceFeed, and only toggleBookmark changes it, after the server confirms.
 */
package com.norvirex.norvirex.marketplace

import androidx.core.app.ShareCompat
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.SellerInfo
import com.norvirex.norvirex.model.ChatUserModel
import com.norvirex.norvirex.model.City
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import app.boost.dialog.MarketPlaceFeedFragment
import kotlinx.android.synthetic.main.activity_market_media_story.*
import org.json.JSONException
import org.json.JSONObject

class StoryMarketMediaActivityKt : BaseActivity(), StoriesProgressView.StoriesListener {

    /**
     * Index into marketPlaceMedia of the image on screen. onNext wraps it back to 0 when it
     * reaches the media count, and onPrev stops it at 0, so showMedia always gets an index below
     * the count when media exists.
     */
    private var pageIndex = 0
    /**
     * Read once from the "market_place_data" extra in populateViews. It stays null when the extra
     * is missing, and then populateViews configures nothing.
     */
    var marketPlaceFeed: MarketPlaceFeed? = null
    /**
     * Created in setupListeners and shared by the next and previous touch areas, so both see the
     * same tap detection.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Attached to ivMedia in populateViews. Pressing holds the current story and releasing
     * continues it. Only ACTION_DOWN and ACTION_UP are consumed; every other action returns false.
     */
    private val touchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            Logger.log("event " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    return true
                }
                else -> return false

            }
        }
    }

    /**
     * Example with 3 media: pageIndex 2 becomes 3, which equals the size, so it wraps to 0 and
     * showMedia(0) runs. When the media list is null, the nullable size never equals the index,
     * and showMedia falls back to the placeholder.
     */
    override fun onNext() {
        pageIndex++
        val pageActual = pageIndex

        if (pageActual == marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size) {
            pageIndex = 0
        }
        Logger.log("-----onNext" + pageIndex)
        showMedia(pageIndex)
    }

    /**
     * Example: from 2 it steps to 1. From 0 it would reach -1, so it is clamped back to 0 and the
     * first image is shown again.
     */
    override fun onPrev() {
        var previous: Int = pageIndex
        if (previous >= 0) {
            previous--
        }
        pageIndex = if (previous < 0) 0 else previous
        Logger.log("-----onPrev" + pageIndex)
        showMedia(pageIndex)
    }

    /**
     * Runs when the progress view reports that the last story has ended. It goes through
     * onBackPressed, so the caller gets RESULT_OK just as if the user had closed the screen.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Must run after setContentView, because it touches the layout views directly. onCreate calls
     * it after populateViews.
     */
    fun setupListeners() {

        // GestureTapListener returns true only from onSingleTapUp, so onTouchEvent reports true
        // only for the release of a tap.
        gestureDetector = GestureDetector(this, GestureTapListener())

        // The gesture detector sees every event first. A single tap-up consumes the event through
        // skip(), so the ACTION_UP branch below does not run for that tap. ACTION_DOWN is not
        // consumed by SimpleOnGestureListener, so it always reaches pause().
        next.setOnTouchListener { view, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                // A tap in the right-hand area moves forward one story. pageIndex itself changes
                // only in onNext, never here.
                storiesView.skip()
                return@setOnTouchListener true
            }
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        // Same event order as the next area, with reverse() handling a tap instead of skip().
        previous.setOnTouchListener { view, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                // A tap in the left-hand area moves back one story. The index change happens in
                // onPrev.
                storiesView.reverse()
                return@setOnTouchListener true
            }
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false

        }

        // Pulling the layout down pauses the progress, and a cancelled pull resumes it. A
        // completed pull finishes directly, without the setResult call that onBackPressed makes.
        haulerView.setCallback(object : PullDownLayout.PullDownListener {
            override fun onPull(v: Float) {

            }

            override fun onDismiss() {
                finish()
            }

            override fun onCancel() {
                if (storiesView != null) {
                    storiesView.resume()
                }
            }

            override fun onDragStart() {
                if (storiesView != null) {
                    storiesView.pause()
                }
            }

        })

        // Bookmarking needs a signed-in user, so guests only see a login message and no request is
        // sent.
        lnrBookmark.setOnClickListener {
            if (NorviRex.getApp().isUserMissing()) {
                DialogUtils.showMessage(this, getString(R.string.please_login_msg))
            } else {
                toggleBookmark(marketPlaceFeed, ivBookMark)
            }
        }
        lnrAction.setOnClickListener {
            // Reads marketPlaceFeed at click time, so it always uses the feed loaded in
            // populateViews.
            contactSeller(marketPlaceFeed)
        }

        lnrInfo.setOnClickListener {
            // Passes on all of this screen's extras, including the listing, and then closes this
            // screen. The `!!` requires the launching intent to have carried extras.
            val multiplePostIntent = Intent(this, MarketMultiplePostActivityKt::class.java)
            multiplePostIntent.putExtras(intent.extras!!)
            startActivityForResult(multiplePostIntent, MarketPlaceFeedFragment.requestCode)
            AppUtils.startTransition(this, true)
            finish()
        }

        ivClose.setOnClickListener {
            onBackPressed()
        }

    }


    /**
     * Example: "CALL NOW" becomes "Call now". An empty input returns "" before indexing, so [0]
     * never runs on an empty string.
     */
    fun capitalize(stringToConvert: String): String {
        if (TextUtils.isEmpty(stringToConvert))
            return ""
        return stringToConvert[0].uppercaseChar().toString() + stringToConvert.substring(1).toLowerCase()
    }

    /**
     * Used when there is no Firebase user yet. It asks the server for a custom token using the
     * device id and accessToken2, then signs in to Firebase with that token. After that it stores
     * the user record and, if playerId is positive, opens the chat. An error response, a null JSON
     * body or an empty token stops the flow after at most a log line.
     */
    fun signInWithCustomToken(playerId: Int, chatType: String, auth: FirebaseAuth) {
        ApiClient.request(
                "get-custom-token",
                NorviRex.apiService.createFirebaseCustomAuthToken(
                        AppUtils.getDeviceId(this),
                        NorviRex.getApp().accessToken2
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (error != null) {
                            Logger.log("get-custom-token err $error")
                            return
                        }
                        try {
                            val jsonObject = response!!.jsonObject ?: return
                            val token = jsonObject.optString("firebase_token")
                            if (!AppUtils.isEmptyString(token)) {
                                auth.signInWithCustomToken(token).addOnCompleteListener(object : OnCompleteListener<AuthResult> {
                                    override fun onComplete(task: Task<AuthResult>) {
                                        Logger.log("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                                        // The push token is fetched on a best-effort basis. If the
                                        // call throws, the empty string is stored in the user
                                        // record instead.
                                        var refreshedToken = ""
                                        try {
                                            refreshedToken = FirebaseInstanceId.getInstance().getToken()
                                            Log.d("token >> ", "is $refreshedToken")
                                        } catch (ignored: Exception) {
                                        }
                                        if (task.isSuccessful) {
                                            val firebaseUser = task.result!!.user
                                            Logger.log("Firebase user " + firebaseUser?.displayName)
                                            val databaseRef = FirebaseDatabase.getInstance().reference
                                            var userMsg = ""
                                            val chatUserModel = ChatUserModel(firebaseUser?.displayName, firebaseUser?.phoneNumber,
                                                    firebaseUser?.photoUrl.toString(), firebaseUser?.uid, refreshedToken)
                                            // The user record is written under users/<uid> after
                                            // every successful sign-in, even when playerId is 0 or
                                            // less and no chat opens.
                                            databaseRef.child("users").child((chatUserModel.userId)).setValue(chatUserModel)
                                            if (playerId > 0) {
                                                userMsg = if (NorviRex.getApp().isUserMissing()) {
                                                    getString(R.string.market_contact_text_guest, marketPlaceFeed!!.marketPlaceData?.sellerName)
                                                } else {
                                                    getString(
                                                        R.string.market_contact_text,
                                                        marketPlaceFeed!!.marketPlaceData?.sellerName,
                                                        NorviRex.getApp().currentUser?.name
                                                    )
                                                }

                                                // Uses the same extras as openChat's signed-in
                                                // branch, so ChatActivity receives the same data
                                                // whichever path led here.
                                                val intent = Intent(this@StoryMarketMediaActivityKt, ChatActivity::class.java)
                                                intent.putExtra("playerId", playerId)
                                                intent.putExtra("extra_chat_type", chatType)
                                                intent.putExtra("market_place_id", marketPlaceFeed?.marketPlaceId)
                                                intent.putExtra("extra_chat_msg", userMsg)
                                                startActivity(intent)
                                            }
                                        } else {
                                            // A failed sign-in is only logged, so the user sees no
                                            // chat and no message.
                                            Logger.log("Firebase aulth failed" + task.exception!!.message)

                                        }
                                    }
                                })
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                })
    }

    /**
     * Example: cities "Pune" and "Goa" give "Pune,Goa". A comma is added only once the joined text
     * is no longer blank. The `!!` means a null list throws, which is why trackCardAction passes
     * an empty list instead.
     */
    fun joinCityNames(list: ArrayList<City>?): String {
        var name = ""
        list!!.forEachIndexed { _, city ->
            name += if (name.isBlank()) {
                "${city.cityName}"
            } else {
                ",${city.cityName}"
            }
        }
        return name
    }

    /**
     * Fetches the seller's mini profile and overwrites the name and photo that populateViews set
     * from the listing. A null sellerId returns before the progress dialog is shown. Every path
     * that reaches the end of the callback dismisses the dialog.
     */
    fun loadSellerProfile(sellerId: Int?) {
        if (sellerId == null) {
            return
        }
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.request("getMarketPlaceProfileDetails", NorviRex.apiService.getSellerMiniProfile(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            sellerId
        ),
            object : ApiCallback {

                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.log("err $error")
                        return
                    }
                    val data: JsonObject = response!!.data as JsonObject
                    try {
                        Logger.log("getMarketPlaceProfileDetails " + JSONObject(data.toString()))
                        // Parse or load errors are caught below, so the name and photo set from
                        // the listing remain on screen.
                        val sellerInfo: SellerInfo? = Gson().fromJson(data.toString(), SellerInfo::class.java)
                        tvSellerName.text = sellerInfo?.name
                        if (sellerInfo?.profilePhoto.isNullOrEmpty()) {
                            ivSellerImage.visibility = View.GONE
                        } else {
                            ivSellerImage.visibility = View.VISIBLE
                            AppUtils.loadImage(
                                this@StoryMarketMediaActivityKt,
                                sellerInfo?.profilePhoto,
                                ivSellerImage,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "s",
                                if (sellerInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissDialog(progressDialog)
                }

            })
    }

    /**
     * The order matters: the story count, duration and listener must be set before startStories,
     * and showMedia(0) then pauses the fresh progress until the first image is ready.
     */
    fun populateViews() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            // When the intent has no such extra, marketPlaceFeed stays null and the whole block
            // below is skipped, leaving the layout as inflated.
            marketPlaceFeed = intent.extras!!["market_place_data"] as MarketPlaceFeed?
        }
        if (marketPlaceFeed != null) {
            if (marketPlaceFeed?.marketPlaceData?.marketPlaceMedia != null) {
                val pageCount = marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size
                // The story count is set only when media exists, and it is set before the listener
                // and startStories() are called.
                storiesView.setStoriesCount(pageCount!!) // <- set stories
            }
            // Each image gets 5 seconds of progress before onNext is called.
            storiesView.setStoryDuration(5000L) // <- set a story duration
            storiesView.setStoriesListener(this) // <- set listener
            storiesView.startStories() // <- start progress
            showMedia(pageIndex)
            ivMedia.setOnTouchListener(touchListener)
            updateBookmarkIcon()
            if (!AppUtils.isEmptyString(marketPlaceFeed?.marketPlaceData?.actionButtonName)) {
                // Example: "BUY NOW" is shown as "Buy now".
                tvActionButton.text = marketPlaceFeed?.marketPlaceData?.actionButtonName?.let { capitalize(it) }
            } else {
                lnrAction.visibility = View.GONE
            }
            // The request runs asynchronously, so the listing's sellerName set on the next line is
            // shown until the profile response replaces it.
            loadSellerProfile(marketPlaceFeed?.marketPlaceData?.sellerId)
            tvSellerName.text = marketPlaceFeed?.marketPlaceData?.sellerName
            // Only visibility is decided here. The image itself is loaded by loadSellerProfile.
            if (marketPlaceFeed?.marketPlaceData?.profilePhoto.isNullOrEmpty()) {
                ivSellerImage.visibility = View.GONE
            } else {
                ivSellerImage.visibility = View.VISIBLE
            }

            // When the current user is the seller of this listing, bookmark and action are hidden.
            // For the seller this also hides lnrAction even when an action name is set above.
            val sellerId = NorviRex.getApp().currentUser?.sellerId
            if (sellerId != null && sellerId == marketPlaceFeed?.marketPlaceData?.sellerId) {
                lnrBookmark.visibility = View.GONE
                lnrAction.visibility = View.GONE
            } else {
                lnrBookmark.visibility = View.VISIBLE
                lnrAction.visibility = if (AppUtils.isEmptyString(marketPlaceFeed?.marketPlaceData?.actionButtonName)) View.GONE else View.VISIBLE
            }

        }
    }

    /**
     * Routes by playerId: a positive id opens ChatActivity, 0 opens ChatUserModulesActivity and a
     * negative id does nothing. Guests are stopped first with a login message.
     */
    fun openChat(playerId: Int, chatType: String?) {
        if (NorviRex.getApp().isUserMissing()) {
            DialogUtils.showMessage(this, getString(R.string.please_login_msg))
            return
        }

        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        val user = auth.currentUser

        // With no Firebase session, signInWithCustomToken signs in first and then opens the chat
        // itself. On that path a playerId of 0 opens nothing.
        if (user == null) {
            Logger.log("Firebase User null")
            signInWithCustomToken(playerId, chatType!!, auth)
        } else {
            Logger.log("Firebase User not null")
            if (playerId > 0) {
                val userMsg: String = if (NorviRex.getApp().isUserMissing()) {
                    getString(R.string.market_contact_text_guest, marketPlaceFeed!!.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text, marketPlaceFeed!!.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                }

                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("playerId", playerId)
                intent.putExtra("extra_chat_type", chatType)
                intent.putExtra("market_place_id", marketPlaceFeed?.marketPlaceId)
                intent.putExtra("extra_chat_msg", userMsg)
                startActivity(intent)
            } else if (playerId == 0) {
                val intent = Intent(this, ChatUserModulesActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * resetOrientation runs before super.onCreate, so the requested orientation is set before the
     * base activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        resetOrientation()
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        setContentView(R.layout.activity_market_media_story)
        // Keeps the screen awake while the stories play on a timer.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // populateViews must run after setContentView, because it writes to the inflated views.
        populateViews()
        setupListeners()
    }

    /**
     * Logs one analytics event per card action. Null ids appear as the text "null" through
     * toString(). Any exception is printed and swallowed, so tracking never breaks the action
     * itself.
     */
    private fun trackCardAction(actionType: String, marketPlaceFeed: MarketPlaceFeed?) {
        try {
            AnalyticsHelper.getInstance(this)
                .logEvent(
                    "market_feed_card_action",
                    "actionType",
                    actionType,
                    "cardId",
                    marketPlaceFeed?.marketPlaceId.toString(),
                    "cardTitle",
                    marketPlaceFeed?.marketPlaceData?.title,
                    "sellerID",
                    marketPlaceFeed?.marketPlaceData?.sellerId.toString(),
                    "locations",
                    joinCityNames(marketPlaceFeed?.marketPlaceData?.cities ?: ArrayList())
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each flag is 1 only for its own action name, and the match ignores case. Example:
     * "FEED_CALL_YES" gives is_viewed 0, is_clicked 0 and is_called 1. A null action gives all
     * zeros.
     */
    fun sendFeedStats(
        id: String?,
        action: String?,
        marketPlaceFeed: MarketPlaceFeed?
    ) {
        val request = JsonObject()
        request.addProperty("id", id)
        request.addProperty("is_viewed", if (action.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        request.addProperty("is_clicked", if (action.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        request.addProperty("is_called", if (action.equals("FEED_CALL_YES", true)) 1 else 0)
        Logger.log("request $request")
        postFeedStats(request)

    }

    /**
     * Records the CTA event first, then chooses one contact channel by contactType, compared
     * without regard to case. An unmatched type contacts nobody, but the stats call at the end
     * still runs.
     */
    private fun contactSeller(marketPlaceFeed: MarketPlaceFeed?) {
        trackCardAction("CTA", marketPlaceFeed)

        if (marketPlaceFeed!!.marketPlaceData?.contactType!!.equals("CALL_ME", true)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in (country code
                // followed by mobile), so no call permission is involved. A device with no dialer
                // lands in the catch block, which shows an error.
                val callIntent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + marketPlaceFeed.marketPlaceData?.countryCode + marketPlaceFeed.marketPlaceData?.mobile)
                )
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(this, getString(R.string.error_device_not_supported))
            }
        } else if (marketPlaceFeed.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", true)) {
            val userMsg: String = if (NorviRex.getApp().isUserMissing()) {
                getString(R.string.market_contact_text_guest, marketPlaceFeed.marketPlaceData?.sellerName)
            } else {
                getString(R.string.market_contact_text, marketPlaceFeed.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
            }
            // The recipient is the country code joined directly to the mobile number.
            AppUtils.sendWhatsAppMessage(this, userMsg, marketPlaceFeed.marketPlaceData?.countryCode + marketPlaceFeed.marketPlaceData?.mobile)
        } else if (marketPlaceFeed.marketPlaceData?.contactType!!.equals("CHAT", true)) {
            if (marketPlaceFeed.marketPlaceData != null) {
                // Only a listing with a userId can open a chat, and that id is passed as the
                // player id with the "market" chat type.
                if (marketPlaceFeed.marketPlaceData?.userId != null)
                    openChat(marketPlaceFeed.marketPlaceData?.userId!!.toInt(), "market")
            }
        } else if (marketPlaceFeed.marketPlaceData?.contactType!!.equals("EMAIL_ME", true)) {
            try {
                // Uses the message/rfc822 type so the chooser offers email apps. A missing address
                // becomes "", and any failure is silently ignored.
                val builder = ShareCompat.IntentBuilder.from(this)
                builder.setType("message/rfc822")
                builder.addEmailTo(marketPlaceFeed.marketPlaceData?.email ?: "")
                builder.setSubject(marketPlaceFeed.marketPlaceData?.title)

                val userMsg: String = if (NorviRex.getApp().isUserMissing()) {
                    getString(R.string.market_contact_text_guest, marketPlaceFeed.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text, marketPlaceFeed.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                }
                builder.setText(userMsg)

                builder.setChooserTitle("Email")
                builder.startChooser()
            } catch (e: Exception) {

            }
        } else if (marketPlaceFeed.marketPlaceData?.contactType!!.equals("WEBSITE", true)) {
            // An empty website URL does nothing.
            if (!AppUtils.isEmptyString(marketPlaceFeed.marketPlaceData?.websiteUrl)) {
                openUrl(marketPlaceFeed.marketPlaceData?.websiteUrl)
            }
        }

        // Runs after every contact branch, whatever the contact type.
        sendFeedStats(marketPlaceFeed.id, "FEED_CALL_YES", marketPlaceFeed)
    }


    /**
     * The pause and resume are both posted with a 500 ms delay, and the resume is posted only
     * after Glide has reported a result. It is therefore always due at the same time as the pause
     * or later, and runs after it.
     */
    fun showMedia(pageIndex: Int) {
        // get(pageIndex) throws if the index is outside the list, so callers must keep pageIndex
        // below the media count; onNext() and onPrev() both do. A missing list or an empty URL shows the
        // placeholder and skips the delayed progress calls below.
        if (marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(pageIndex)?.mediaUrl.isNullOrEmpty()) {
            ivMedia.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // Hold the progress until the image is shown
            Handler().postDelayed({
                storiesView.pause()

            }, 500)
            Logger.log("-----set Item for $pageIndex")
            Glide.with(this)
                .load(marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(pageIndex)?.mediaUrl)
                .apply(
                    RequestOptions().dontTransform().placeholder(AppUtils.getDefaultPlaceholder(this))
                )
                .listener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Logger.log("-----Failed for $pageIndex")
                        Handler().postDelayed({
                            storiesView.resume()

                        }, 500)
                        // Returning false lets Glide carry on with its normal failure handling for
                        // ivMedia. The progress still resumes, so a broken image does not stop the
                        // story.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Logger.log("-----Ready for $pageIndex")
                        // Returning false below lets Glide deliver the same drawable to ivMedia
                        // through into() as well.
                        ivMedia.setImageDrawable(resource)
                        Handler().postDelayed({
                            storiesView.resume()

                        }, 500)
                        return false
                    }

                })
                .into(ivMedia)

        }
    }

    /**
     * The action sent to the server is "unbookmark" when isBookmark is 1, and "bookmark"
     * otherwise. The local flag changes only after a successful response with a JSON body, so a
     * failed request leaves both the icon and the feed unchanged.
     */
    private fun toggleBookmark(marketPlaceFeed: MarketPlaceFeed?, ivBookMark: View) {
        Logger.log("is Bookmark " + marketPlaceFeed?.isBookmark)
        ApiClient.request("setMarketPlaceFeedLike", NorviRex.apiService.bookmarkMarketPlace(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            marketPlaceFeed?.id,
            if (marketPlaceFeed != null && marketPlaceFeed.isBookmark == 1) "unbookmark" else "bookmark"
        ),
            object : ApiCallback {

                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // A response that arrives after the screen has started closing is ignored, so
                    // no views are touched.
                    if (isFinishing) {
                        return
                    }
                    if (error != null) {
                        Logger.log("err $error")
                        return
                    }
                    try {
                        val jsonObject = response!!.jsonObject ?: return
                        Logger.log("setMarketPlaceFeedLike $jsonObject")
                        AppUtils.animateBookmark(this@StoryMarketMediaActivityKt, ivBookMark)
                        // Example: 1 becomes 0 and viewSavedCollection becomes false. Any other
                        // value, including null, becomes 1.
                        marketPlaceFeed?.isBookmark = if (marketPlaceFeed?.isBookmark == 1) 0 else 1
                        marketPlaceFeed?.viewSavedCollection = marketPlaceFeed?.isBookmark == 1
                        trackCardAction("Bookmark", marketPlaceFeed)
                        updateBookmarkIcon()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * On API 26 exactly, the orientation is left unspecified. Every other version locks to
     * portrait. A failure is only printed.
     */
    fun resetOrientation() {
        try {
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every other gesture keeps the default false result, so long presses, flings and scrolls
     * never trigger skip or reverse.
     */
    inner class GestureTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Sends the stats without waiting for anything. The response is only logged, and errors are
     * not shown to the user.
     */
    fun postFeedStats(request: JsonObject) {
        ApiClient.request("set-market-place-feed-view-and-click", NorviRex.apiService.setMarketPlaceFeedViewAndClick(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            request
        ),
            object : ApiCallback {

                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing) {
                        return
                    }
                    if (error != null) {
                        Logger.log("err $error")
                        return
                    }
                    try {
                        Logger.logLong(response?.jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
    }

    /**
     * Only an explicit 0 shows the empty icon. A null feed, or a flag of 1 or null, shows the
     * filled one.
     */
    private fun updateBookmarkIcon() {
        if (marketPlaceFeed != null && marketPlaceFeed?.isBookmark == 0) {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_empty_white)
        } else {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_fill)
        }
    }

    /**
     * Every close path except the pull-down dismiss passes through here, so the caller receives
     * RESULT_OK with no data.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (storiesView != null) {
            // Releases the progress view when the activity is destroyed.
            storiesView.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        if (storiesView != null) {
            // Continues the progress when the screen returns. It is paired with the pause in
            // onPause.
            storiesView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (storiesView != null) {
            storiesView.pause()
        }
    }
}
