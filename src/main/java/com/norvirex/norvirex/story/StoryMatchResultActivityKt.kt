/*
 * Shows a match result as a timed story: it loads story details from the API, builds one pager
 * page per section found in the response, and advances them with a StoriesProgressView. The
 * activity requests the data only once, on its first onPostResume, after onCreate has read the
 * intent extras and wired the touch, replay, animation and pull-down listeners. When the response
 * arrives, initPager hands the adapter to the pager and sizes the progress bar to match it. After
 * that, the progress view's onNext and onPrev callbacks move the pager through currentIndex. Each
 * time a page is shown, its fragment receives the current save state and match hash, and
 * toggleSave updates that state and pushes it to the visible page again.
 */
package com.norvirex.norvirex.story

import android.animation.Animator
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.BestPerformerFragment
import app.insights.MatchAwardsFragment
import app.insights.MatchBadgesFragment
import app.insights.MatchSummaryCardFragment
import app.insights.QuickInsightsFragment
import app.logging.core.Logger
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import org.json.JSONException
import retrofit2.Call

@Suppress("DEPRECATION", "DEPRECATION", "UNUSED_VALUE", "LocalVariableName")
class StoryMatchResultActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * Guards fetchStories so it runs on the first onPostResume only, not on every later resume of
     * the same instance.
     */
    private var dataLoaded = false
    /**
     * Read from the extra_is_save_story intent extra; it selects which API endpoint fetchStories
     * calls.
     */
    private var isSavedStory = false
    /**
     * Save state from the response's is_story_save field. The code treats 1 as saved: toggleSave
     * then sends "unsave" and flips the value to 0 on success, and any other value sends "save"
     * and sets it to 1.
     */
    var saveStatus = 0
    /**
     * Read from is_story_save_enable in the story response, with 0 when the key is missing.
     */
    var saveEnabled = 0
    /**
     * Story _id from the response; toggleSave sends it as the id of the story to save or unsave.
     */
    var storyId: String = ""
    /**
     * The response's hash_code, passed with saveStatus to each page fragment in
     * notifyFragmentOfPosition.
     */
    private var matchHash: String = ""
    var shareText: String = ""
    /**
     * Progress view callback for the next segment. The index wraps to 0 once it reaches the
     * adapter count; for example, with 3 pages, 2 becomes 3, which equals the count, so it is
     * reset to 0.
     */
    override fun onNext() {
        currentIndex++
        if (pagerAdapter != null && currentIndex == pagerAdapter!!.count) {
            currentIndex = 0
        }
        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Progress view callback for the previous segment. The index is clamped at 0, so going back
     * from the first page stays on page 0 (0 becomes -1, which is reset to 0).
     */
    override fun onPrev() {
        --currentIndex
        if (currentIndex < 0) {
            currentIndex = 0
        }
        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Called when the progress view finishes its last segment, and it closes the screen through
     * AppUtils.
     */
    override fun onComplete() {
        AppUtils.closeScreen(this)
    }

    /**
     * Built anew for each story response in fetchStories; it stays null until that response
     * arrives, which is why its uses here are null-checked.
     */
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Mirrors the pager page that onNext and onPrev select, and the start-again button resets it
     * to 0.
     */
    var currentIndex = 0
    private lateinit var gestureDetector: GestureDetector
    private var storyHome: StoryHome? = null

    // Pauses the stories while the pager is pressed and resumes them on release
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                }
                else -> return false
            }
            return true
        }
    }



    /**
     * Wires every input that drives playback: tap or hold on the next and previous areas, the
     * start-again button, the end of the Lottie animation, and the pull-down-to-close layout. It
     * must run after setContentView, because each step looks up its views by id.
     */
    private fun setupListeners() {
        gestureDetector = GestureDetector(this, SingleTapListener())
        // A quick tap on this view skips to the next segment. Pressing it pauses the progress, and
        // releasing it resumes.
        findViewById<View>(R.id.next).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // SingleTapListener returns true only from onSingleTapUp, so this check succeeds
                // only on the release of a short tap. A press or a long hold falls through to the
                // pause and resume branch below.
                if (gestureDetector.onTouchEvent(event)) {
                    findViewById<StoriesProgressView>(R.id.storiesView).skip()
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    }

                    MotionEvent.ACTION_UP -> {
                        findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    }
                    else -> return false
                }
                return true
            }
        })
        // Works like the next view, but a quick tap calls reverse to go back one segment.
        findViewById<View>(R.id.previous).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (gestureDetector.onTouchEvent(event)) {
                    findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    }

                    MotionEvent.ACTION_UP -> {
                        findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    }
                    else -> return false
                }
                return true
            }
        })

        // Replays the story: it hides the finish and share panels, shows the main content again,
        // returns the pager to page 0, and restarts the progress bar from an empty state.
        findViewById<TextView>(R.id.tvStartAgain).setOnClickListener {
            val rtlFinishContent = findViewById<RelativeLayout>(R.id.rtlFinishContent)
            rtlFinishContent.visibility = View.GONE
            val rtlShare = findViewById<RelativeLayout>(R.id.rtlShare)
            rtlShare.visibility = View.GONE

            val rtlMainContent = findViewById<RelativeLayout>(R.id.rtlMainContent)
            rtlMainContent.visibility = View.VISIBLE

            currentIndex = 0
            // The progress view is cleared before its count, listener and start are set again, so
            // playback restarts from the first segment rather than continuing the previous run.
            findViewById<StoriesProgressView>(R.id.storiesView).clear()
            val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
            viewPagerStories.currentItem = 0
            val adapter = pagerAdapter
            if (adapter != null) {
                val size = adapter.count
                findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(size)
            }
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this@StoryMatchResultActivityKt)
            findViewById<StoriesProgressView>(R.id.storiesView).startStories()

            // A failure while logging the analytics event is caught and printed, so it cannot stop
            // the replay that has already started.
            try {
                AnalyticsHelper.getInstance(this@StoryMatchResultActivityKt).logEvent("start_again_story")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only the animation's end matters here: it reveals the share panel and slides it in using
        // the from-bottom animation.
        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                val rtlShare = findViewById<RelativeLayout>(R.id.rtlShare)
                rtlShare.visibility = View.VISIBLE
                startViewAnimation(findViewById<RelativeLayout>(R.id.rtlShare),R.anim.item_animation_from_bottom,true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })


      // Pausing on drag start and resuming on cancel keeps the story timer from running while the
      // user pulls; a full pull-down dismiss closes the screen.
      findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.PullDownListener{
          override fun onDragStart() {
              if(findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                  findViewById<StoriesProgressView>(R.id.storiesView).pause()
              }
          }

          override fun onPull(progress: Float) {
          }

          override fun onCancel() {
              if(findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                  findViewById<StoriesProgressView>(R.id.storiesView).resume()
              }
          }

          override fun onDismiss() {
              AppUtils.closeScreen(this@StoryMatchResultActivityKt)
          }

      })
    }

    /**
     * Requests the story detail and turns the response into pager pages. It dereferences storyHome
     * with !!, so it depends on readIntentExtras having set storyHome from the extra_story extra
     * first.
     */
    private fun fetchStories() {
        var apiCall: Call<JsonObject>? = null
        // Saved stories are fetched by the story id alone, while other stories are fetched by type
        // code and type id.
        if (isSavedStory) {
            apiCall = NorviRex.apiService.getSavedStoryDetail(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                storyHome!!.id
            )
        } else {
            apiCall = NorviRex.apiService.getStoryDetail(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                storyHome!!.typeCode,
                storyHome!!.typeId
            )
        }
        ApiClient.enqueue(
            "get_stories",
            apiCall,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Any API error logs the error and finishes the activity, so no pages are
                    // built.
                    if (error != null) {
                        Logger.log("err $error")
                        finish()
                        return
                    }
                    Logger.log("stories detail response $response")
                    try {
                        // The response is forced non-null, and if its jsonObject is null, no
                        // adapter is set and initPager is never called.
                        val jsonObject = response!!.jsonObject
                        var summaryBundle = Bundle()
                        if (jsonObject != null) {
                            shareText = jsonObject.optString("share_text")
                            storyId = jsonObject.optString("_id")
                            saveEnabled = jsonObject.optInt("is_story_save_enable")
                            saveStatus = jsonObject.optInt("is_story_save")
                            matchHash = jsonObject.optString("hash_code")
                            val matchId = jsonObject.optInt("type_id")
                            // Pages are added in a fixed order: summary, best performances,
                            // badges, award, quick insights, moment of match, match official. A
                            // section is added only when it is present as a JSON object, so the
                            // page count equals the number of sections present, for example 2 when
                            // only summary and award exist.
                            pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
                            val bundle = Bundle()
                            // Each fragment receives its section serialized to a string under
                            // filter_data_list, together with match_id taken from type_id, which
                            // optInt makes 0 when type_id is missing.
                            if (jsonObject.optJSONObject("summary") != null) {
                                bundle.putInt("match_id", matchId)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("summary").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    MatchSummaryCardFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            if (jsonObject.optJSONObject("best_performances") != null) {
                                // A fresh Bundle is created for each section, so no fragment
                                // shares or inherits another fragment's arguments.
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("best_performances").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    BestPerformerFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }
                            // Badges and moment of match both use MatchBadgesFragment, and the
                            // my_badges flag tells them apart: true here and false for moment of
                            // match.
                            if (jsonObject.optJSONObject("badges") != null) {
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putBoolean("my_badges", true)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("badges").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    MatchBadgesFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }


                            if (jsonObject.optJSONObject("award") != null) {
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("award").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    MatchAwardsFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }
                            // Quick insights and match official both use QuickInsightsFragment,
                            // told apart by extra_is_official: false here and true for match
                            // official.
                            if (jsonObject.optJSONObject("quick_insights_statements") != null) {
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putBoolean("extra_is_official", false)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("quick_insights_statements")
                                        .toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    QuickInsightsFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }


                            if (jsonObject.optJSONObject("moment_of_match") != null) {
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putBoolean("my_badges", false)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("moment_of_match").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    MatchBadgesFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }


                            if (jsonObject.optJSONObject("match_official") != null) {
                                summaryBundle = Bundle()
                                summaryBundle.putInt("match_id", matchId)
                                summaryBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("match_official").toString()
                                )
                                summaryBundle.putBoolean("extra_is_official", true)
                                pagerAdapter!!.addFragmentWithArguments(
                                    QuickInsightsFragment(),
                                    summaryBundle,
                                    ""
                                )
                            }
                            // Runs only after every section has been added, because initPager
                            // reads the final count to size the pager's offscreen limit and the
                            // progress bar.
                            initPager()
                        }
                    } catch (e: JSONException) {
                        // Catching the parse error leaves the screen without pages, and the
                        // activity is not closed.
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Prepares the screen, while the network request waits until onPostResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the requested orientation is set before the activity is
        // set up.
        lockOrientation()
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)
        // Keeps the display on while the timed stories play, so the screen does not sleep between
        // segments.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        readIntentExtras()
        setupListeners()
    }

    private fun readIntentExtras() {
        // The !! makes the activity throw if it is started without any extras.
        storyHome = intent.extras!!.getParcelable("extra_story")
        isSavedStory = intent.getBooleanExtra("extra_is_save_story", false)


    }


    /**
     * Pushes saveStatus and matchHash to the fragment at the given page, through whichever update
     * method that fragment type has. Fragment types not listed here are left alone.
     */
    private fun notifyFragmentOfPosition(position: Int) {
        println(" position "+position)

        val fragment = pagerAdapter?.getCachedFragment(position)

        // Returns without doing anything if the adapter has no cached fragment at that position
        // yet, or if the fragment is not attached to an activity.
        if (fragment == null || fragment.activity == null) return

        when {
            fragment is MatchSummaryCardFragment -> {
                fragment.updateHeartTag(saveStatus, matchHash)
            }
            fragment is BestPerformerFragment -> {
                fragment.setHeartStatus(saveStatus, matchHash)
            }
            fragment is MatchBadgesFragment -> {
                fragment.updateHeartTag(saveStatus, matchHash)
            }

            fragment is QuickInsightsFragment -> {
                fragment.setFavouriteTag(saveStatus, matchHash)
            }
            fragment is MatchAwardsFragment -> {
                fragment.setHeartTag(saveStatus, matchHash)
            }
        }
    }
    /**
     * Binds the adapter to the pager and starts the progress bar. It requires pagerAdapter to be
     * non-null, because the count is read with !!.
     */
    private fun initPager() {
        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
        viewPagerStories.setAdapter(pagerAdapter)
        // The limit equals the page count, so all pages are kept alive; for example, 4 pages gives
        // a limit of 4.
        viewPagerStories.offscreenPageLimit = pagerAdapter!!.count
        viewPagerStories.clipToPadding = false
        // Swiping is turned off, so the page changes only through the progress view callbacks onNext()
        // and onPrev(), which keep currentIndex and the progress bar in step.
        viewPagerStories.setPagingEnabled(false)
        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                notifyFragmentOfPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        )


        val storiesView = findViewById<StoriesProgressView>(R.id.storiesView)
        val adapter = pagerAdapter
        if (adapter != null) {
            val mStoriesCount = adapter.count
            storiesView.setStoriesCount(mStoriesCount) // <- set stories
        }
        // Each segment lasts 10000 ms, so a story with 3 pages plays for about 30 seconds if it is
        // not paused or skipped.
        storiesView.setStoryDuration(10000) // <- set a story duration
        storiesView.setStoriesListener(this@StoryMatchResultActivityKt) // <- set listener
        storiesView.startStories() // <- start progress

        // Holding anywhere on the pager pauses playback, in the same way as the next and previous
        // areas.
        viewPagerStories.setOnTouchListener(touchListener)
        // The page listener is added after setAdapter, so it never fires for page 0. The delayed
        // call updates the first fragment, and the 500 ms delay gives it time to be created and
        // attached before the null and activity checks run.
        Handler().postDelayed(
            Runnable {
                notifyFragmentOfPosition(0)

            }, 500
        )

    }

    /**
     * Reports only single tap-ups as handled, which lets the touch listeners tell a quick tap from
     * a press-and-hold.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }


    /**
     * Back closes the screen through AppUtils.closeScreen, the same path used by onComplete and
     * dismiss.
     */
    override fun onBackPressed() {
        AppUtils.closeScreen(this)
    }



    /**
     * Fetching here instead of in onCreate means the request starts once the activity is fully
     * resumed, and the dataLoaded flag keeps later resumes from fetching again.
     */
    override fun onPostResume() {
        super.onPostResume()
        Logger.log("onPostResume")
        if (!dataLoaded) {
            dataLoaded = true
            fetchStories()
        }
    }

    /**
     * Tears down the progress view when the activity is destroyed, if the view exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).destroy()
        }
    }

    /**
     * Stops the story timer while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if(findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).pause()
        }
    }

    /**
     * Restarts the timer paused in onPause when the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if(findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).resume()
        }
    }
    /**
     * Sends "save" or "unsave" for storyId, depending on the current saveStatus. The local state
     * is changed only after the call succeeds.
     */
    fun toggleSave() {
        ApiClient.enqueue(
			"like-unlike-post",
            NorviRex.apiService.saveStory(
                AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, storyId, if (saveStatus == 1) "unsave" else "save"
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the activity has started finishing, and in
                    // that case no state or view is touched.
                    if (isFinishing) {
                       return
                    }
                    if (error != null) {
                        Logger.log("err $error")
                        return
                    }
                    try {
                        Logger.log("save story response$response")
                        // Flips the status: a 1 becomes 0, and any other value, including 0,
                        // becomes 1.
                        if (saveStatus == 1){
                            saveStatus = 0
                        }
                        else {
                            saveStatus = 1
                        }
                        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
                        // Refreshes the page now on screen so it shows the new save state.
                        notifyFragmentOfPosition(viewPagerStories.getCurrentItem())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Requests portrait mode on every API level except 26, where the orientation is left
     * unspecified. Any exception from setting it is caught and printed.
     */
    private fun lockOrientation() {
        try {
            requestedOrientation =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
    /**
     * Runs the given animation resource on the view. The listener from StoryCommonActivityKt
     * receives the view and the visible flag, and it is used here to slide in the share panel.
     */
    fun startViewAnimation(view: View, anim: Int, visible: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, anim)
        animation.setAnimationListener(StoryCommonActivityKt.AnimationVisibilityListener(view, visible))
        view.startAnimation(animation)
    }
}
