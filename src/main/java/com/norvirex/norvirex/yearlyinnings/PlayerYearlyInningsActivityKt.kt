/*
 * Plays a player's yearly innings as an auto-advancing story sequence. On create, the activity
 * reads the player id and year from the intent and wires its touch and share listeners. It then
 * clears a shared-cards folder when it may write to storage, fetches the data and builds one pager
 * page per section present in the response. StoriesProgressView drives the ViewPager through
 * onNext, onPrev and onComplete, and each page is bound to the model the first time it is
 * selected, in registerFragmentAt. When the progress ends, a finish panel slides in and plays a
 * Lottie animation, after which share buttons appear; sharing gathers the image files held by the
 * pager's cached fragments and passes their content URIs to AppUtils.shareImages.
 */
package com.norvirex.norvirex.yearlyinnings

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.stories.InningsStoryFragment
import app.insights.stories.InningsStoryFragment2
import app.insights.stories.PlayerStoryFragment
import app.insights.stories.StoriesBadgesFragment
import app.insights.stories.YearlyStatsStoryFragment
import app.logging.core.Logger

import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.YearlyInningsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView

import kotlinx.android.synthetic.main.activity_player_yearly_innings.*

import org.apache.commons.io.FileUtils

import java.io.File

/**
 * Registered with storiesView as its StoriesListener (in setupStories and on start again), so the
 * progress view's segment changes call back into onNext, onPrev and onComplete here.
 */
class PlayerYearlyInningsActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {
    /**
     * Stays null until setupStories runs after a successful fetch; its count is both the number of
     * progress segments and the bound used to wrap currentStory.
     */
    var pagerAdapter: TabPagerAdapter? = null

    /**
     * These fields hold the story fragments that have already been bound to the model; null means
     * not yet bound, and registerFragmentAt uses that to bind each one only once.
     */
    private var battingFragment: YearlyStatsStoryFragment? = null
    private var bowlingFragment: YearlyStatsStoryFragment? = null
    private var gamificationFragment: StoriesBadgesFragment? = null
    private var awardsFragment: InningsStoryFragment? = null
    private var highlightsFragment: InningsStoryFragment? = null
    private var insightFragment: InningsStoryFragment2? = null
    /**
     * Page index mirrored into viewPagerStories; onNext and onPrev keep it within 0 until the page
     * count.
     */
    var currentStory = 0

    var yearlyInnings: YearlyInningsModel? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Set from the intent by readIntentExtras; getInt yields 0 when the key is absent, so it is
     * non-null once that has run.
     */
    var playerId: Int? = 0
    /**
     * Overwritten by readIntentExtras before any use; sent to the innings API and inserted into
     * the second share target's message.
     */
    private var year = "2019"

    /**
     * Advances to the next page and wraps to the first after the last. With 4 pages at index 3,
     * the counter becomes 4, equals count and resets to 0. While pagerAdapter is null, count is
     * null and the wrap never fires.
     */
    override fun onNext() {
        currentStory++
        if (currentStory == pagerAdapter?.count) {
            currentStory = 0
        }
        viewPagerStories.currentItem = currentStory
    }

    /**
     * Moves back one page but clamps at 0 instead of wrapping, so going back from the first page
     * stays on it.
     */
    override fun onPrev() {
        currentStory--
        if (currentStory < 0) {
            currentStory = 0
        }
        viewPagerStories.currentItem = currentStory

    }


    /**
     * Runs when the last progress segment finishes: it loads the background image, slides the main
     * content out and the finish panel in, and schedules the end animation.
     */
    override fun onComplete() {
        rtlFinishContent.visibility = View.VISIBLE
        ivBg.visibility = View.VISIBLE
        AppUtils.loadImage(this, "https://media.cards.example/android_resources/innings_white_bg.png", ivBg, true, true, -1, false, null, "", "")
        animateView(rtlMainContent, R.anim.view_slide_out, false)
        animateView(rtlFinishContent, R.anim.view_slide_in, true)
        // Any exception from loading the animation is ignored, so the finish panel still appears.
        try {
            lottieView.setAnimationFromUrl("https://media.cards.example/android_resources/end_of_innings.json")
        } catch (e: Exception) {
        }
        // Playback starts 1500 ms later and only if the activity is not finishing; when playback
        // ends, the listener set in initListeners reveals the share panel.
        Handler().postDelayed({
            if (!isFinishing) {
                lottieView.playAnimation()
            }
        }, 1500)

    }

    /**
     * The visibility is applied only in onAnimationEnd, so a view that is sliding out stays
     * visible until its animation has run.
     */
    fun animateView(view: View, animationId: Int, visibility: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, animationId)
        // Shows or hides the view once its animation has run
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = if (visibility) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    private fun initListeners() {
        // SingleTapListener returns true from onSingleTapUp, so onTouchEvent reports true on the
        // ACTION_UP that completes a tap and false for the initial ACTION_DOWN.
        gestureDetector = GestureDetector(this, SingleTapListener())
        // On the next zone, a press pauses the progress and a quick tap then skips to the next
        // segment. A longer hold ends with an ACTION_UP the detector does not claim, so the
        // progress resumes instead.
        next.setOnTouchListener { _, event ->
            val touchResult = gestureDetector!!.onTouchEvent(event)
            if (touchResult) {
                storiesView.skip()
                return@setOnTouchListener true
            } else {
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
            }

            return@setOnTouchListener false
        }
        // Mirrors the next zone, except that a tap reverses to the previous segment.
        previous.setOnTouchListener { _, event ->
            val touchResult = gestureDetector!!.onTouchEvent(event)
            if (touchResult) {
                storiesView.reverse()
                return@setOnTouchListener true
            } else {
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
            }
            return@setOnTouchListener false
        }

        btnShare.setOnClickListener {
            shareStories(false)
        }

        btnShareWhatsApp.setOnClickListener {
            shareStories(true)
        }

        // Restarts the sequence from page 0 with the same count, duration and listener that
        // setupStories uses, after hiding the finish and share panels.
        tvStartAgain.setOnClickListener {
            rtlFinishContent.visibility = View.GONE
            rtlShare.visibility = View.GONE
            rtlMainContent.visibility = View.VISIBLE
            currentStory = 0
            storiesView.clear()
            viewPagerStories.currentItem = 0

            pagerAdapter?.let {
                storiesView.setStoriesCount(it.count) // <- set stories
            }
            // storyDuration is in seconds and defaults to 10; for example, 5 gives 5000 ms per
            // segment.
            storiesView.setStoryDuration(((yearlyInnings?.storyDuration ?: 10) * 1000).toLong()) // <- set a story duration
            storiesView.setStoriesListener(this) // <- set listener
            storiesView.startStories() // <- start progress

            try {
                AnalyticsHelper.getInstance(this).logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only onAnimationEnd acts: when the end animation finishes, the share panel is shown and
        // slides up from the bottom.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                rtlShare.visibility = View.VISIBLE
                animateView(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

        // Pulling the layout down pauses the progress when the drag starts, resumes it if the pull
        // is cancelled and closes the activity when the pull is dismissed.
        haulerView.setCallback(object : PullDownLayout.PullDownListener {
            override fun onCancel() {
                if (storiesView != null) {
                    storiesView.resume()
                }
            }

            override fun onPull(progress: Float) {

            }

            override fun onDismiss() {
                finish()
            }

            override fun onDragStart() {
                if (storiesView != null) {
                    storiesView.pause()
                }
            }
        })

    }

    /**
     * Handles request code 103, which shareStories uses. On grant, the stories are restarted
     * through the start-again button and an info message is shown with 7000 passed to DialogUtils;
     * sharing is not started here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 103) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                tvStartAgain.callOnClick()
                DialogUtils.showMessage(this, getString(R.string.story_restart_info_msg), 7000)


            } else {
                DialogUtils.showError(this, getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * share true picks the second share target, false the generic chooser. Below API 23, write
     * access needs no runtime grant, so the share goes ahead directly.
     */
    private fun shareStories(share: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (share) {
                shareToWhatsApp()
            } else {
                shareToAll()
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (share) {
                shareToWhatsApp()
            } else {
                shareToAll()
            }
        } else {
            // Only the dialog's btnAction click triggers the permission request; any other button
            // just leaves the dialog.
            val listener = View.OnClickListener { v ->
                if (v.id == com.norvirex.cau.R.id.btnAction) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 103)
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg_story), getString(R.string.im_ok), getString(R.string.not_now), listener, false)
        }
    }

    /**
     * Collects content URIs in page order from the cached fragments that already hold an image
     * file. Pages without a file, and the player page, which matches no branch, are skipped.
     * Nothing is shared or logged while pagerAdapter is null.
     */
    private fun shareToAll() {
        pagerAdapter?.let { tabAdapter ->
            val urisToShare: ArrayList<Uri?> = ArrayList()
            for (pageIndex in 0 until tabAdapter.count) {
                val fragment: Fragment? = tabAdapter.getCachedFragment(pageIndex)
                if (fragment is YearlyStatsStoryFragment && fragment.storyFile != null) {
                    urisToShare.add(getShareUri(fragment.storyFile))
                } else if (fragment is StoriesBadgesFragment && fragment.getStoryFile() != null) {
                    urisToShare.add(getShareUri(fragment.getStoryFile()))
                } else if (fragment is InningsStoryFragment && fragment.storyFile != null) {
                    urisToShare.add(getShareUri(fragment.storyFile))
                } else if (fragment is InningsStoryFragment2 && fragment.imageFile != null) {
                    urisToShare.add(getShareUri(fragment.imageFile))
                }
            }
            AppUtils.shareImages(this, yearlyInnings?.shareMessage, urisToShare, "")
            try {
                AnalyticsHelper.getInstance(this).logEvent("share_story_elsewhere")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same collection as shareToAll, but sends to a fixed package with a message built
     * from a string resource and the year.
     */
    private fun shareToWhatsApp() {
        pagerAdapter?.let { tabAdapter ->
            val urisToShare: ArrayList<Uri?> = ArrayList()
            for (pageIndex in 0 until tabAdapter.count) {
                val fragment: Fragment? = tabAdapter.getCachedFragment(pageIndex)
                if (fragment is YearlyStatsStoryFragment && fragment.storyFile != null) {
                    urisToShare.add(getShareUri(fragment.storyFile))
                } else if (fragment is StoriesBadgesFragment && fragment.getStoryFile() != null) {
                    urisToShare.add(getShareUri(fragment.getStoryFile()))
                } else if (fragment is InningsStoryFragment && fragment.storyFile != null) {
                    urisToShare.add(getShareUri(fragment.storyFile))
                } else if (fragment is InningsStoryFragment2 && fragment.imageFile != null) {
                    urisToShare.add(getShareUri(fragment.imageFile))
                }
            }

            // The second package name is used whenever the first is not installed, without
            // checking whether the second is installed.
            val packageName = if (AppUtils.isAppInstalled("com.whatsapp", this)) {
                "com.whatsapp"
            } else {
                "com.whatsapp.w4b"
            }

            AppUtils.shareImages(this, getString(R.string.whats_app_share_story, year), urisToShare, packageName)
            try {
                AnalyticsHelper.getInstance(this).logEvent("share_story_WA")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The path is external storage root / package name / SharedCards. File.delete only removes an
     * empty directory, so FileUtils.deleteDirectory does the recursive removal. Any exception is
     * ignored, and the fetch runs regardless.
     */
    private fun deleteStoryDirectory() {
        try {
            // App-specific folder name under external storage
            val parentDir = this.packageName
            val storageDirectory = parentDir + File.separator + "SharedCards"
            val rootDir = File("${Environment.getExternalStorageDirectory()}${File.separator}$storageDirectory")
            Logger.debug("root Dir ${rootDir.absoluteFile}")
            //If Directory (or file) exists
            if (rootDir.exists()) {
                Logger.debug("Delete Dir")
                Logger.debug("Delete Dir is ${rootDir.delete()}")
                FileUtils.deleteDirectory(rootDir)
                Logger.debug("Delete Dir is is  ${Unit}")
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Returns RESULT_OK to the caller whenever the screen is left with back.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * On success, the response's data object is parsed into YearlyInningsModel with Gson, the
     * pages are built and the thank-you text is set. On error, the player's profile opens with the
     * same id and this activity finishes.
     */
    private fun fetchInnings() {
        ApiClient.enqueue("getInningsOfData",
                NorviRex.apiService.getInningsOfData(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                        playerId!!, year), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {

                if (error == null) {
                    val gson = Gson()
                    val element: JsonObject = data?.data as JsonObject
                    Logger.debug("getInningsOfData $element")
                    yearlyInnings = gson.fromJson(element.toString(), YearlyInningsModel::class.java)
                    setupStories()
                    tvThankYouMessage.text = yearlyInnings?.thankYouMessage
                } else {
                    Logger.debug("err $error")
                    val intent = Intent(this@PlayerYearlyInningsActivityKt, PlayerProfileActivity::class.java)
                    intent.putExtra("playerId", playerId!!)
                    startActivity(intent)
                    finish()
                }

            }
        })


    }

    /**
     * Always fetches; the old story folder is cleared first only when writing is allowed, which
     * means below API 23 or with the permission granted.
     */
    private fun cleanupAndFetch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deleteStoryDirectory()
            fetchInnings()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            deleteStoryDirectory()
            fetchInnings()
        } else {
            fetchInnings()
        }
    }

    /**
     * Wraps a story file as a FileProvider content URI under the package name plus ".provider".
     * Callers check the file for null first, because the !! throws otherwise.
     */
    private fun getShareUri(file: File?): Uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file!!)


    /**
     * Requires extras with a "year" string; a missing bundle or year throws, because of the !!
     * operators.
     */
    private fun readIntentExtras() {
        playerId = intent.extras!!.getInt("playerId")
        year = intent.extras!!.getString("year")!!
    }


    private fun registerFragmentAt(position: Int) {
        println(" position $position")
        val fragment = pagerAdapter?.getCachedFragment(position)
        // Each story fragment is bound at most once. The matching field is set on the first visit
        // with the fragment attached, and later visits skip binding because it is no longer null.
        when {
            fragment is YearlyStatsStoryFragment -> {
                // The batting or bowling slot is chosen by matching inningsType text. A fragment
                // not yet attached to the activity is left unbound and gets bound on a later
                // visit.
                val inningsStoryFragment = pagerAdapter?.getCachedFragment(position) as YearlyStatsStoryFragment?
                inningsStoryFragment?.let {
                    if (it.activity != null) {
                        if (it.inningsType.contains("batting") && battingFragment == null) {
                            battingFragment = it
                            battingFragment?.bindInningsData(yearlyInnings)
                        } else if (it.inningsType.contains("bowling") && bowlingFragment == null) {
                            bowlingFragment = it
                            bowlingFragment?.bindInningsData(yearlyInnings)
                        }
                    }
                }
            }
            fragment is StoriesBadgesFragment -> {
                // If the fragment is not attached yet, the field is reset to null so that the next
                // selection of this page retries the binding.
                if (gamificationFragment == null) {
                    gamificationFragment = pagerAdapter?.getCachedFragment(position) as StoriesBadgesFragment?
                    gamificationFragment?.let {
                        if (it.activity != null) {
                            gamificationFragment?.bindModel(yearlyInnings)
                        } else {
                            gamificationFragment = null
                        }
                    }
                }
            }
            fragment is InningsStoryFragment -> {
                val inningsStoryFragment = pagerAdapter?.getCachedFragment(position) as InningsStoryFragment?
                inningsStoryFragment?.let {
                    if (it.activity != null) {
                        // inningsType may be null here, so the comparison with true treats null as
                        // no match.
                        if (it.inningsType?.contains("awards") == true && awardsFragment == null) {
                            awardsFragment = it
                            awardsFragment?.bindInnings(yearlyInnings)
                        } else if (it.inningsType?.contains("highlights") == true && highlightsFragment == null) {
                            highlightsFragment = it
                            highlightsFragment?.bindInnings(yearlyInnings)
                        }
                    }
                }
            }
            fragment is InningsStoryFragment2 -> {
                if (insightFragment == null) {
                    insightFragment = pagerAdapter?.getCachedFragment(position) as InningsStoryFragment2?
                    insightFragment?.let {
                        if (it.activity != null) {
                            insightFragment?.populateInsights(yearlyInnings)
                        } else {
                            insightFragment = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests portrait orientation on every API level except 26, where the orientation is left
     * unspecified; this runs before super.onCreate.
     */
    private fun lockOrientation() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters: the extras must be read before cleanupAndFetch, because the request uses
     * playerId and year, and the listeners are set before any data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        readIntentExtras()
        initListeners()
        cleanupAndFetch()
    }

    /**
     * Builds the pages in a fixed order: the player page first, then one page for each non-null
     * section. For example, a response with only batting and award yields 3 pages: player,
     * batting, awards.
     */
    private fun setupStories() {
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        pagerAdapter!!.addFragment(PlayerStoryFragment(), "")

        yearlyInnings?.batting?.let {
            pagerAdapter!!.addFragment(YearlyStatsStoryFragment.newInstance("batting"), "")
        }
        yearlyInnings?.bowling?.let {
            pagerAdapter!!.addFragment(YearlyStatsStoryFragment.newInstance("bowling"), "")
        }
        yearlyInnings?.gamificationList?.let {
            pagerAdapter!!.addFragment(StoriesBadgesFragment.newInstance("gamification_list"), "")
        }

        yearlyInnings?.award?.let {
            pagerAdapter!!.addFragment(InningsStoryFragment.newInstance("awards"), "")
        }
        yearlyInnings?.highlight?.let {
            pagerAdapter!!.addFragment(InningsStoryFragment.newInstance("highlights"), "")
        }
        yearlyInnings?.insight?.let {
            pagerAdapter!!.addFragment(InningsStoryFragment2.newInstance(), "")
        }

        viewPagerStories.adapter = pagerAdapter
        // Setting the offscreen limit to the page count keeps every page alive once it is created,
        // instead of letting the pager destroy distant pages.
        viewPagerStories.offscreenPageLimit = pagerAdapter!!.count
        viewPagerStories.setClipToPadding(false)
        viewPagerStories.setPagingEnabled(false)
        // Only onPageSelected acts, and it binds the newly shown page to the model through
        // registerFragmentAt.
        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                registerFragmentAt(position)

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        pagerAdapter?.let {
            storiesView.setStoriesCount(it.count) // <- set stories
        }
        storiesView.setStoryDuration(((yearlyInnings?.storyDuration ?: 10) * 1000).toLong()) // <- set a story duration
        storiesView.setStoriesListener(this) // <- set listener
        storiesView.startStories() // <- start progress

        // Pressing anywhere on the pager holds the progress, and releasing resumes it.
        viewPagerStories.setOnTouchListener(touchListener)
    }


    /**
     * Created when the activity is constructed, but it only reads storiesView when a touch
     * happens; every action other than down and up is left unconsumed.
     */
    val touchListener = View.OnTouchListener { _, event ->
        Logger.debug("event ${event.action}")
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

    override fun onResume() {
        super.onResume()
        if (storiesView != null) {
            storiesView.resume()
        }
    }

    /**
     * Pausing here keeps the segments from advancing while the screen is not in the foreground;
     * onResume continues them.
     */
    override fun onPause() {
        super.onPause()
        if (storiesView != null) {
            storiesView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (storiesView != null) {
            storiesView.destroy()
        }
    }

    /**
     * Only onSingleTapUp is overridden, to report taps. Other gestures keep the default results,
     * so the touch listeners treat them as plain presses.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
