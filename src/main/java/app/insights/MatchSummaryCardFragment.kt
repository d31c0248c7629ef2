/*
 * Renders a story card summarising one match from JSON in the fragment arguments, and lets the
 * user share a screenshot of the card, save it, or swipe up to the full scoreboard. onViewCreated
 * runs initViews first, which reads the arguments, tints the icons, schedules the swipe-up
 * animation and calls bindMatchDetails to fill the team, score and venue views.
 * setupClickListeners then wires the share, save and swipe actions. The host activity must be
 * StoryMatchResultActivityKt, because the fragment casts to it for the share text, the save flag
 * and toggleSave. Sharing hides the footer, passes a storage-permission check, draws layMain into
 * a bitmap and then shows the footer again.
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
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.search.AnalyticsHelper

import common.listeners.OnSwipeTouchListener
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchResultActivityKt

import org.json.JSONArray
import org.json.JSONObject

class MatchSummaryCardFragment : Fragment() {

    /**
     * Read from the "match_id" argument and forwarded unchanged to ScoreBoardActivity on a swipe
     * up.
     */
    private var matchId: Int = 0
    /**
     * Holds the "data" object of the "filter_data_list" JSON; bindMatchDetails dereferences it
     * with !!, so initViews must set it first.
     */
    private var matchData: JSONObject? = null
    /**
     * Taken from the host activity on each share tap and passed as the text of the share intent.
     */
    private var shareText: String? = null
    /**
     * shareCard only shares while this is empty according to AppUtils.isEmptyString.
     */
    private var shareTag: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_match_summary_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews fills matchId and matchData before any listener below can fire and read them.
        initViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {


        // Clearing shareTag lets shareCard's share branch run, and hiding the footer keeps it out
        // of the captured bitmap.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareTag = ""
            shareText = (activity as StoryMatchResultActivityKt).shareText
            updateFooter(false)
            shareWithPermissionCheck()
        }

        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {

            // Analytics errors are caught and printed so they never stop toggleSave from running.
            try {
                AnalyticsHelper.getInstance(activity).logEvent(
                    "story_highlights",
                    "categories",
                    "Your Match"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (activity as StoryMatchResultActivityKt).toggleSave()
        }

        // A swipe up on the footer opens the scoreboard for this match with the showHeroes and
        // fromMatch flags set; a swipe down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    AnalyticsHelper.getInstance(activity)
                        .logEvent(
                            "story_seemore",
                            "categories",
                            "Your Match"
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.debug("onSwipeTop")
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.startActivityAnimation(activity, true)


            }

            override fun onSwipeBottom() {
                Logger.debug("onSwipeBottom")
            }
        })

    }

    private fun updateFooter(show: Boolean) {
        // Uses the nullable view, so a call after the view is destroyed does nothing instead of
        // throwing.
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initViews() {
        // Throws if the fragment has no arguments; a malformed JSON string throws JSONException,
        // and a missing "data" object leaves matchData null.
        matchId = arguments!!.getInt("match_id")
        matchData = JSONObject(arguments!!.getString("filter_data_list")).optJSONObject("data")

        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity!!, R.color.dark_bold_text)
        )
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity!!, R.color.dark_bold_text)
        )
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity!!, R.color.dark_bold_text)
        )
        // The save icon is shown only when the activity's saveEnabled equals 1.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility =
            if ((activity as StoryMatchResultActivityKt).saveEnabled == 1) View.VISIBLE else View.GONE


        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        val delayMillis: Long = 200
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the runnable can touch views.
        val handler = Handler()
        // The animation loads 200 ms later; the isAdded check skips it if the fragment was
        // detached meanwhile, and any loader exception is swallowed, leaving the view blank.
        handler.postDelayed(Runnable {
            if (isAdded) {
                try {
                    val animationUrl = "https://media.storycards.example/android_resources/swipe_up_dark.json"
                    view?.findViewById<LottieAnimationView>(R.id.lottieView)
                        ?.setAnimationFromUrl(animationUrl)
                } catch (e: Exception) {

                }
            }

        }, delayMillis)

        bindMatchDetails()
    }

    private fun bindMatchDetails() {
        // optString yields an empty string for absent keys, so missing fields blank the text
        // rather than throw.
        requireView().findViewById<TextView>(R.id.tvRoundName).text = matchData!!.optString("tournament_round_name")
        requireView().findViewById<TextView>(R.id.tvTournamentName).text = matchData!!.optString("tournament_name")

        // Builds "ground, city | start date as dd-MMM-yy | overs Ov."; for example, an "overs"
        // value of 20 makes it end in "| 20 Ov.".
        val groundDetails = "${matchData!!.optString("ground_name")}, " +
                "${matchData!!.optString("city_name")} | " +
                "${AppUtils.changeDateFormat(matchData!!.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")} | " +
                "${matchData!!.optString("overs")} Ov."

        requireView().findViewById<TextView>(R.id.tvGroundName).text = groundDetails

        // Both team objects are required; the !! throws NullPointerException if either is absent.
        val teamA = matchData!!.optJSONObject("team_a")!!
        val teamB = matchData!!.optJSONObject("team_b")!!
        val teamAName = teamA.optString("name")
        val teamBName = teamB.optString("name")
        val matchTitle = "$teamAName vs $teamBName"


        AppUtils.loadImage(
            activity, teamA.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamALogo), true, true, -1,
            false, null, "m", "team_logo/"
        )
        AppUtils.loadImage(
            activity, teamB.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamBLogo), true, true, -1,
            false, null, "m", "team_logo/"
        )

        // The winning team name is the only term passed for highlighting in the title and in the
        // result line.
        requireView().findViewById<TextView>(R.id.tvTeamName).text = AppUtils.highlightText(
            activity, matchTitle,
            ArrayList<String>().apply { add(matchData!!.optString("winning_team")) })

        // match_summary must be present, or the !! throws.
        requireView().findViewById<TextView>(R.id.tvResult).text = AppUtils.highlightText(
            activity, matchData!!.optJSONObject("match_summary")!!.optString("summary"),
            ArrayList<String>().apply {
                add(matchData!!.optString("winning_team"))
            })
        var teamAList = ArrayList<MatchInning>()
        var teamBList = ArrayList<MatchInning>()
        val teamAInningsArray: JSONArray? = teamA.optJSONArray("innings")
        val teamBInningsArray: JSONArray? = teamB.optJSONArray("innings")

        // A missing or empty innings array leaves the list empty, so that team's score views keep
        // their layout text.
        if (teamAInningsArray != null && teamAInningsArray.length() > 0) {
            for (i in 0 until teamAInningsArray.length()) {
                val inning = teamAInningsArray.getJSONObject(i)
                teamAList.add(MatchInning(inning, teamAName))
            }
        }

        if (teamBInningsArray != null && teamBInningsArray.length() > 0) {
            for (i in 0 until teamBInningsArray.length()) {
                val inning = teamBInningsArray.getJSONObject(i)
                teamBList.add(MatchInning(inning, teamBName))
            }
        }

        requireView().findViewById<TextView>(R.id.tvTeamAName).text = "$teamAName"
        requireView().findViewById<TextView>(R.id.tvTeamBName).text = "$teamBName"


        // The first innings sets the score and, only when match_inning is 1, the overs text with
        // an all-out prefix. Each later innings is appended after " & ". For example, "150/6"
        // followed by an all-out "120/10" gives "150/6 & " plus the all_out string plus "120/10".
        for (i in 0 until teamAList.size) {
            if (i == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamAScore).text = teamAList[i].scoreSummary
                if (matchData!!.optInt("match_inning") == 1) {
                    requireView().findViewById<TextView>(R.id.tvTeamAOvers).text =
                        "${if (teamAList[i].isAllOut == 1) getString(R.string.all_out) else ""}${teamAList[i].overSummary}"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamAScore)
                    .append(" & ${if (teamAList[i].isAllOut == 1) getString(R.string.all_out) else ""}${teamAList[i].scoreSummary}")
            }
        }

        // Same rules as team A's loop, applied to team B's views.
        for (i in 0 until teamBList.size) {
            if (i == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamBScore).text = teamBList[i].scoreSummary
                if (matchData!!.optInt("match_inning") == 1) {
                    requireView().findViewById<TextView>(R.id.tvTeamBOvers).text =
                        "${if (teamBList[i].isAllOut == 1) getString(R.string.all_out) else ""}${teamBList[i].overSummary}"
                }

            } else {
                requireView().findViewById<TextView>(R.id.tvTeamBScore)
                    .append(" & ${if (teamBList[i].isAllOut == 1) getString(R.string.all_out) else ""}${teamBList[i].scoreSummary}")
            }
        }
    }

    /**
     * Sets the tag text and swaps the save icon between the filled drawable (when the flag is 1)
     * and the outline one; requireView throws if no view exists.
     */
    fun updateHeartTag(isSaveHighlightShow: Int, tag: String) {
        requireView().findViewById<TextView>(R.id.tvHasTag).text = tag
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if (isSaveHighlightShow == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)

    }

    /**
     * The footer is restored on both the normal and the exception path, so it reappears after the
     * capture.
     */
    private fun shareCard() {
        try {
            if (AppUtils.isEmptyString(shareTag)) {
                AppUtils.shareImage(
                    activity,
                    captureLayoutBitmap(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story Match Summary Card",
                    ""
                )
            }
            updateFooter(true)
        } catch (e: Exception) { e.printStackTrace()
            updateFooter(true) }
    }
    /**
     * Draws layMain at its current laid-out size. A zero width or height makes createBitmap throw,
     * which is caught, restores the footer and returns null.
     */
    fun captureLayoutBitmap(): Bitmap? {
        return try {
            val layout = requireView().findViewById<LinearLayout>(R.id.layMain)
            val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            bitmap
        } catch (e: Exception) { e.printStackTrace()
            updateFooter(true)
            null }
    }

    // Logic to handle Permissions
    private fun shareWithPermissionCheck() {
        // Before API 23, permissions are granted at install time, so the share goes ahead with no
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareCard()
        } else {
            // btnAction starts the system request with code 102, which onRequestPermissionsResult
            // handles; btnCancel only brings the footer back.
            val listener = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }

                    R.id.btnCancel -> {
                        updateFooter(true)
                    }
                }
            }

            AppUtils.showPermissionDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                listener,
                false
            )

            // Runs as soon as the dialog is shown, without waiting for either button.
            updateFooter(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Must match the request code used in shareWithPermissionCheck. The branch rechecks
            // the live permission instead of reading grantResults, and hides the footer again
            // before capturing.
            102 -> {

                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    updateFooter(false)
                    shareCard()

                } else {
                    updateFooter(true)
                    activity?.let {
                        DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                    }
                }
                return

            }
        }

    }
}
