/*
 * Shows a title-less dialog for a player who has just come in or gone out during a match, filled
 * from a parcelable stats object passed in the fragment arguments. onViewCreated reads the
 * arguments, sets up the two lists and calls populateViews. It then clears the matching
 * pending-player field on the host activity and picks a graphic. populateViews fills the texts,
 * photo, adapters and insights button, then starts a single five-second story progress bar.
 * Holding a finger on the root view or either list pauses that bar; when it finishes, onComplete
 * dismisses the dialog and tells the host, which is cast to ScoreBoardActivity without a check.
 */
package app.live.streaming

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.insights.compare.AlertDialogFragment
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.PlayerStatsData
import com.norvirex.norvirex.scorecard.PlayerMatchStatmentsAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.teresaholfeld.stories.StoriesProgressView
import app.logging.core.AppLogger
import kotlinx.android.synthetic.main.raw_dialog_new_player_in_match.*

class PlayerStatsDialog : DialogFragment(), StoriesProgressView.StoriesListener {
    // Parcelable payload read from "extra_new_player_data"; if it or its playerInfo is null,
    // populateViews dismisses the dialog without filling any views.
    var playerData: PlayerStatsData? = null
    // Set from "isBatsman"; together with isOut it chooses one of three cases: out batsman, new
    // batsman or bowler.
    private var isBatsman: Boolean = true
    private var isOut: Boolean = false

    companion object Factory {
        fun create(): PlayerStatsDialog = PlayerStatsDialog()
    }

    // StoriesProgressView calls this when its single story ends, so the dialog closes itself after
    // five seconds of unpaused display.
    override fun onComplete() {
        this.dialog?.dismiss()
        (activity as ScoreBoardActivity).onPlayerStatsDialogComplete()
    }

    override fun onPrev() {

    }

    override fun onNext() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog!!.window
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val rootView = inflater.inflate(R.layout.raw_dialog_new_player_in_match, container)
        // Lets a touch anywhere on the layout pause and resume the story timer.
        rootView.setOnTouchListener(touchListener)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Set up screen layout
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments!!.getInt("match_id", 0)
        // getBoolean returns false when the key is absent, so a missing "isBatsman" is treated as
        // the bowler case.
        isBatsman = arguments!!.getBoolean("isBatsman")
        isOut = arguments!!.getBoolean("extra_is_out")
        val layoutAgain =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclePlayerStats.layoutManager = layoutAgain

        val layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvCurrentFormStatement.layoutManager = layoutManager

        recyclePlayerStats.setOnTouchListener(touchListener)
        rvCurrentFormStatement.setOnTouchListener(touchListener)
        playerData = arguments!!.getParcelable("extra_new_player_data")
        populateViews()
        // The host field cleared matches the case shown; for example, isBatsman true and isOut
        // true clears outBatsmanData and shows the out-batsman graphic.
        if (isBatsman) {
            if (isOut) {
                (activity as ScoreBoardActivity).outBatsmanData = null
                ivGraphics.setImageResource(R.drawable.out_batsman_graphic)
            } else {
                (activity as ScoreBoardActivity).newBatsmanData = null
                ivGraphics.setImageResource(R.drawable.batsman_graphic)
            }
        } else {
            (activity as ScoreBoardActivity).newBowlerData = null
            ivGraphics.setImageResource(R.drawable.bowler_graphic)
        }
    }

    // The add and commit run inside try/catch, so an exception from the transaction is printed and
    // the dialog is not shown, rather than the app crashing.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun populateViews() {
        if (playerData == null) {
            this.dialog?.dismiss()
            return
        }

        if (playerData?.playerInfo == null) {
            this.dialog?.dismiss()
            return
        }

        tvTitle.text = playerData?.headerText

        tvPlayerName.text = playerData?.playerInfo!!.playerName

        // tvStyle shows how the player got out for an out batsman, the batting hand for a new
        // batsman, and the bowling type for a bowler.
        if (isBatsman) {
            if (isOut) {
                tvStyle.text = playerData?.playerInfo!!.howToOut
            } else {
                tvStyle.text = playerData?.playerInfo!!.battingHand
            }
        } else tvStyle.text = playerData?.playerInfo!!.bowlingType

        tvFooter.text = playerData?.footerText
        tvFooter1.text = playerData?.footerText1

        btnViewInsights.text = playerData?.buttonText

        // The photo is loaded only when the path is non-empty; otherwise the layout's own image
        // stays.
        if (!AppUtils.isEmptyString(playerData?.playerInfo!!.profilePhoto)) {

            AppUtils.loadImage(
                activity,
                playerData?.playerInfo!!.profilePhoto,
                ivPlayerPhoto,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }
        val adapter = StatesAdapter(
            activity,
            R.layout.raw_player_match_states,
            playerData!!.playerStat
        )
        recyclePlayerStats.adapter = adapter

        // The current-form list and its divider are shown or hidden together, depending on whether
        // there are any statements.
        if (playerData!!.statements.isNotEmpty()) {
            val stats = playerData!!.statements
            val statements = PlayerMatchStatmentsAdapter(stats)

            rvCurrentFormStatement.adapter = statements
            rvCurrentFormStatement.visibility = View.VISIBLE
            rawCurrentFormDivider.visibility = View.VISIBLE

        } else {
            rawCurrentFormDivider.visibility = View.GONE
            rvCurrentFormStatement.visibility = View.GONE
        }

        if ("1".equals("1", true) && "0".equals("0", true)) {
            layFooter1.visibility = View.GONE
            layFooter2.visibility = View.GONE
        } else {
            if (playerData!!.matchCount > 1) {
                layFooter1.visibility = View.VISIBLE
                layFooter2.visibility = View.GONE
            } else {
                layFooter1.visibility = View.GONE
                layFooter2.visibility = View.VISIBLE
            }
        }
        btnViewInsights.setOnClickListener {
            val app = NorviRex.getApp()
            // A logged-out user only gets a toast, and the dialog stays open.
            if (app.isUserMissing) {
                AppUtils.showToast(
                    activity, getString(R.string.please_login_msg),
                    AppUtils.TOAST_INFO, false
                )
            } else {
                val currentUser = NorviRex.getApp().currentUser
                // Pro users on a valid device open insights for this player and the dialog closes.
                // Pro users on any other device get an alert that stays on top of this dialog.
                // Non-pro users are sent to the upgrade screen and the dialog closes.
                if (currentUser!!.isPro == 1) {
                    if (currentUser.isValidDevice == 1) {
                        val intent = Intent(activity, PlayerInsighsActivity::class.java)
                        intent.putExtra("playerId", playerData?.playerInfo!!.playerId)
                        intent.putExtra("pro_from_tag", "ScoreBoardViewerInsights")
                        startActivity(intent)
                        this.dialog!!.dismiss()
                    } else {
                        // The alert is shown through childFragmentManager, so it belongs to this
                        // dialog rather than to the activity.
                        val alertDialogFragmentFragment = AlertDialogFragment.create()
                        alertDialogFragmentFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE, 0
                        )
                        //if device proable false
                        alertDialogFragmentFragment.isCancelable = true
                        alertDialogFragmentFragment.show(
                            childFragmentManager, "fragment_alert"
                        )
                    }
                } else {
                    val intent = Intent(activity, GoProActivityKt::class.java)

                    intent.putExtra(
                        "pro_from_tag",
                        "MINI_PROFILE_PRO"
                    )
                    intent.putExtra("isProFromType", "player")
                    startActivity(intent)

                    AppUtils.openGoPro(activity, true)
                    this.dialog!!.dismiss()
                }
            }
        }
        // There is one story of 5000 ms. The listener is set before the story starts so that
        // onComplete is delivered.
        stories.setStoriesCount(1)
        stories.setStoryDuration(5000)
        stories.setStoriesListener(this)
        stories.startStories()
    }

    // Returning true for down and up consumes those events, so the touched view's own onTouchEvent
    // does not receive them. Every other action returns false and is handled as usual.
    private val touchListener = View.OnTouchListener { _: View, event: MotionEvent ->
        AppLogger.log("event ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down pauses the progress bar and up resumes it, so holding the dialog keeps it
                // open past five seconds.
                stories.pause()
                return@OnTouchListener true
            }
            MotionEvent.ACTION_UP -> {
                stories.resume()
                return@OnTouchListener true
            }
        }
        return@OnTouchListener false
    }
}
