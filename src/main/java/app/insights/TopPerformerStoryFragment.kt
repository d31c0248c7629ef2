/*
 * Renders one story card from a JSON string in the fragment arguments: a title, hashtag,
 * description line, a three-column grid of players and a ball image, all on a background color
 * taken from the data. onViewCreated parses and binds the data first, picking a dark or white
 * theme by ball type, and then wires the share, swipe and heart listeners. The parsed object is
 * kept in storyData for bindStoryData, and shareText is kept for the share call. Sharing hides the
 * footer, checks storage permission, draws layMain into a bitmap and passes it to
 * AppUtils.shareImage, and each exit from that path shows the footer again.
 */
package app.insights

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.newsfeed.CalvaLixActivityKt
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter
import com.norvirex.norvirex.story.StoryCommonActivityKt
import common.listeners.OnSwipeTouchListener
import app.util.AppUtils
import common.utils.showToast
import app.logging.core.AppLogger
import org.json.JSONObject

class TopPerformerStoryFragment : Fragment() {

    /**
     * Filled from share_text in bindStoryData and passed as the text of the share; it stays null
     * until binding runs.
     */
    private var shareText: String? = null
    /**
     * Assigned in loadStoryArguments before bindStoryData runs, and the !! reads in bindStoryData
     * depend on that order.
     */
    private var storyData: JSONObject? = null

    /**
     * Reset to empty on every share tap, and shareStoryImage only captures and shares while it is
     * empty.
     */
    private var imagePath: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_story_top_performers_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use requireView, so they cannot run before onViewCreated.
        loadStoryArguments()
        setupListeners()
    }

    fun loadStoryArguments() {

        // The argument must hold a valid JSON object string, because JSONObject throws on a
        // missing or malformed value and the view then fails to set up.
        val dataJson = requireArguments().getString("filter_data_list")
        storyData = JSONObject(dataJson)

        // These dark colors are only a default, since bindStoryData then overrides them through
        // applyDarkTheme or applyWhiteTheme.
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

        requireView().findViewById<ImageView>(R.id.ivAppIcon)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        // Handler() binds to the calling thread's looper, here the main thread. The load runs
        // after 500 ms, only while the fragment is still attached, and any exception is swallowed.
        // The theme methods post their own load with the same delay later on, so their animation
        // replaces this one.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView)
                        .setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                } catch (e: Exception) {

                }
            }
        }, 500)

        bindStoryData()

    }

    fun bindStoryData() {

        // optString returns an empty string for a missing key, so absent fields show as blank text
        // instead of failing.
        requireView().findViewById<TextView>(R.id.tvTitle).text = storyData!!.optString("title")
        shareText = storyData!!.optString("share_text")
        requireView().findViewById<TextView>(R.id.tvHasTag).text = storyData!!.optString("hash_code")
        // optInt gives 0 for a missing or non-numeric value, so the heart stays hidden unless the
        // flag is exactly 1.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility = if (storyData!!.optInt("is_story_save_enable") == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 1 picks the filled heart and any other value the outline, the same rule that
        // setHeartIcon uses.
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(
            if (storyData!!.optInt("is_story_save") == 1) {

                R.drawable.ic_filled_hart_white
            } else {
                R.drawable.ic_hart_white
            }
        )
        // Joins three fields with pipes, so date "D", city "C" and over "20" give "D | C | 20",
        // and a missing date leaves " | C | 20".
        requireView().findViewById<TextView>(R.id.tvDesc).text =
            "${storyData!!.optString("date")} | ${storyData!!.optString("city_name")} | ${storyData!!.optString("over")}"

        // This is an exact, case-sensitive match, so "tennis" or a missing field picks the leather
        // graphic and the white theme.
        val isTennisBall = storyData!!.optString("ball_type") == "TENNIS"
        // Expects dtp_list to be present as a JSON array, and each element becomes one Player
        // built with false as its second argument.
        val players = storyData!!.optJSONArray("dtp_list")
        val playerList = ArrayList<Player>()
        for (i in 0 until players.length()) {
            playerList.add(Player(players.optJSONObject(i), false))
        }

        AppLogger.log("Ball type ${storyData!!.optString("ball_type")}")
        AppLogger.log("Is tennis ball $isTennisBall")

        // Three columns, so seven players fill rows of 3, 3 and 1.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).layoutManager =
            GridLayoutManager(activity, 3)

        val adapter = NewsFeedTopPerformersAdapter(
            R.layout.raw_news_feed_daily_top_performers, activity,
            playerList
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).adapter = adapter
        // The color field must be a string that Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB, or it throws IllegalArgumentException.
        requireView().findViewById<LinearLayout>(R.id.layRoot).setBackgroundColor(
            Color.parseColor(
                storyData!!.optString("color")
            )
        )

        // captureLayoutBitmap draws layMain, so the color set here is the background that appears
        // in the shared image.
        requireView().findViewById<LinearLayout>(R.id.layMain).setBackgroundColor(Color.parseColor(storyData!!.optString("color")))

        // A tennis ball gets the dark text theme and every other ball type gets the white one.
        if (isTennisBall) {
            AppUtils.loadImage(
                activity,
                "https://media.example/android_resources/tennis_ball_graphic.png",
                requireView().findViewById(R.id.ivBall),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
            applyDarkTheme()
        } else {
            AppUtils.loadImage(
                activity,
                "https://media.example/android_resources/leather_ball_graphic.png",
                requireView().findViewById(R.id.ivBall),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
            applyWhiteTheme()
        }


    }

    /**
     * Tints the text, the icons and the Lottie view with dark_bold_text, then posts the load of
     * the dark swipe animation.
     */
    fun applyDarkTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

        requireView().findViewById<ImageView>(R.id.ivAppIcon)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        Handler().postDelayed({
            if (isAdded) {
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView)
                        .setAnimationFromUrl("https://media.example/android_resources/swipe_up_dark.json")
                } catch (e: Exception) {

                }
            }

        }, 500)
    }


    /**
     * Mirrors applyDarkTheme with white tints and the plain swipe animation, though here the title
     * and description colors are set after the load is posted.
     */
    fun applyWhiteTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))

        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
        Handler().postDelayed({
            if (isAdded) {
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView)
                        .setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                } catch (e: Exception) {

                }
            }

        }, 500)
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            // Clearing the path on each tap means shareStoryImage always takes the capture branch
            // from this button.
            imagePath = ""
            // Hides the footer before capture, and every outcome of the share path shows it again.
            setFooterVisible(false)
            requestStoragePermissionAndShare()
        }
        // Swipes on the footer drive navigation: a swipe up opens the see-more screen and a swipe
        // down only logs.
        requireView().findViewById<View>(R.id.viewFooter)
            .setOnTouchListener(object : OnSwipeTouchListener(activity) {
                override fun onSwipeBottom() {
                    AppLogger.log("onSwipeBottom")

                }

                // An analytics failure is caught and printed, so it never blocks opening
                // CalvaLixActivityKt; AppUtils.animateFragment is then called with true.
                override fun onSwipeTop() {
                    try {
                        AnalyticsHelper.getInstance(activity)
                            .logEvent("story_seemore", "categories", "Daily Top Performer")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppLogger.log("onSwipeTop")
                    val intent =
                        Intent(activity, CalvaLixActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.animateFragment(activity, true)
                }
            })

        // Logs analytics, then casts the host activity, so this fragment must be hosted by
        // StoryCommonActivityKt or the tap throws ClassCastException.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("story_highlights", "categories", "Daily Top Performer")

            } catch (e: Exception) {
                e.printStackTrace()
            }
            (activity as StoryCommonActivityKt).toggleSaveStory()
        }
    }

    /**
     * Uses the nullable view instead of requireView, so the call does nothing once the view is
     * destroyed.
     */
    private fun setFooterVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun requestStoragePermissionAndShare() {
        // Below API 23 permissions are granted at install time, so sharing starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStoryImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStoryImage()
            } else {

                // btnAction requests the permission with code 102, which
                // onRequestPermissionsResult matches, and btnCancel just shows the footer.
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setFooterVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )

                // The footer comes back as soon as the dialog opens, without waiting for the
                // user's choice.
                setFooterVisible(true)

            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // storage permission requested before sharing the story image
            102 -> {
                // Checks the permission through checkSelfPermission instead of reading
                // grantResults. When granted it hides the footer again before capturing, as the
                // share tap does.
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setFooterVisible(false)
                    shareStoryImage()
                } else {
                    setFooterVisible(true)
                    // activity?. skips the toast when the fragment is no longer attached.
                    activity?.showToast(getString(R.string.permission_not_granted))
                }
            }
        }
    }

    fun shareStoryImage() {
        try {
            // Shares only when imagePath is empty. The footer is shown again in both branches and
            // after any exception.
            if (AppUtils.isEmptyString(imagePath)) {
                AppUtils.shareImage(
                    activity,
                    captureLayoutBitmap(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story Daily Top Performer",
                    ""
                )
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }


    /**
     * Draws layMain at its current size into a new ARGB_8888 bitmap at 4 bytes per pixel, so 1080
     * by 1920 takes 8,294,400 bytes. A zero width or height, as before layout, makes createBitmap
     * throw; that is caught, the footer is shown and null is returned.
     */
    fun captureLayoutBitmap(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(
                    requireView().findViewById<LinearLayout>(R.id.layMain).width,
                    requireView().findViewById<LinearLayout>(R.id.layMain).height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            // draw renders the view with its background and all children onto the bitmap-backed
            // canvas.
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null

    }

    /**
     * Takes the same 1-or-other flag as is_story_save: 1 shows the filled heart and any other
     * value the outline.
     */
    fun setHeartIcon(isFilled: Int) {
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(
            if (isFilled == 1) {
                R.drawable.ic_filled_hart_white
            } else {
                R.drawable.ic_hart_white
            }
        )
    }


    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
