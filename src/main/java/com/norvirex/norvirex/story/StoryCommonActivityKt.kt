/*
 * Shows a full-screen story viewer. On the first post-resume it requests the story's pages from
 * the server, builds one fragment per page into a ViewPager, and lets a StoriesProgressView drive
 * page changes through its onNext, onPrev and onComplete callbacks. Taps on the next and previous
 * areas skip or reverse the progress, and holding pauses it until release. For type 6 stories,
 * storyIds and saveStatuses are filled in page order, so both are indexed by pager position when a
 * page's heart icon is set or its save state is toggled. Pulling the layout down or pressing back
 * closes the activity.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.orhanobut.logger.Logger
import app.util.AppUtils
import com.norvirex.android.view.PullDownLayout
import app.search.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.NewsStoryFragment
import app.insights.PollStoryFragment
import app.insights.QuizStoryCardFragment
import app.insights.TopPerformerStoryFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*
import org.json.JSONException
import retrofit2.Call
import unnamed.StoryDetailCommon

/**
 * Acts as the progress bar's listener, so the progress bar's callbacks are what move the pager or
 * close the screen.
 */
class StoryCommonActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * Built fresh on each successful response in fetchStories. It is shared by the pager, the
     * progress bar's count and the per-position fragment lookups.
     */
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Tracks the page the progress bar is on; it is changed only by onPrev and onNext.
     */
    private var currentPosition = 0
    private var gestureDetector: GestureDetector? = null
    /**
     * Makes fetchStories run once per activity instance, even though onPostResume fires on every
     * resume.
     */
    private var storiesLoaded: Boolean = false
    var storyHome: StoryHome? = null
    /**
     * True when the screen is opened for a saved story; it decides which endpoint fetchStories
     * calls.
     */
    private var isSaveStory: Boolean = false
    /**
     * Holds the server's is_story_save value for each page, where the index equals the pager
     * position; it is filled only for type 6.
     */
    private val saveStatuses = ArrayList<Int>()
    /**
     * Holds each page's _id in the same order; toggleSaveStory sends it as the story id.
     */
    private val storyIds = ArrayList<String>()

    override fun onPrev() {
        // Steps back one page, clamped at 0, so reversing on the first page stays there.
        currentPosition = (currentPosition - 1)
        if (currentPosition < 0) {
            currentPosition = 0
        }
        viewPagerStories.currentItem = currentPosition
    }

    override fun onNext() {
        // Advances one page and wraps to 0 after the last one: with 3 pages, position 2 becomes 3,
        // which equals count, so it resets to 0.
        currentPosition = (currentPosition + 1)

        if (pagerAdapter != null && currentPosition == pagerAdapter!!.count) {
            currentPosition = 0
        }

        viewPagerStories.currentItem = currentPosition
    }

    override fun onComplete() {
        // Fired once the progress bar finishes its final segment.
        AppUtils.finishActivity(this@StoryCommonActivityKt)
    }

    public override fun onDestroy() {
        super.onDestroy()
        storiesView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the current segment while the screen is not in front; onResume resumes it.
        storiesView?.pause()
    }

    private fun setPortraitOrientation() {
        try {
            // On API 26 exactly, the orientation is left unspecified; every other level locks
            // portrait. Any exception from the request is printed, so creation still continues.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the orientation is requested before the window is set up.
        setPortraitOrientation()
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)

        // Keeps the display on while stories play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Must run before onPostResume, because fetchStories reads storyHome and isSaveStory.
        readIntentExtras()
        setupListeners()
    }

    private fun readIntentExtras() {
        // Throws if the intent has no extras. storyHome is dereferenced with !! everywhere after
        // this, so a story must be passed under "extra_story".
        storyHome = intent.extras!!.getParcelable("extra_story")
        isSaveStory = intent.getBooleanExtra("extra_is_save_story", false)
    }

    /**
     * Plays a view animation, and through AnimationVisibilityListener sets the view to VISIBLE or
     * GONE when it ends.
     */
    fun startViewAnimation(view: View, animationId: Int, isVisible: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, animationId)
        animation.setAnimationListener(AnimationVisibilityListener(view, isVisible))
        view.startAnimation(animation)
    }

    private fun setupListeners() {
        // SingleTapListener makes the detector report true on a single-tap release, which lets the
        // touch handlers tell a tap from a press and hold.
        gestureDetector = GestureDetector(this, SingleTapListener())

        next.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A tap is recognised on release and skips to the next segment; in that case the
                // ACTION_UP branch below is not reached. Down events normally fall through to the
                // pause below.
                if (gestureDetector!!.onTouchEvent(event)) {
                    storiesView.skip()
                    return true
                }

                // When the event is not a tap, pressing pauses the timer and lifting resumes it,
                // so holding freezes the current page.
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }
                    else -> false
                }

            }
        })

        previous.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Uses the same scheme as the next area, but a tap reverses to the previous
                // segment.
                if (gestureDetector!!.onTouchEvent(event)) {
                    storiesView.reverse()
                    return true
                }
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }
                    else -> false
                }
            }
        })
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // When the lottie animation ends, the share bar is set visible and slides in from the
            // bottom. The listener leaves it visible afterwards.
            override fun onAnimationEnd(animation: Animator?) {
                rtlShare.visibility = View.VISIBLE
                startViewAnimation(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        // Starting a pull-down drag pauses the story, releasing without dismissing resumes it, and
        // a full dismiss closes the activity.
        haulerView.setCallback(object : PullDownLayout.PullDownListener {
            override fun onCancel() {
                storiesView?.resume()
            }

            override fun onDismiss() {
                AppUtils.finishActivity(this@StoryCommonActivityKt)
            }

            override fun onDragStart() {
                storiesView?.pause()
            }

            override fun onPull(inverseProgress: Float) {
            }
        })
    }

    /**
     * Maps typeCode 1, 2 and 3 to the news, poll and quiz fragments; any other code gives null.
     */
    private fun createStoryFragment(): Fragment? {
        var fragment: Fragment? = null
        if (storyHome!!.typeCode == 1) {
            fragment = NewsStoryFragment()
        } else if (storyHome!!.typeCode == 2) {
            fragment = PollStoryFragment()
        } else if (storyHome!!.typeCode == 3) {
            fragment = QuizStoryCardFragment()
        }
        return fragment
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
        // Resumes the segment that was paused in onPause.
        storiesView?.resume()
    }

    override fun onPostResume() {
        super.onPostResume()
        Logger.d("onPostResume")
        if (!storiesLoaded) {
            storiesLoaded = true
            fetchStories()
        }
    }

    private fun fetchStories() {
        val call: Call<JsonObject>
        // A saved story is looked up by its id; other stories are looked up by typeCode and
        // typeId. Both calls send both access tokens.
        if (isSaveStory) {
            call = NorviRex.apiService.getSavedStoryDetail(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, storyHome!!.id)
        } else {
            call = NorviRex.apiService.getStoryDetail(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, storyHome!!.typeCode, storyHome!!.typeId)
        }
        ApiClient.enqueue("get_stories", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // Any error closes the screen without showing any pages.
                if (error != null) {
                    Logger.d("err $error")
                    finish()
                    return
                }
                Logger.d("stories detail response $response")
                try {
                    val gson = Gson()

                    val tempJsonArray = response!!.jsonArray
                    // A null array leaves the screen empty, because the pager and progress bar are
                    // set up only when an array arrives.
                    if (tempJsonArray != null) {
                        // A new adapter and cleared lists are created together, so page indexes
                        // stay aligned with list indexes.
                        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
                        storyIds.clear()
                        saveStatuses.clear()
                        for (i in 0 until tempJsonArray.length()) {
                            // For type 6, each element is handed to the fragment as raw JSON.
                            // The id and save state of each element are kept per page.
                            if (storyHome!!.typeCode == 6) {
                                val bundle = Bundle()
                                storyIds.add(tempJsonArray.optJSONObject(i).optString("_id"))
                                saveStatuses.add(tempJsonArray.optJSONObject(i).optInt("is_story_save"))
                                bundle.putString("filter_data_list", tempJsonArray.optJSONObject(i).toString())
                                pagerAdapter!!.addFragmentWithArguments(TopPerformerStoryFragment(), bundle, "")
                            } else {
                                // For other types, each element is parsed into StoryDetailCommon
                                // and passed as a parcelable to the fragment chosen by
                                // createStoryFragment.
                                val storyDetailCommon: StoryDetailCommon = gson.fromJson(tempJsonArray.optJSONObject(i).toString(), StoryDetailCommon::class.java)
                                val bundle = Bundle()
                                bundle.putParcelable("extra_story_detail", storyDetailCommon)
                                pagerAdapter!!.addFragmentWithArguments(createStoryFragment()!!, bundle, "")
                            }
                        }

                        // Runs only after every page has been added, so the progress bar's count
                        // matches the page count.
                        setupStoriesView()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun setupStoriesView() {
        viewPagerStories.adapter = pagerAdapter
        // Keeps every page's fragment instantiated, not only the neighbours of the current page.
        viewPagerStories.offscreenPageLimit = pagerAdapter!!.count
        viewPagerStories.setClipToPadding(false)
        viewPagerStories.setPagingEnabled(false)
        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Forwards to the activity's own onPageSelected, which sets that page's heart
                // icon.
                this@StoryCommonActivityKt.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        if (pagerAdapter != null) {
            val count = pagerAdapter!!.count
            storiesView.setStoriesCount(count)// <- set stories
        }

        // Gives each page 10000 as its segment duration before the timer starts.
        storiesView.setStoryDuration(10000)
        storiesView.setStoriesListener(this)
        storiesView.startStories()

        // Touches on the pager itself only pause and resume; a tap there does not skip.
        viewPagerStories.setOnTouchListener(touchListener)

        // ViewPager does not report the initial page as selected, so page 0 is handled by hand
        // after a 500 ms delay.
        Handler().postDelayed({
            onPageSelected(0)
        }, 500)
    }

    /**
     * Runs for each page that is shown. A position whose fragment is not cached gets no icon
     * update.
     */
    fun onPageSelected(position: Int) {
        println(" position $position")
        val fragment: Fragment? = pagerAdapter?.getCachedFragment(position)
        // Only top-performer pages show a save heart, each with the save state of its own page.
        if (fragment is TopPerformerStoryFragment) {
            fragment.setHeartIcon(saveStatuses[position])
        }
    }

    /**
     * Changes the view's visibility only when the animation ends: VISIBLE if visible is true, GONE
     * otherwise.
     */
    class AnimationVisibilityListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationStart(animation: Animation) {
        }

    }

    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Initialised with the activity and attached to the pager in setupStoriesView. It returns true
     * only for down and up, so it consumes just those events.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        Logger.d("event ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                storiesView.pause()
                true
            }
            MotionEvent.ACTION_UP -> {
                storiesView.resume()
                true
            }
            else -> false
        }

    }

    /**
     * Sends unsave when the current page's save state is 1 and save otherwise. The local flag flips
     * only after the server reports success.
     */
    fun toggleSaveStory() {
        // Captured before the request, so the reply updates the page that was current when the
        // toggle was sent, even if the pager has moved on.
        val position = viewPagerStories.currentItem
        ApiClient.enqueue("like-unlike-post",
                NorviRex.apiService.saveStory(AppUtils.getAccessToken(this@StoryCommonActivityKt), NorviRex.getApp().accessToken2
                        , storyIds[position], if (saveStatuses[position] == 1) "unsave" else "save"),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // Ignores the reply once the activity is finishing.
                        if (isFinishing) {
                            return
                        }

                        // On error, both the save state and the icon stay unchanged.
                        if (error != null) {
                            Logger.d("err $error")
                            return
                        }

                        try {
                            Logger.d("save story response$response")
                            // Flips 1 to 0 and any other value to 1, which matches the action that
                            // was sent.
                            if (saveStatuses[position] == 1) {
                                saveStatuses[position] = 0
                            } else {
                                saveStatuses[position] = 1
                            }

                            // This cast assumes the page is a top-performers fragment.
                            val fragment: Fragment? = pagerAdapter?.getCachedFragment(position)
                            (fragment as TopPerformerStoryFragment).setHeartIcon(saveStatuses[position])

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Back closes the screen through the same helper used by onComplete and pull-down dismiss.
     */
    override fun onBackPressed() {
        AppUtils.finishActivity(this@StoryCommonActivityKt)
    }
}
