/*
 * Shows one story card of match insights. It reads a match id and a JSON payload from the fragment
 * arguments, then fills one RecyclerView with either plain statement strings or match official
 * objects, chosen by the "extra_is_official" flag. The host activity is cast to
 * StoryMatchResultActivityKt for the share text, the save setting and the save toggle, so the
 * fragment expects to sit inside that activity. Sharing hides the footer, checks storage
 * permission (asking for it through a dialog when needed), draws layMain into a bitmap and passes
 * it to AppUtils.shareImage. All view lookups go through an id cache that is cleared in
 * onDestroyView.
 */
package app.insights

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import common.listeners.OnSwipeTouchListener
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.QuickInsightsStatementAdapterKt
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchOfficialAdapterKt
import com.norvirex.norvirex.story.StoryMatchResultActivityKt
import org.json.JSONObject

class QuickInsightsFragment : Fragment() {
    /**
     * Parsed from the "filter_data_list" argument in setupViews; its "title" fills the header and
     * its "data" array feeds whichever list builder runs.
     */
    private var insightsData: JSONObject? = null
    /**
     * Read from the "match_id" argument and sent on to ScoreBoardActivity when the footer is
     * swiped up.
     */
    private var matchId = 0
    private var shareText: String? = null
    /**
     * Reset to empty before each share; shareImage captures and shares only while this is empty,
     * and no other code in this class assigns it.
     */
    private var imagePath: String? = null
    /**
     * Maps a view id to the view found for it, or to null; findViewCached creates it on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_match_quick_insghits_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupClickListeners()
    }

    /**
     * Must run after setupViews, because the swipe handler uses matchId, which setupViews reads
     * from the arguments.
     */
    private fun setupClickListeners() {
        findViewCached<ImageView>(R.id.ivShare)!!.setOnClickListener {
            imagePath = ""
            shareText = (activity as StoryMatchResultActivityKt).shareText
            // The footer is hidden before the capture so it is not drawn into the shared bitmap;
            // shareImage or the permission handling shows it again.
            setFooterVisibility(false)
            checkStoragePermissionAndShare()
        }

        // An analytics failure is caught and printed, so toggleSave on the activity still runs.
        findViewCached<ImageView>(R.id.ivHart)!!.setOnClickListener {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("story_highlights",
                        "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (activity as StoryMatchResultActivityKt).toggleSave()
        }

        // Swipe up logs an event and opens the scoreboard for this match with the hero and
        // from-match flags; swipe down only writes a log line.
        findViewCached<View>(R.id.viewFooter)!!.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    AnalyticsHelper.getInstance(activity)
                        .logEvent("story_seemore",
                            "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.log("onSwipeTop")
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.applyTransition(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.log("onSwipeBottom")
            }
        })
    }

    private fun setupViews() {
        // Arguments must be set; malformed "filter_data_list" text makes the JSONObject
        // constructor throw a JSONException.
        arguments!!.let {
            matchId = it.getInt("match_id")
            insightsData = JSONObject(it.getString("filter_data_list"))
        }

        AppUtils.loadImage(activity, "https://media.storyapp.example/android_resources/insights_story_bg.png",
            findViewCached<ImageView>(R.id.ivBackground), true,
            true, -1, false, null, "", "")

        findViewCached<TextView>(R.id.tvTitle)?.text = insightsData!!.optString("title")
        // Defaults to false, so the statement list is shown unless the flag is passed as true.
        val isOfficial = arguments!!.getBoolean("extra_is_official", false)

        findViewCached<TextView>(R.id.tvHasTag)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        findViewCached<TextView>(R.id.tvSeeMore)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        findViewCached<ImageView>(R.id.ivAppIcon)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        findViewCached<ImageView>(R.id.ivShare)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        findViewCached<ImageView>(R.id.ivHart)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        // The heart appears only when the activity's saveEnabled is exactly 1; any other value
        // removes it from the layout.
        findViewCached<ImageView>(R.id.ivHart)?.visibility = if ((activity as StoryMatchResultActivityKt).saveEnabled == 1) View.VISIBLE else View.GONE

        findViewCached<LinearLayout>(R.id.layLottie)?.visibility = View.VISIBLE
        // The swipe hint is loaded 200 ms later on a Handler bound to the calling thread's looper;
        // isAdded skips the load if the fragment has been detached meanwhile, and any loading
        // error is swallowed.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    findViewCached<LottieAnimationView?>(R.id.lottieView)?.setAnimationFromUrl("https://media.storyapp.example/android_resources/swipe_up_dark.json")
                } catch (ignore: Exception) {
                }
            }
        }, 200)

        findViewCached<TextView?>(R.id.tvUnlockQuickInsightsText)?.text = AppUtils.getStyledText(activity,
            "${getString(R.string.unlock_quick_tips_msg)}",
            getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(activity!!, R.color.yellow_text), 1.0f)

        // Officials are laid out in a two-column grid of MatchOfficials; anything else becomes a
        // vertical list of strings.
        if (isOfficial) {
            showMatchOfficials()
        } else {
            showInsightsList()
        }
    }

    private fun showInsightsList() {
        // The payload must hold a "data" array, because the !! on its length throws when it is
        // missing; for example ["a","b"] gives two rows.
        val jsonArray = insightsData?.optJSONArray("data")
        val filterDataList = mutableListOf<String>()

        for (i in 0 until jsonArray?.length()!!) {
            val item = jsonArray.getString(i)
            filterDataList.add(item)
        }

        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.visibility = View.VISIBLE
        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.isNestedScrollingEnabled = false
        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val topBatsmanListAdapter = QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, filterDataList)
        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.adapter = topBatsmanListAdapter

        // The unlock banner is shown when no user is present or the user's isPro is 0; any other
        // isPro value hides it.
        if (NorviRex.getApp().isUserMissing || NorviRex.getApp().currentUser.isPro == 0) {
            findViewCached<LinearLayout>(R.id.lnrUnlockPro)?.visibility = View.VISIBLE
        } else {
            findViewCached<LinearLayout>(R.id.lnrUnlockPro)?.visibility = View.GONE
        }
    }

    private fun showMatchOfficials() {
        val jsonArray = insightsData?.optJSONArray("data")
        val matchOfficialsData = mutableListOf<MatchOfficials>()

        // Each element must be a JSON object, since getJSONObject throws on anything else.
        for (i in 0 until jsonArray?.length()!!) {
            val item = jsonArray.getJSONObject(i)
            matchOfficialsData.add(MatchOfficials(item))
        }

        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.visibility = View.VISIBLE
        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.layoutManager = GridLayoutManager(activity,2)

        val topBatsmanListAdapter = StoryMatchOfficialAdapterKt(activity!!, matchOfficialsData)
        findViewCached<RecyclerView>(R.id.recyclerViewInsights)?.adapter = topBatsmanListAdapter
    }

    /**
     * Called from outside this class: it sets the tag text and shows the filled heart when showTag
     * is 1 and the outline heart for any other value.
     */
    fun setFavouriteTag(showTag: Int, tagId: String?) {
        findViewCached<TextView>(R.id.tvHasTag)?.text = tagId

        if (showTag == 1) {
            (findViewCached<ImageView>(R.id.ivHart))!!.setImageResource(R.drawable.ic_filled_hart_white)
        } else {
            (findViewCached<ImageView>(R.id.ivHart))!!.setImageResource(R.drawable.ic_hart_white)
        }
    }

    /**
     * Does nothing when the footer view is not found.
     */
    fun setFooterVisibility(visible: Boolean) {
        findViewCached<View>(R.id.viewFooter)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The footer is shown again on both success and failure; a null bitmap from captureMainLayout
     * is passed on unchanged.
     */
    private fun shareImage() {
        try {
            if (AppUtils.isEmptyString(imagePath)) {
                AppUtils.shareImage(activity, captureMainLayout(), "image/*", "Share via", shareText, true, "Story Match Quick Insights", "")
            }
            setFooterVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
        }
    }

    /**
     * Before API 23 storage permission is granted at install time, so sharing goes ahead directly;
     * on newer versions the runtime check decides.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        // Request code 102 must match the check in onRequestPermissionsResult.
                        R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)

                        R.id.btnCancel -> setFooterVisibility(true)
                    }
                }

                AppUtils.showPermissionDialog(activity!!, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now), listener, false)
                // The footer comes back as soon as the dialog opens, without waiting for either
                // button.
                setFooterVisibility(true)
            }
        }
    }

    /* capture the main layout as a bitmap */
    fun captureMainLayout(): Bitmap? {
        try {
            // The bitmap takes layMain's current size; if the layout has not been measured, a zero
            // width or height makes createBitmap throw, the footer is restored and null is
            // returned.
            val b = Bitmap.createBitmap(findViewCached<RelativeLayout>(R.id.layMain)?.width!!, findViewCached<RelativeLayout>(R.id.layMain)?.height!!, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            // draw renders the whole view tree onto the canvas, so anything visible at this moment
            // appears in the image.
            findViewCached<RelativeLayout>(R.id.layMain)!!.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
        }
        return null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is read back through checkSelfPermission, not from grantResults.
        if (requestCode == 102) {
            // if permission granted then share the image, else restore the footer and show a message
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The footer was already shown when the dialog opened, so it is hidden again
                // before the capture.
                setFooterVisibility(false)
                shareImage()
            } else {
                setFooterVisibility(true)
                activity?.let {
                    DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops a later view from being served views cached from the destroyed hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // looks up a view by id once and keeps it for later calls
    fun <T : View?> findViewCached(@IdRes id: Int): T? {
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache?.get(id)
        // Stored nulls also count as misses, so an id that was not found earlier is searched again
        // on each call.
        if (view == null) {
            view = getView()?.findViewById<View?>(id)
            viewCache?.set(id, view)
        }

        // The cast is unchecked; if T does not match the real view type, the error appears where
        // the caller uses the result.
        return view as T?
    }
}
