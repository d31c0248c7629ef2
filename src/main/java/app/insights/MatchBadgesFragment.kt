/*
 * Shows a card whose grid holds either badges or media items, parsed from a JSON string in the
 * fragment arguments. The card can be shared as a screenshot, saved with the heart, or swiped up
 * to open the scoreboard. onViewCreated runs loadArguments first, which reads the match id and
 * JSON, sets the title and heart visibility, and picks loadBadges or loadMedia from the
 * "my_badges" flag. Only after that does it wire the listeners. Sharing hides the footer, checks
 * storage permission, captures layMain into a bitmap, hands it to the share helper and shows the
 * footer again; the host activity must be a StoryMatchResultActivityKt, because several paths cast
 * to it.
 */
package app.insights

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import common.listeners.OnSwipeTouchListener
import app.search.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchBadgesAdapterKt
import com.norvirex.norvirex.story.StoryMatchResultActivityKt
import org.json.JSONArray
import org.json.JSONObject

class MatchBadgesFragment : Fragment() {
    /**
     * Copied from the host activity's shareText on each share tap and sent as the text alongside
     * the image.
     */
    var shareText: String? = null
    /**
     * Reset to empty on each share tap; shareImage only shares while this is empty.
     */
    var shareLink: String? = null
    /**
     * Null until loadArguments parses "filter_data_list"; loadBadges and loadMedia assert it is
     * non-null.
     */
    var filterData: JSONObject? = null
    private var matchId: Int = 0
    /**
     * Only one of badges or mediaList is filled per view; onDestroyView clears both, so a
     * re-created view does not append onto the earlier items.
     */
    var badges: ArrayList<Gamification> = ArrayList<Gamification>()
    var mediaList: ArrayList<Media?> = ArrayList<Media?>()

    /**
     * These helpers take the fragment explicitly but are only ever passed this.
     */
    private fun setShareText(fragment: MatchBadgesFragment, value: String?) {
        fragment.shareText = value
    }

    private fun setShareLink(fragment: MatchBadgesFragment, value: String?) {
        fragment.shareLink = value
    }
    private fun applyFooterVisible(fragment: MatchBadgesFragment, isVisible: Boolean) {
        fragment.setFooterVisible(isVisible)
    }
    private fun runShareCheck(fragment: MatchBadgesFragment) {
        fragment.checkStoragePermissionAndShare()
    }

    /**
     * Turns each object in the "data" array into a Gamification, appends it and shows the list in
     * a two-column grid on a grey background. A missing "data" array throws at arr!!. For example,
     * 3 objects fill 2 rows (2 + 1).
     */
    fun loadBadges() {
        val arr: JSONArray? = filterData!!.optJSONArray("data")
        val n = arr!!.length()
        for (i in 0 until n) {
            val `object` = arr.getJSONObject(i)
            val badge = Gamification(`object`)
            badges.add(badge)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).setLayoutManager(GridLayoutManager(getActivity(), 2))
        requireView().findViewById<LinearLayout>(R.id.layMain).setBackgroundResource(com.norvirex.cau.R.drawable.grey_bg)
        val adapter = StoryMatchBadgesAdapterKt(requireActivity(), badges)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).setAdapter(adapter)
    }

    /**
     * Parses the same "data" array as Media and shows it in a three-column grid using raw_media
     * rows. Unlike loadBadges, it leaves the background unchanged.
     */
    fun loadMedia() {
        val arr: JSONArray? = filterData!!.optJSONArray("data")
        val n = arr!!.length()
        for (i in 0 until n) {
            val `object` = arr.getJSONObject(i)
            val badge = Media(`object`)
            mediaList.add(badge)
        }
        val recyclerViewBadges = requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges)
        recyclerViewBadges.setLayoutManager(GridLayoutManager(getActivity(), 3))
        val mediaAdapter = MediaAdapter(com.norvirex.cau.R.layout.raw_media, mediaList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).setAdapter(mediaAdapter)
    }


    /**
     * An isSaved of exactly 1 shows the filled heart; 0 or any other value shows the outline.
     */
    fun updateHeartTag(isSaved: Int, tag: String?) {
        requireView().findViewById<TextView>(R.id.tvHasTag).setText(tag)
        requireView().findViewById<ImageView>(R.id.ivHart)
            .setImageResource(if (isSaved == 1) com.norvirex.cau.R.drawable.ic_filled_hart_white else com.norvirex.cau.R.drawable.ic_hart_white)
    }

    /**
     * The view is inflated with attachToRoot false, so the container attaches it itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_story_match_badges_card, container, false)
    }

    /**
     * The listeners are set only after loadArguments, and both rely on requireView, which is
     * available here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // The footer is hidden before the capture so that it stays out of the shared bitmap.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            setShareLink(this@MatchBadgesFragment, "")
            setShareText(this@MatchBadgesFragment, (requireActivity() as StoryMatchResultActivityKt).shareText)
            applyFooterVisible(this@MatchBadgesFragment, false)
            runShareCheck(this@MatchBadgesFragment)
        }
        // An analytics failure is only printed, so the save toggle still goes to the activity. The
        // heart icon changes only through updateHeartTag.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                AnalyticsHelper.getInstance(getActivity())
                    .logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (requireActivity() as StoryMatchResultActivityKt).toggleSave() // Delegate to activity
        }

        // A swipe up on the footer opens ScoreBoardActivity with this match id, showHeroes and
        // fromMatch. A swipe down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(getActivity()) {
            override fun onSwipeTop() {
                try {
                    AnalyticsHelper.getInstance(getActivity())
                        .logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.debug("onSwipeTop")
                val intent = Intent(getActivity(), ScoreBoardActivity::class.java)
                intent.putExtra("match_id", getMatchId())
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.applyTransition(getActivity(), true)
            }

            override fun onSwipeBottom() {
                Logger.debug("onSwipeBottom")
            }
        })
    }
    fun getMatchId(): Int {
        return matchId
    }
    /**
     * Sizes an ARGB_8888 bitmap (4 bytes per pixel) to layMain's current size and draws the view
     * into it; a 1080x1920 layout takes about 8.3 MB. If layMain has not been laid out, its width
     * is 0, so createBitmap throws. The catch then shows the footer again and returns null.
     */
    fun captureLayoutBitmap(): Bitmap? {
        try {
            val view = requireView().findViewById<LinearLayout?>(R.id.layMain)
            val bmp = view!!.getWidth()?.let { requireView().findViewById<LinearLayout?>(R.id.layMain)?.getHeight()?.let { it1 ->
                    Bitmap.createBitmap(
                        it,
                        it1, Bitmap.Config.ARGB_8888
                    )
                } }
            val canvas = Canvas(bmp!!)
            view.draw(canvas)
            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    fun loadArguments() {
        try {
            // getInt yields 0 when "match_id" is absent. A missing or malformed "filter_data_list"
            // makes the JSONObject constructor throw, and that exception reaches the caller.
            matchId = requireArguments().getInt("match_id")
            filterData = JSONObject(requireArguments().getString("filter_data_list"))
            requireView().findViewById<TextView>(R.id.tvTitle).setText(filterData!!.optString("title"))
            // The heart is shown only when the activity's saveEnabled is 1.
            requireView().findViewById<ImageView>(R.id.ivHart).setVisibility(if ((requireActivity() as StoryMatchResultActivityKt).saveEnabled == 1) View.VISIBLE else View.GONE)

            val lottieView =  requireView().findViewById<LinearLayout>(R.id.layLottie)
            lottieView.visibility =  View.VISIBLE
            // The animation loads 200 ms later on the creating thread's looper. The isAdded check
            // skips it once the fragment is detached, and any load error is ignored.
            Handler().postDelayed({
                if (isAdded) {
                        try {
                            requireView().findViewById<LottieAnimationView>(R.id.lottieView)
                                .setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                        } catch (_: Exception) {
                        }
                }
            }, 200)

            // If "my_badges" is false or absent, the media grid is shown.
            if( requireArguments().getBoolean("my_badges")){
                loadBadges()
            }else{
                loadMedia()
            }
        } catch (error: Exception) {
            throw error
        }
    }

    /**
     * Uses getView rather than requireView, so a call that arrives after the view is gone does
     * nothing instead of throwing.
     */
    fun setFooterVisible(isVisible: Boolean) {
        val footer = getView()?.findViewById<View?>(R.id.viewFooter)
        if (footer != null) {
            footer.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Shares only when shareLink is empty, and passes along whatever captureLayoutBitmap returns,
     * which may be null. Either way, and also on an exception, the footer is shown again.
     */
    fun shareImage() {
        try {
            if (AppUtils.isEmptyString(shareLink)) {
                AppUtils.shareImage(getActivity(), captureLayoutBitmap(), "image/*",
                    "Share via", shareText, true, "Story Match Badges", ""
                )
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    fun checkStoragePermissionAndShare() {
        // Below API 23 the permission is granted at install time, so the image is shared directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage()
        } else {
            // In the dialog, btnAction requests the permission with code 102, which
            // onRequestPermissionsResult matches, and btnCancel only restores the footer.
            val clickListenerPermission = View.OnClickListener { view: View? ->
                when (view!!.getId()) {
                    com.norvirex.cau.R.id.btnAction -> {
                        requestPermissions(
                            arrayOf<String?>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }

                    com.norvirex.cau.R.id.btnCancel -> {
                        applyFooterVisible(this@MatchBadgesFragment, true)
                    }
                }
            }
            AppUtils.showPermissionDialog(requireActivity(), com.norvirex.cau.R.drawable.files_graphic, getString(com.norvirex.cau.R.string.permission_title), getString(com.norvirex.cau.R.string.file_permission_msg), getString(com.norvirex.cau.R.string.im_ok), getString(com.norvirex.cau.R.string.not_now), clickListenerPermission, false)
            // The footer is shown again while the permission dialog is up; the granted path in
            // onRequestPermissionsResult hides it again before calling shareImage.
            setFooterVisible(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102 is handled. The permission is checked again instead of reading
        // grantResults, so a cancelled request with empty results takes the denied branch.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The footer is hidden again here, because checkStoragePermissionAndShare showed
                // it while the dialog was up.
                setFooterVisible(false)
                shareImage()
            } else {
                setFooterVisible(true)
                val activity = getActivity()
                // The denial message is shown only while the fragment still has an activity.
                if (activity != null) {
                    DialogUtils.showMessage(
                        activity,
                        getString(com.norvirex.cau.R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Emptying both lists here stops the next onViewCreated from adding the parsed items on
        // top of the old ones.
        badges.clear()
        mediaList.clear()
        super.onDestroyView()
    }
}
