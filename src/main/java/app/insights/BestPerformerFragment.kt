/*
 * Shows a story card listing a match's best batting and bowling performers, built from a JSON
 * string passed in the fragment arguments. onViewCreated runs setupHeader, which reads the
 * arguments, tints the header and fills one inflated row per batting or bowling entry, and then
 * wires the listeners. A share tap hides the footer, checks the storage permission (through a
 * dialog and onRequestPermissionsResult if needed), draws layMain into a bitmap and shares it,
 * then shows the footer again. The heart button and its visibility come from the host activity,
 * which must be StoryMatchResultActivityKt, and a swipe up on the footer opens the scoreboard for
 * matchId.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.AnalyticsHelper
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import common.listeners.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchResultActivityKt
import kotlinx.android.synthetic.main.fragment_story_match_best_perf_card.*
import org.json.JSONObject

class BestPerformerFragment : Fragment() {

    private var filterData: JSONObject? = null
    /**
     * Running count over batting and bowling rows together, used as each row's view id; two
     * batting rows and one bowling row get ids 0, 1 and 2.
     */
    private var rowCount = 0
    /**
     * Reset to empty on every share tap, so the empty check in shareBestPerformer passes and the
     * image is shared.
     */
    private var shareText: String? = null
    /**
     * Copied from the host activity's shareText on each share tap and passed to
     * AppUtils.shareImage.
     */
    private var shareLink: String? = null
    /**
     * Filled from the "match_id" argument in setupHeader and sent with the swipe-up scoreboard
     * intent.
     */
    var matchId: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header setup runs first because it reads the arguments and builds the rows that the
        // listeners sit beside.
        setupHeader()
        setupListeners()
    }

    private fun setupListeners() {
        ivShare.setOnClickListener {
            shareText = ""
            shareLink = (activity as StoryMatchResultActivityKt).shareText
            // The footer is hidden before the card is captured, and every later path through
            // sharing or refusal shows it again.
            setFooterVisibility(false)
            checkStoragePermissionAndShare()
        }
        // Analytics failures are printed and ignored, so toggleSave on the host still runs.
        ivHart.setOnClickListener {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (activity as StoryMatchResultActivityKt).toggleSave()
        }

        // A swipe up logs an event and opens ScoreBoardActivity for this match with showHeroes and
        // fromMatch set to true; a swipe down only logs.
        viewFooter.setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    AnalyticsHelper.getInstance(activity)
                        .logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.log("onSwipeTop")
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.setTransitionEnabled(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.log("onSwipeBottom")
            }
        })
    }

    private fun setupHeader() {
        // The arguments must exist and "filter_data_list" must hold a JSON object string, or this
        // setup throws before any view is filled.
        val bundle = arguments!!
        val filterDataList = bundle.getString("filter_data_list")
        matchId = arguments!!.getInt("match_id")
        filterData = JSONObject(filterDataList)
        tvTitle.text = filterData!!.optString("title")
        // The hashtag text, see-more text and all three icons get the same dark_bold_text colour.
        tvHasTag.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        tvSeeMore.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        ivAppIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        ivShare.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        ivHart.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        // The heart is shown only when the host's saveEnabled equals 1.
        ivHart.visibility =
            if ((activity as StoryMatchResultActivityKt).saveEnabled == 1) View.VISIBLE else View.GONE
        layLottie.visibility = View.VISIBLE
        // The animation loads 200 ms later, and isAdded skips it if the fragment has been detached
        // by then; load errors are swallowed.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    lottieView.setAnimationFromUrl("https://media.example/android_resources/swipe_up_dark.json")
                } catch (e: Exception) {
                }
            }
        }, 200)
        populateBestPlayers()
    }

    private fun populateBestPlayers() {
        // "data" is required and its absence throws here, while "batting" and "bowling" are
        // optional and a missing array just adds no rows.
        val bestPerformers = filterData!!.optJSONObject("data")!!
        val bestBatsman = bestPerformers.optJSONArray("batting")
        if (bestBatsman != null) {
            for (i in 0 until bestBatsman.length()) {
                val bestBatsmanData = bestBatsman.getJSONObject(i)
                addBattingRow(bestBatsmanData)
            }
        }
        val bestBowler = bestPerformers.optJSONArray("bowling")
        if (bestBowler != null) {
            for (i in 0 until bestBowler.length()) {
                val bestBowlerData = bestBowler.getJSONObject(i)
                addBowlingRow(bestBowlerData)
            }
        }
    }

    /**
     * Inflates one batting row, fills it from the entry's strings and appends it to
     * layBestBatsman. optString gives an empty string for a missing key, so absent stats show
     * blank text.
     */
    private fun addBattingRow(bestBatsmanData: JSONObject) {
        val v = activity!!.layoutInflater.inflate(R.layout.raw_score, null)
        val txtDismissal = v.findViewById<TextView>(R.id.txt_out_type)

        // A non-empty team name goes in the dismissal field in italic 12sp; otherwise that field
        // is hidden.
        if (!AppUtils.isEmptyString(bestBatsmanData.optString("team_name"))) {
            txtDismissal.text = bestBatsmanData.optString("team_name")
            AppUtils.setFont(
                activity,
                txtDismissal,
                getString(R.string.font_sourcesans_pro_italic)
            )
            txtDismissal.textSize = 12f
            txtDismissal.visibility = View.VISIBLE
        } else {
            txtDismissal.visibility = View.GONE
        }
        // True when the status is empty, so the "SB" test below only runs on a real status.
        val outType = AppUtils.isEmptyString(bestBatsmanData.optString("status"))
        val txtBatsmanName = v.findViewById<TextView>(R.id.txtName)
        txtBatsmanName.setTextColor(resources.getColor(R.color.green_background_color))
        // Name rules: status "SB" in any case gives name plus "*"; otherwise a "player_name" key
        // gives that name plus "*" when is_out is 0. optInt defaults to 0, so a missing is_out
        // also gets the asterisk, and {"player_name":"A","is_out":1} shows just "A".
        if (!outType && bestBatsmanData.optString("status").equals("SB", ignoreCase = true)) {
            txtBatsmanName.text = bestBatsmanData.optString("name") + "*"
        } else if (bestBatsmanData.has("player_name")) {
            // a batsman who is not out gets an asterisk
            txtBatsmanName.text = bestBatsmanData.optString("player_name") + if (bestBatsmanData.optInt("is_out") == 0) "*" else ""
        } else {
            txtBatsmanName.text = bestBatsmanData.optString("name")

        }
        val run = bestBatsmanData.optString("runs")
        val ball = bestBatsmanData.optString("balls")
        v.findViewById<TextView>(R.id.txtRun).text = run
        v.findViewById<TextView>(R.id.txtBall).text = ball
        v.findViewById<TextView>(R.id.txt_four).text =
            bestBatsmanData.optString("4s")
        v.findViewById<TextView>(R.id.txt_six).text =
            bestBatsmanData.optString("6s")
        v.findViewById<TextView>(R.id.txt_sr).text =
            bestBatsmanData.optString("strike_rate")
        val imgLine = v.findViewById<ImageView>(R.id.img_line)
        imgLine.visibility = View.GONE
        v.id = rowCount
        // The tag holds the player id, or 0 when "player_id" is missing.
        v.tag = bestBatsmanData.optInt("player_id")

        layBestBatsman.addView(v)
        rowCount++
    }

    /**
     * Builds one bowling row in layBestBowler. The name prefers "player_name" over "name" and
     * never gets an asterisk.
     */
    private fun addBowlingRow(bestBowlerData: JSONObject) {
        val v = activity!!.layoutInflater.inflate(R.layout.raw_bowling, null)
        val lnrMain = v.findViewById<LinearLayout>(R.id.lnr_main)
        // setPadding takes pixels, so this is 15 px of bottom padding, not 15 dp.
        lnrMain.setPadding(0, 0, 0, 15)
        val bowlerName = v.findViewById<TextView>(R.id.txtName)
        if (bestBowlerData.has("player_name")) {
            bowlerName.text = bestBowlerData.optString("player_name")
        } else {
            bowlerName.text = bestBowlerData.optString("name")
        }
        val txtDismissal = v.findViewById<TextView>(R.id.txt_out_type)
        if (!AppUtils.isEmptyString(bestBowlerData.optString("team_name"))) {
            txtDismissal.text = bestBowlerData.optString("team_name")
            // The team name gets 12 dp on each side and 3 dp below, converted to pixels by
            // AppUtils.dpToPx.
            txtDismissal.setPadding(
                AppUtils.dpToPx(activity, 12),
                0,
                AppUtils.dpToPx(activity, 12),
                AppUtils.dpToPx(activity, 3)
            )
            txtDismissal.visibility = View.VISIBLE
        } else {
            txtDismissal.visibility = View.GONE
        }
        val over = bestBowlerData.optString("overs")
        val maidens = bestBowlerData.optString("maidens")
        val runs = bestBowlerData.optString("runs")
        val wkt = bestBowlerData.optString("wickets")
        val eco = bestBowlerData.optString("economy_rate")
        bowlerName.setTextColor(resources.getColor(R.color.green_background_color))
        v.findViewById<TextView>(R.id.txover).text = over
        v.findViewById<TextView>(R.id.txtmadain).text = maidens
        v.findViewById<TextView>(R.id.txt_run).text = runs
        v.findViewById<TextView>(R.id.txt_wkt).text = wkt
        v.findViewById<TextView>(R.id.txt_eco).text = eco
        v.id = rowCount
        v.tag = bestBowlerData.optInt("player_id")

        layBestBowler.addView(v)
        // The bowling header turns white only once a bowling row is added, so with no bowling
        // entries it keeps its layout background.
        lnrBowlingHeader.setBackgroundResource(R.color.white)
        rowCount++
    }

    /**
     * Public so the host can push save state: cnt goes into tvHasTag as is, and status 1 picks the
     * filled heart.
     */
    fun setHeartStatus(status: Int, cnt: String) {
        tvHasTag.text = cnt
        ivHart.setImageResource(if (status == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    private fun setFooterVisibility(isVisible: Boolean) {
        // The synthetic view is nullable, so when the view has been destroyed this call does
        // nothing.
        viewFooter?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shares the captured card only when shareText is empty, and shows the footer again whether
     * sharing ends normally or throws. A null bitmap from captureLayout is passed on unchanged.
     */
    private fun shareBestPerformer() {
        try {
            if (AppUtils.isEmptyString(shareText)) {
                AppUtils.shareImage(
                    activity,
                    captureLayout(),
                    "image/*",
                    "Share via",
                    shareLink,
                    true,
                    "Story Match Best Performer",
                    ""
                )
            }
            setFooterVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
        }
    }

    /**
     * Draws layMain at its current size into an ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 x
     * 1920 layout needs 8,294,400 bytes. A zero width or height makes createBitmap throw, which is
     * caught here to give null and show the footer again.
     */
    private fun captureLayout(): Bitmap? {
        var bmp: Bitmap? = null
        try {
            bmp = Bitmap.createBitmap(
                layMain.width,
                layMain.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            layMain.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
            bmp = null
        }
        return bmp
    }

    private fun checkStoragePermissionAndShare() {
        // Below API 23 the permission is granted at install, so sharing goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The confirm button asks for the permission, whose answer comes back in
                // onRequestPermissionsResult; cancel only shows the footer again.
                val listener = View.OnClickListener { v ->
                    when (v!!.id) {
                        R.id.btnAction -> {
                            // 102 is the storage permission request code
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setFooterVisibility(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now), listener, false
                )
                // The footer stays hidden while the dialog is up, and each dialog outcome shows it
                // again.
                setFooterVisibility(false)
            } else {
                shareBestPerformer()
            }
        } else {
            shareBestPerformer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the view
        // itself; the synthetic view fields can be used from onViewCreated on.
        return inflater.inflate(R.layout.fragment_story_match_best_perf_card, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again instead of reading grantResults. If granted, sharing
        // continues; otherwise the footer comes back and a message is shown when an activity is
        // still attached.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBestPerformer()
            } else {
                setFooterVisibility(true)
                if (activity != null) {
                    DialogUtils.showMessage(
                        activity,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }
}
